package com.wm.isextdc;

import com.wm.app.b2b.server.mon.ISMException;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class utils {

    /**
     * Finds the canonical host name that maps to an IP address (which may have
     * been passed by the caller).
     * 
     * @param targetHostName
     *            the host name or IP address of a host
     * 
     * @return a String representing the canonical host name for the host, or
     *         null if the canonical host name cannot be determined
     */

    public static String findCanonicalHostName(String targetHostName)
    {
        // Null or empty input gives null with no lookup.
        if (targetHostName == null || targetHostName.length() < 1)
            return null;

        // Check if targetHostName already a hostname (Desired result)
        if (!Character.isDigit(targetHostName.charAt(0))
                        && (targetHostName.indexOf('.') != -1))
            return targetHostName.toLowerCase();

        // By this point the name starts with a digit or has no dot. Names that do not start with a
        // digit and contain a dot were already returned lower-cased with no lookup. If the local
        // name is unknown, the loopback names fall through to the lookups below.
        if (targetHostName.equals("localhost")
                        || targetHostName.equals("127.0.0.1"))
        {
            String result = LocalHostName.getLocalHostName();
            if (result != null)
                return result;
        }

        // Use IP->IP->hostname workaround
        try
        {
            InetAddress host1 = InetAddress.getByName(targetHostName);
            // Resolving the address text again builds an InetAddress without a host name, so
            // getHostName on it does a reverse lookup.
            InetAddress host2 = InetAddress.getByName(host1.getHostAddress());

            // at this point... we are hoping to get the host name
            String result;
            // When a reverse lookup fails, getHostName returns the address text itself. If both
            // attempts fail, the result is that address.
            if (host2.getHostName().equals(host2.getHostAddress()))
            {
                // failed to get host info the second time... try the first time
                if (host1.getHostName().equals(host1.getHostAddress()))
                {
                    // failed...
                    result = host2.getHostName();
                }
                else
                {
                    // succeeded at first try... use first host
                    result = host1.getHostName();
                }
            }
            else
            {
                // succeeded in second try... use second host
                result = host2.getHostName();
            }

            return result.toLowerCase();
        }
        catch (UnknownHostException ex)
        {
            ISExtLogging.logError(ex);
        }
        // Reached only after an UnknownHostException has been logged.
        return null;
    }
    
    public static String getObjectClassType(String objectName)
    {
        // Returns the text before the first colon, e.g. "a:b=c" gives "a". With no colon,
        // substring(0, -1) throws.
        return objectName.substring(0, objectName.indexOf(":"));
    }
    
    public static String getObjectNameKeyValue(String objectName, String key)
    {
        int index;
        String subString;
        String keyval = null;
        try
        {
            // Skips the key plus one separator character. For example, "x:type=svc,name=foo" with
            // key "name" gives "foo", and the value runs to the next comma or the end. Any
            // exception is logged and null is returned.
            index = objectName.indexOf(key.toLowerCase());
            if ( index == -1 )
            {
                return null;
            }
            subString = objectName.substring( index + key.length() + 1 );
            index = subString.indexOf(",");
            if ( index == -1 )
            {
                keyval = subString;
            }
            else
            {
                keyval = subString.substring( 0, index );
            }
        }
        catch (Exception e)
        {
            ISExtLogging.logError(e);
        }
        
        return keyval;
    }
    
    /**
     * Null when the system property is not set.
     */
    public static String getLocalPortNumber()
    {
       // the port this server is configured to listen on
       return System.getProperty("watt.server.port");
    }
    
    /**
     * Logs the error and returns it with the message and all three codes kept, so the caller must
     * throw it.
     */
    public static ISExtDCException isextdcException(ISMException e)
    {
        ISExtLogging.logError(e);
        return new ISExtDCException(e.getLocalizedMessage(),
                                  e.getProductCode(),
                                  e.getMajorCode(),
                                  e.getMinorCode());
    }

    /**
     * Compares dotted versions part by part as numbers, so "10.5" is above "9.0.0". A missing
     * part counts as 0, and only the leading digits of a part are read.
     */
    public static int compareVersions(String version, String other)
    {
        String[] parts = version.split("\\.");
        String[] otherParts = other.split("\\.");
        for (int i = 0; i < Math.max(parts.length, otherParts.length); i++)
        {
            int diff = Long.compare(versionPart(parts, i), versionPart(otherParts, i));
            if (diff != 0)
            {
                return diff;
            }
        }
        return 0;
    }

    private static long versionPart(String[] parts, int i)
    {
        String digits = i < parts.length ? parts[i].trim().replaceFirst("^(\\d{0,18}).*$", "$1") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
