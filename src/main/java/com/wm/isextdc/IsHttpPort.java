/*
 * Wraps one Integration Server HTTP port from the monitoring API as a bean whose attributes are
 * read by name through reflection. A class-wide map from attribute name to public getter is filled
 * when a bean is built or the names are listed. getAttribute looks a name up in that map and
 * invokes the getter on this instance, so inherited port getters and the ones declared here are
 * reached the same way. createObjectName writes a key string ending in name=<port system name>,
 * and createBean reverses it by scanning the server's current HTTP ports for that system name.
 */
package com.wm.isextdc;

import com.wm.app.b2b.server.mon.HTTPPort;
import com.wm.app.b2b.server.mon.ISMException;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * IsHttpPort class
 * This Bean represents an WebM Integration Server Http Port object (HTTPPort)
 * @see com.wm.app.b2b.server.mon.HTTPPort
 */

public class IsHttpPort
    extends IsPort
{

    /**
     * Attribute name to no-argument getter; static, so one fill serves every instance, and
     * complete at 14 entries.
     */
    private static HashMap<String, Method> attributeMethodMap = new HashMap<String, Method>(19);

    /**
     * Source of every port-specific value; set by the constructor and nulled by cleanup.
     */
    private HTTPPort isHTTPPort;

    public IsHttpPort(HTTPPort isHTTPPort) throws ISExtDCException
    {
        super(isHTTPPort);
        this.isHTTPPort = isHTTPPort;

        // Fills the class-wide map unless it is already complete.
        createAttributeMethodMap();
    }

    public String getType() throws ISExtDCException
    {
        try
        {
            // The monitor returns a typed value whose getValue gives the string handed to callers;
            // an ISMException is rewrapped as ISExtDCException by utils.
            return isHTTPPort.getType().getValue();
        }
        catch (ISMException e)
        {
            throw utils.isextdcException(e);
        }
    }

    public boolean getContainsResourceMessage() { return false; }

    /**
     * Fixed for every HTTP port, not read from the monitor.
     */
    public int getMessageSeverity() { return 5; }

    // Ovewrite its parent's method
    public void cleanup()
    {
        super.cleanup();
        // The map is static and shared by every instance, so it is left as it is.
        objectName = null;
        isHTTPPort = null;
    }


    /**
     * getObjectName - Get this Bean's ObjectName
     * @return ObjectName as a String
     */
    public String getObjectName() throws ISExtDCException
    {
        // Built lazily from the port's system name and cached in the inherited objectName field
        // until cleanup clears it.
        if (objectName == null)
            objectName = createObjectName(isHTTPPort.getSystemName());
        return objectName;
    }

    static String createObjectName(String portName) throws ISExtDCException
    {
        // Example: host h, local port 5555 and port name Default give
        // com.wm.isextdc.IsHttpPort:host=h,port=5555,name=Default; the name is appended unchanged
        // and goes last, which is what createBean relies on when it takes everything after name=.
        return "com.wm.isextdc.IsHttpPort:host=" +
        		utils.findCanonicalHostName(LocalHostName.getLocalHostName()) +
            ",port=" +
            utils.getLocalPortNumber() +
                ",name=" +
                portName;
    }


    static void createAttributeMethodMap()
    {
        // Returns only once all 14 getters are present; after a failed lookup the entries added so
        // far stay, and the next call runs the whole fill again, with put replacing those entries.
        if (attributeMethodMap.size() == 14)
            return;
        try
        {
            // getMethod also finds public inherited methods, so getters not declared in this class
            // can be mapped.
            Class<?> isClass = Class.forName("com.wm.isextdc.IsHttpPort");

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
            attributeMethodMap.put("Type",                      isClass.getMethod("getType", (Class<?>[]) null));
        }
        catch (ClassNotFoundException e)
        {
            // Failures are only logged, so the constructor still succeeds with a partly filled
            // map.
            ISExtLogging.logError(e);
        }
        catch (NoSuchMethodException e)
        {
            ISExtLogging.logError(e);
        }
    }


    public static IsHttpPort createBean(String objectName) throws ISExtDCException
    {
        try
        {
            // Ports are read fresh from the server on each call, so a port removed since its name
            // was issued is simply not found.
            HTTPPort[] httpPorts = IntegrationServer.getISServer().getHTTPPorts();

            if (httpPorts == null) {
                return null;
            }

            // Takes all text after the first name=; for ...,port=5555,name=Default this is
            // Default, and with no name= present indexOf gives -1, so the substring starts at
            // index 4.
            String httpPortName = objectName.substring(objectName.indexOf("name=") + 5);

            ISExtLogging.logVerbose("ISHttpPort.createBean httpPortName " + httpPortName);

            for (int i = 0; i < httpPorts.length; i++) {
                if (httpPorts[i].getSystemName().equals(httpPortName)) {
                    return new IsHttpPort(httpPorts[i]);
                }
            }
            
            // No port with that system name is reported as null, not as an exception.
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
        // The name must be a key in the map; otherwise get returns null and getName throws
        // NullPointerException.
        return attributeMethodMap.get(attributeName).getName();
    }

    public static String[] getAllAttributeNames()
    {
        // Fills only when fewer than 12 entries are present; otherwise the key set is returned as
        // it stands.
        if (attributeMethodMap.size() < 12)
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

            // Invoked with no arguments on this instance; an exception thrown by the getter
            // arrives wrapped in InvocationTargetException and, like any other failure here, ends
            // as a logged null.
            return attributeMethod.invoke(this, (Object[]) null);
        }
        catch (Exception e)
        {
            ISExtLogging.logError(e);
            return null;
        }
    }

}	// class IsHttpPort
