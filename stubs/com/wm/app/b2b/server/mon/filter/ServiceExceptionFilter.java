// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.app.b2b.server.mon.filter;

/** Chooses which service exceptions are reported as events. */
public class ServiceExceptionFilter
{
    private boolean allowAll;

    public static ServiceExceptionFilter create()
    {
        return new ServiceExceptionFilter();
    }

    public void allowAll()
    {
        allowAll = true;
    }

    public boolean allowsAll()
    {
        return allowAll;
    }
}
