/*
 * Wraps one Integration Server HTTPS port from the monitoring API as a bean whose attributes are
 * read by name through reflection. Besides the thirteen attributes it shares with the HTTP port
 * bean, it adds five SSL values: authority and server certificates, the client authentication
 * mode, public key length and whether weak encryption is allowed. A class-wide map from attribute
 * name to public getter is filled when a bean is built or the names are listed. getAttribute
 * invokes the mapped getter on this instance. createObjectName writes a key ending in name=<system
 * name>, and createBean finds the live HTTPS port with that system name.
 */
package com.wm.isextdc;

import com.wm.app.b2b.server.mon.HTTPSPort;
import com.wm.app.b2b.server.mon.ISMException;
import com.wm.app.b2b.server.mon.InexistentPortException;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * IsHttpsPort class
 * This Bean represents an WebM Integration Server Https Port object (HTTPSPort)
 * @see			com.wm.app.b2b.server.mon.HTTPSPort
 */

public class IsHttpsPort
    extends IsPort
{
    /**
     * Attribute name to no-argument getter, shared by all instances; complete at 18 entries, and
     * unlike the HTTP map it has no Type entry.
     */
    private static HashMap<String, Method> attributeMethodMap = new HashMap<String, Method>(25);

    /**
     * Source of the SSL values; set by the constructor and nulled by cleanup.
     */
    private HTTPSPort isHTTPSPort;

    public IsHttpsPort(HTTPSPort isHTTPSPort) throws ISExtDCException
    {
        super(isHTTPSPort);
        this.isHTTPSPort = isHTTPSPort;

        // Fills the class-wide map unless all 18 entries are present.
        createAttributeMethodMap();
    }

    public String getAuthorityCertificate() throws ISExtDCException
    {
        try
        {
            // A port that no longer exists is reported through portException; other monitor
            // failures are rewrapped by utils.isextdcException.
            return isHTTPSPort.getAuthorityCertificate();
        }
        catch (InexistentPortException e)
        {
            throw portException(e);
        }
        catch (ISMException e)
        {
            throw utils.isextdcException(e);
        }
    }

    public String getServerCertificate() throws ISExtDCException
    {
        try
        {
            return isHTTPSPort.getServerCertificate();
        }
        catch (InexistentPortException e)
        {
            throw portException(e);
        }
        catch (ISMException e)
        {
            throw utils.isextdcException(e);
        }
    }

    public String getClientAuthentication() throws ISExtDCException
    {
        try
        {
            // The mode comes back as a typed value; getValue gives the string returned to callers.
            return isHTTPSPort.getClientAuthentication().getValue();
        }
        catch (InexistentPortException e)
        {
            throw portException(e);
        }
        catch (ISMException e)
        {
            throw utils.isextdcException(e);
        }
    }

    public int getPublicKeyLength() throws ISExtDCException
    {
        try
        {
            return isHTTPSPort.getPublicKeyLength();
        }
        catch (ISMException e)
        {
            throw utils.isextdcException(e);
        }
    }

    public boolean getWeakEncryptionAllowed() throws ISExtDCException
    {
        try
        {
            // The map refers to this getter, so the monitor's is-style accessor is exposed under a
            // get name like the other attributes.
            return isHTTPSPort.isWeakEncryptionAllowed();
        }
        catch (ISMException e)
        {
            throw utils.isextdcException(e);
        }
    }

    public boolean getContainsResourceMessage() { return false; }

    /**
     * Fixed for every HTTPS port, not read from the monitor.
     */
    public int getMessageSeverity() { return 5; }

    // Ovewrite its parent's method
    public void cleanup()
    {
        super.cleanup();
        // The map is static and shared by every instance, so it is left as it is.
        isHTTPSPort = null;
        objectName = null;
    }


    /**
     * getObjectName - Get this Bean's ObjectName
     * @return ObjectName as a String
     */
    public String getObjectName() throws ISExtDCException
    {
        // Built lazily from the system name and cached until cleanup sets objectName back to null.
        if (objectName == null)
            objectName = createObjectName(isHTTPSPort.getSystemName());
        return objectName;
    }


    /**
     * createObjectName - Create an ObjectName through utils
     * @param	httpsPortName IS HTTPS Port Name
     * @return	ObjectName
     * @see		com.wm.isextdc.utils
     */
    public static String createObjectName(String httpsPortName) throws ISExtDCException
    {
        // Example: host h, local port 5555 and name SSL give
        // com.wm.isextdc.IsHttpsPort:host=h,port=5555,name=SSL; the name is appended unchanged as
        // the last part so createBean can read it back.
        return "com.wm.isextdc.IsHttpsPort:host=" +
        		utils.findCanonicalHostName(LocalHostName.getLocalHostName()) +
            ",port=" +
            utils.getLocalPortNumber() +
                ",name=" +
                httpsPortName;
    }


    static void createAttributeMethodMap()
    {
        // Returns only when all 18 getters are present; a partly filled map is filled again from
        // the start, with put replacing entries already there.
        if (attributeMethodMap.size() == 18)
            return;
        try
        {
            // getMethod also finds public inherited getters, which is how the shared port
            // attributes not declared here resolve.
            Class<?> isClass = Class.forName("com.wm.isextdc.IsHttpsPort");


            attributeMethodMap.put("ContainsResourceMessage",   isClass.getMethod("getContainsResourceMessage", (Class<?>[]) null));
            attributeMethodMap.put("MessageSeverity",           isClass.getMethod("getMessageSeverity", (Class<?>[]) null));
            attributeMethodMap.put("DisplayName",               isClass.getMethod("getDisplayName", (Class<?>[]) null));
            attributeMethodMap.put("ObjectStatus",              isClass.getMethod("getObjectStatus", (Class<?>[]) null));
            attributeMethodMap.put("LastStatusChange",          isClass.getMethod("getLastStatusChange", (Class<?>[]) null));
            attributeMethodMap.put("ListenerPort",              isClass.getMethod("getListenerPort", (Class<?>[]) null));
            attributeMethodMap.put("Package",                   isClass.getMethod("getPackage", (Class<?>[]) null));
            attributeMethodMap.put("Primary",                   isClass.getMethod("getPrimary", (Class<?>[]) null));
            attributeMethodMap.put("DefaultIPAccess",           isClass.getMethod("getDefaultIPAccess", (Class<?>[]) null));
            attributeMethodMap.put("DefaultSvcAccess",          isClass.getMethod("getDefaultSvcAccess", (Class<?>[]) null));
            attributeMethodMap.put("IPAccessList",              isClass.getMethod("getIPAccessList", (Class<?>[]) null));
            attributeMethodMap.put("SvcAccessList",             isClass.getMethod("getSvcAccessList", (Class<?>[]) null));
            attributeMethodMap.put("SystemName",                isClass.getMethod("getSystemName", (Class<?>[]) null));


            // These five are HTTPS-only; a missing getter among them leaves the thirteen shared
            // entries already put in the map.
            attributeMethodMap.put("AuthorityCertificate",isClass.getMethod("getAuthorityCertificate", (Class<?>[]) null));
            attributeMethodMap.put("ServerCertificate",   isClass.getMethod("getServerCertificate", (Class<?>[]) null));
            attributeMethodMap.put("ClientAuthentication",isClass.getMethod("getClientAuthentication", (Class<?>[]) null));
            attributeMethodMap.put("PublicKeyLength",     isClass.getMethod("getPublicKeyLength", (Class<?>[]) null));
            attributeMethodMap.put("WeakEncryptionAllowed",isClass.getMethod("getWeakEncryptionAllowed", (Class<?>[]) null));
        }
        catch (ClassNotFoundException e)
        {
            // Failures are only logged, so the constructor still succeeds with a partial map.
            ISExtLogging.logError(e);
        }
        catch (NoSuchMethodException e)
        {
            ISExtLogging.logError(e);
        }
    }


    public static IsHttpsPort createBean(String objectName) throws ISExtDCException
    {
        try
        {
            // Read fresh on every call; a null array means there is nothing to search and yields
            // null.
            HTTPSPort[] httpsPorts = IntegrationServer.getISServer().getHTTPSPorts();

            if (httpsPorts == null) {
                return null;
            }

            // Everything after the first name= is taken as the port name; for example
            // ...,port=5555,name=SSL gives SSL.
            String httpsPortName = objectName.substring(objectName.indexOf("name=") + 5);

            for (int i = 0; i < httpsPorts.length; i++) {
                if (httpsPorts[i].getSystemName().equals(httpsPortName)) {
                    // Logged only when a match is found, unlike the HTTP variant, which logs the
                    // name before searching.
                    ISExtLogging.logVerbose("create httpsPortName " + httpsPortName);
                    return new IsHttpsPort(httpsPorts[i]);
                }
            }
            
            // No match is reported as null, so callers must check the result.
            return null;
        }
        catch (ISMException e)
        {
            throw utils.isextdcException(e);
        }
    }


    public Method getAttributeMethod(String attributeName) { return attributeMethodMap.get(attributeName); }

    public String getAttributeMethodName(String attributeName)
    {
        // Throws NullPointerException for a name not in the map, since get then returns null.
        return attributeMethodMap.get(attributeName).getName();
    }

    public static String[] getAllAttributeNames()
    {
        // Refills only below 16 entries, so a map holding 16 or 17 entries is listed as it is.
        if (attributeMethodMap.size() < 16)
        {
            createAttributeMethodMap();
        }
        return attributeMethodMap.keySet().toArray(new String[0]);
    }


    public Object getAttribute(String attribute)
    {
        try
        {
            Method attributeMethod = attributeMethodMap.get(attribute);
            if (attributeMethod == null)
                return null;

            // Reflective call with no arguments; an exception thrown by the getter arrives wrapped
            // in InvocationTargetException and ends as a logged null.
            return attributeMethod.invoke(this, (Object[]) null);
        }
        catch (Exception e)
        {
            ISExtLogging.logError(e);
            return null;
        }
    }

}	// class IsHttpsPort
