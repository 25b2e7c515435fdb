// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.app.b2b.server.mon;

/** An HTTP listener; its type is "Regular" or "Diagnostic". */
public class HTTPPort extends ISPort
{
    private final String type;

    public HTTPPort(String systemName, int port, String packageName, boolean primary, String type)
    {
        super(systemName, port, packageName, primary);
        this.type = type;
    }

    public LString getType() throws ISMException
    {
        check();
        return new LString(type);
    }
}
