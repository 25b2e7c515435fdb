/*
 * Static helpers for polling threads that ask every repository server object, or one broker
 * transport, for its status and ignore the value returned.
 */
package com.wm.isextdc;

import java.util.Iterator;
import java.util.Set;

/**
 * Helper static polling methods to support threads for polling
 */

public class ThreadPolling
{
    static void repoServersInsListPolling(Set<IsRepoV2> repoServersInsList)
        throws ISExtDCException
    {
        if (repoServersInsList == null || repoServersInsList.size() == 0)
            return;

        Iterator<IsRepoV2> iterator = repoServersInsList.iterator();
        // An ISExtDCException from one repository ends the loop and reaches the caller, so later
        // entries are not polled in that pass.
        while (iterator.hasNext()) {
            IsRepoV2 repo = iterator.next();
            repo.getObjectStatus();
        }
    }

    static void brokerTransportStatusPolling(IsBrokerTransport brokerTransport)
        throws ISExtDCException
    {
        if (brokerTransport == null)
            return;

        brokerTransport.getObjectStatus();
    }

}
