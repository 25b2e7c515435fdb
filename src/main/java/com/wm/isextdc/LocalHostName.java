/*
 * Works out the local host name once, when the class is loaded, and keeps it in a static field
 * that getLocalHostName returns and setLocalHostName can overwrite for the whole JVM.
 */
package com.wm.isextdc;

import com.wm.util.Config;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * get the local Hostname.
 */
public class LocalHostName
{

    /** local host name. */
    private static String localHostname;

    static {
        try
        {
            // A non-empty watt.net.localhost system property is taken as-is, and no lookups are
            // done.
            String localHostProp = System.getProperty("watt.net.localhost");
            String localHostInConfig;
            if(localHostProp != null && !localHostProp.equals(""))
            {
                localHostname = localHostProp;
            } else {

                InetAddress configLocalHost = Config.getLocalHost();
                localHostInConfig = configLocalHost.getHostName();
                localHostname = utils
                        .findCanonicalHostName(localHostInConfig);
                // Falls back to the JVM's own host name when the canonical lookup of the
                // configured host gives null.
                if (null == localHostname)
                    localHostname = InetAddress.getLocalHost().getHostName();
                
                InetAddress iaFromHostName = InetAddress.getByName(localHostname);
                InetAddress iaFromIPAddress = InetAddress.getByName(iaFromHostName.getHostAddress());

			    if (iaFromIPAddress.getHostName().equals(iaFromIPAddress.getHostAddress())
			            && !iaFromHostName.getHostName().equals(iaFromHostName.getHostAddress()))
                {
				    localHostname = iaFromHostName.getHostName();
				    
				}
                else
				{
                    // use the back resolved name from IP address
                    localHostname = iaFromIPAddress.getHostName();
				}
            }
        }
        catch (UnknownHostException ex)
        {
            // Only logged, so the field keeps whatever was assigned before the failure and may
            // still be null.
            ISExtLogging.logError(ex);
        }
    }

    /**
     * Set the local Host Name.
     * to the given name.
     */
    public static void setLocalHostName(String newLocalHostname)
    {
        localHostname = newLocalHostname;
    }

    /**
     * Get the local Host Name.
     * @returns local host name.
     */
    public static String getLocalHostName()
    {
        return localHostname;
    }

}
