// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.app.b2b.server;

/** A failed service, as a Java service reports it. */
public class ServiceException extends com.wm.app.b2b.client.ServiceException
{
    private static final long serialVersionUID = 1L;

    public ServiceException(String message)
    {
        super(message);
    }

    public ServiceException(Throwable cause)
    {
        super(cause);
    }
}
