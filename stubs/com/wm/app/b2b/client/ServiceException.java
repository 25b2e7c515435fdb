// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.app.b2b.client;

/** A failed service call. */
public class ServiceException extends Exception
{
    private static final long serialVersionUID = 1L;

    public ServiceException()
    {
        super();
    }

    public ServiceException(String message)
    {
        super(message);
    }

    public ServiceException(Throwable cause)
    {
        super(cause);
    }
}
