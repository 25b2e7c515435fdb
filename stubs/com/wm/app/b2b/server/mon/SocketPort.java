// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.app.b2b.server.mon;

/** A raw socket listener. */
public class SocketPort extends ISPort
{
    public SocketPort(String systemName, int port, String packageName)
    {
        super(systemName, port, packageName, false);
    }
}
