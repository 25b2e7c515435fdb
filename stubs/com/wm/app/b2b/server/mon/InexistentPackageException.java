// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.app.b2b.server.mon;

public class InexistentPackageException extends ISMException
{
    private static final long serialVersionUID = 1L;

    public InexistentPackageException(String message)
    {
        super(message, "ISM", 1, 1);
    }
}
