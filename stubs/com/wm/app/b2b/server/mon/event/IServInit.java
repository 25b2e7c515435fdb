// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.app.b2b.server.mon.event;

/** Called once the server has finished starting. */
public interface IServInit
{
    void ISisInitialized();
}
