// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.app.b2b.server.mon.event;

/** Something that happened on the server, handed to the subscribers of its kind. */
public abstract class ISEvent
{
    private final long timestamp = System.currentTimeMillis();

    public long getTimestamp()
    {
        return timestamp;
    }
}
