package com.wm.isextdc;

import com.wm.app.b2b.server.mon.ISMException;
import com.wm.app.b2b.server.mon.SocketPort;

import java.lang.reflect.Method;
import java.util.HashMap;

/** 
 * Bean representation for IS SocketPort.
 */
public class IsSocketPort extends IsPort {
    /**
     * Method name which gets the attribute.  
     */
    private static HashMap<String, Method> attributeMethodMap =
        new HashMap<String, Method>(19);

    /**
     * Instance of the IS object socket port.
     */
    private SocketPort isSocketPort;

    /**
     * Create a new IsSocketPort with the specified service object
     * @param isSocketPort SocketPort object.
     * @throws ISExtDCException exception.
     */
    public IsSocketPort(SocketPort isSocketPort)
        throws ISExtDCException {
        super(isSocketPort);
        this.isSocketPort = isSocketPort;
        // Fills the shared static map. This is a no-op once all 13 getters are present.
        createAttributeMethodMap();
    }

   /** 
     * There is no resource message for socket ports.
     * @returns <code>false</code>.
     */
    public boolean getContainsResourceMessage()
    {
        return false;
    }

    /**
     * There is no resource message for socket ports.
     * @return the fixed message severity 5.
     */
    public int getMessageSeverity()
    {
        return 5;
    }

    /**
     * Cleanup.
     */
    public void cleanup()
    {
        super.cleanup();
        // The map is static and shared by every IsSocketPort, so it is left as it is.
        this.isSocketPort = null;
        this.objectName = null;
    }

    /**
     * Get object name.
     * @return name format com.wm.isextdc.IsSocketPort:host=<host name>,port=<port number>,name=<name>
     */
    public String getObjectName()
        throws ISExtDCException
    {
        // Built lazily once and cached until cleanup.
        if (null == this.objectName)
            this.objectName = 
                createObjectName(this.isSocketPort.getSystemName());

        return this.objectName;
    }

    /**
     * Create object name.
     * @return name format host=<host name>,port=<port number>,name=<name>
     */
    public static String createObjectName(String socketPortName)
        throws ISExtDCException
    {
        // "name=" must stay last. createBean takes everything after it as the system name.
        return "com.wm.isextdc.IsSocketPort:" +
            "host=" + utils.findCanonicalHostName(
                    LocalHostName.getLocalHostName()) + ","+
            "port=" + utils.getLocalPortNumber() + "," +
            "name=" + socketPortName;
    }

    /**
     * Fills the map from attribute names to their getter methods.
     */
    static void createAttributeMethodMap()
    {
        // 13 is the number of getters registered below. A partly filled map, for example after a
        // lookup failure, is refilled on the next call.
        if (attributeMethodMap.size() == 13)
            return;

        try
        {
            Class<?> isClass = 
                Class.forName("com.wm.isextdc.IsSocketPort");

            // Keys are the attribute names exposed to callers. Each value must be a public
            // no-argument getter on this class.
            attributeMethodMap.put("ContainsResourceMessage",
                    isClass.getMethod("getContainsResourceMessage",
                            (Class[])null));
            
            attributeMethodMap.put("MessageSeverity",
                    isClass.getMethod("getMessageSeverity",
                            (Class[])null));

            // mon.ISPort attributes.
            attributeMethodMap.put("DisplayName",
                    isClass.getMethod("getDisplayName",
                            (Class[])null));
            
            attributeMethodMap.put("ObjectStatus",
                    isClass.getMethod("getObjectStatus",
                            (Class[])null));

            attributeMethodMap.put("LastStatusChange",
                    isClass.getMethod("getLastStatusChange",
                            (Class[])null));
            
            attributeMethodMap.put("ListenerPort",
                    isClass.getMethod("getListenerPort",
                            (Class[])null));

            attributeMethodMap.put("Package",
                    isClass.getMethod("getPackage",
                            (Class[])null));

            attributeMethodMap.put("Primary",
                    isClass.getMethod("getPrimary",
                            (Class[])null));

            attributeMethodMap.put("DefaultIPAccess",
                    isClass.getMethod("getDefaultIPAccess",
                            (Class[])null));

            attributeMethodMap.put("DefaultSvcAccess",
                    isClass.getMethod("getDefaultSvcAccess",
                            (Class[])null));

            attributeMethodMap.put("IPAccessList",
                    isClass.getMethod("getIPAccessList",
                            (Class[])null));

            attributeMethodMap.put("SvcAccessList",
                    isClass.getMethod("getSvcAccessList",
                            (Class[])null));

            attributeMethodMap.put("SystemName",
                    isClass.getMethod("getSystemName",
                            (Class[])null));
        }
        catch (ClassNotFoundException e)
        {
            ISExtLogging.logError (e);
        }
        catch (NoSuchMethodException e)
        {
            ISExtLogging.logError (e);
        }
    }
 
    /**
     * Create a new IsSocketPort
     * @param objectName name of the socket port
     * @returns IsSocketPort bean.
     */
    public static IsSocketPort createBean(String objectName)
        throws ISExtDCException
    {
        try
        {
            // A null port list yields null, and so does a name that matches no port.
            SocketPort[] isSocketPorts = IntegrationServer.getISServer().getSocketPorts();

            if (isSocketPorts == null)
                return null;

            // objectName must contain "name=". For example, "...,port=5555,name=abc" gives "abc".
            String socketPortName =
                objectName.substring(objectName.indexOf("name=") + 5);

            for (int i = 0; i < isSocketPorts.length; i++)
            {
                if (isSocketPorts[i].getSystemName().equals(socketPortName))
                    return new IsSocketPort(isSocketPorts[i]);
            }
        }
        catch (ISMException e)
        {
            // Monitor failures are rethrown as ISExtDCException.
            throw utils.isextdcException(e);
        }

        return null;
    }

    /** 
     * Get method used to retrieve value of given attribute.
     * @param attributeName name of the attribute.
     * @returns the getter method, or null if not supported 
     */
    public Method getAttributeMethod(String attributeName)
    {
        // Returns null for names that are not registered.
        return attributeMethodMap.get(attributeName);
    }

    /**
     * Get atribute method name.
     * @return attribute method name.
     */
    public String getAttributeMethodName(String attributeName)
    {
        // attributeName must be registered. An unknown name throws NullPointerException.
        return attributeMethodMap.get(attributeName).getName();
    }

    /**
     * Get list of all atributes.
     * @return String array containing attribute names.
     */
    public static String[] getAllAttributeNames()
    {
        if (attributeMethodMap.size() < 11)
            createAttributeMethodMap();

        // Order follows the HashMap and is not fixed.
        return attributeMethodMap.keySet().toArray(new String[0]);
    }

    /**
     * Get value of the given attribute.
     * @param attribute name of attribute.
     * @return attribute value object.
     */
    public Object getAttribute(String attribute)
    {
        try
        {
            Method attributeMethod = 
                attributeMethodMap.get(attribute);

            // Unknown attributes and failing getters both yield null. Only a failing getter is
            // logged.
            if (attributeMethod == null)
                return null;

            return attributeMethod.invoke(this, (java.lang.Object[])null);
        }
        catch (Exception e)
        {
            ISExtLogging.logError (e);
            return null;
        }
    }
}
