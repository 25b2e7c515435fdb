// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.app.b2b.server.jms.consumer;

/** A JMS trigger, enabled or disabled. */
public class JMSTrigger
{
    private final String name;
    private boolean enabled;

    public JMSTrigger(String name, boolean enabled)
    {
        this.name = name;
        this.enabled = enabled;
    }

    public String getName()
    {
        return name;
    }

    public synchronized boolean isEnabled()
    {
        return enabled;
    }

    public synchronized void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
}
