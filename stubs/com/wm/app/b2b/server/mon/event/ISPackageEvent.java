// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.app.b2b.server.mon.event;

/** A package starting (or stopping). */
public class ISPackageEvent extends ISEvent
{
    private final String name;
    private final boolean starting;

    public ISPackageEvent(String name, boolean starting)
    {
        this.name = name;
        this.starting = starting;
    }

    public String getName()
    {
        return name;
    }

    public boolean isStarting()
    {
        return starting;
    }
}
