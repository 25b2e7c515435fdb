// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.app.b2b.server.dispatcher.trigger;

import java.util.LinkedHashMap;
import java.util.Map;

/** The server's native (broker) triggers, by name, enabled or disabled. */
public class TriggerManagementUtil
{
    private static final Map<String, Boolean> TRIGGERS = new LinkedHashMap<String, Boolean>();

    public static synchronized String[] getTriggerList()
    {
        return TRIGGERS.keySet().toArray(new String[0]);
    }

    /** Adds a trigger, or enables or disables one. */
    public static synchronized void setTrigger(String name, boolean enabled)
    {
        TRIGGERS.put(name, enabled);
    }

    /** Whether the trigger exists and is enabled. */
    public static synchronized boolean isEnabled(String name)
    {
        return Boolean.TRUE.equals(TRIGGERS.get(name));
    }
}
