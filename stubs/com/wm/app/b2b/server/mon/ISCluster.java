// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.app.b2b.server.mon;

import com.wm.app.b2b.server.mon.event.ISClusterEvent;
import com.wm.app.b2b.server.mon.event.ISEventSubscriber;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Cluster events: a cluster created or deleted (the cluster settings live in wm.server.query). */
public class ISCluster
{
    private static final Set<ISEventSubscriber> SUBSCRIBERS = new LinkedHashSet<ISEventSubscriber>();

    public static synchronized void subscribe(ISEventSubscriber subscriber)
    {
        SUBSCRIBERS.add(subscriber);
    }

    /** Tells the subscribers that the named cluster was created or deleted. */
    public static void clusterChanged(String clusterName, boolean created)
    {
        List<ISEventSubscriber> list;
        synchronized (ISCluster.class)
        {
            list = new ArrayList<ISEventSubscriber>(SUBSCRIBERS);
        }
        ISClusterEvent event = new ISClusterEvent(clusterName, created);
        for (ISEventSubscriber s : list)
        {
            s.processEvent(event);
        }
    }
}
