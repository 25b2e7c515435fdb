// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.app.b2b.server.mon.event;

/** A cluster created or deleted. */
public class ISClusterEvent extends ISEvent
{
    private final String clusterName;
    private final boolean created;

    public ISClusterEvent(String clusterName, boolean created)
    {
        this.clusterName = clusterName;
        this.created = created;
    }

    public String getClusterName()
    {
        return clusterName;
    }

    public boolean isCreated()
    {
        return created;
    }
}
