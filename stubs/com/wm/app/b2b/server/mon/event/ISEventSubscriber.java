// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.app.b2b.server.mon.event;

public interface ISEventSubscriber
{
    void processEvent(ISEvent event);
}
