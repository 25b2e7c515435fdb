// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.app.b2b.server.jms.consumer;

import java.util.ArrayList;
import java.util.List;

/** The JMS triggers defined on the server. */
public class JMSTriggerConfiguration
{
    private final List<JMSTrigger> triggers = new ArrayList<JMSTrigger>();

    public synchronized JMSTrigger[] getJMSTriggers()
    {
        return triggers.toArray(new JMSTrigger[0]);
    }

    public synchronized JMSTrigger addJMSTrigger(JMSTrigger trigger)
    {
        triggers.add(trigger);
        return trigger;
    }
}
