// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.app.b2b.server.jms;

import com.wm.app.b2b.server.jms.consumer.JMSTriggerConfiguration;

/** The server's JMS subsystem. */
public class JMSSubsystem
{
    private static final JMSSubsystem INSTANCE = new JMSSubsystem();
    private final JMSTriggerConfiguration triggers = new JMSTriggerConfiguration();

    public static JMSSubsystem getInstance()
    {
        return INSTANCE;
    }

    public JMSTriggerConfiguration getJMSTriggerConfiguration()
    {
        return triggers;
    }
}
