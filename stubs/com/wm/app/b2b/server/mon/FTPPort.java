// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.app.b2b.server.mon;

/** An FTP listener. */
public class FTPPort extends ISPort
{
    public FTPPort(String systemName, int port, String packageName)
    {
        super(systemName, port, packageName, false);
    }
}
