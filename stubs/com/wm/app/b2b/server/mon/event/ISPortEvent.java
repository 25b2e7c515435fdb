// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.app.b2b.server.mon.event;

import com.wm.app.b2b.server.mon.ISPort;

/** A new port starting. */
public class ISPortEvent extends ISEvent
{
    private final ISPort port;

    public ISPortEvent(ISPort port)
    {
        this.port = port;
    }

    public ISPort getPort()
    {
        return port;
    }
}
