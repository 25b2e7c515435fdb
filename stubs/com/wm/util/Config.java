// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.util;

import java.net.InetAddress;
import java.util.Properties;

/** The server configuration (watt properties), kept in memory; Server.saveConfiguration writes it. */
public class Config
{
    private static final Properties PROPERTIES = new Properties();

    public static String getProperty(String key)
    {
        return PROPERTIES.getProperty(key);
    }

    /** A null value removes the property. */
    public static void setProperty(String key, String value)
    {
        if (value == null)
        {
            PROPERTIES.remove(key);
        }
        else
        {
            PROPERTIES.setProperty(key, value);
        }
    }

    public static Properties getProperties()
    {
        return PROPERTIES;
    }

    public static InetAddress getLocalHost()
    {
        return InetAddress.getLoopbackAddress();
    }
}
