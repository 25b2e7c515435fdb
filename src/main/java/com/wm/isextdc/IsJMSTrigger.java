package com.wm.isextdc;

import com.wm.app.b2b.server.jms.JMSSubsystem;
import com.wm.app.b2b.server.jms.consumer.JMSTrigger;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;

/**
 * IsJMSTrigger class
 * This Bean represents a JMS trigger of the Integration Server, found by its name among the
 * triggers of the server's JMS subsystem. Its status is read live on each call.
 * @see com.wm.app.b2b.server.jms.consumer.JMSTrigger
 */
public class IsJMSTrigger
    extends ISExtDCBaseObjectBean
{
    /**
     * Shared by all instances. It maps each of the 5 attribute names to its no-argument getter.
     */
    private static HashMap<String, Method> attributeMethodMap = new HashMap<String, Method>(8);

    private String triggerName;
    private String displayName;

    public IsJMSTrigger(String triggerName)
    {
        this.triggerName = triggerName;
        // The display name starts as the trigger name; setDisplayName replaces it.
        this.displayName = triggerName;
        createAttributeMethodMap();
    }

    public boolean getContainsResourceMessage() { return false; }

    public int getMessageSeverity() { return 5; }

    public String getDisplayName() { return displayName; }

    public void setDisplayName(String displayName) { this.displayName = displayName; }

    /**
     * OPERATIONAL when the trigger is enabled, INACTIVE when it is disabled, FAILED when the
     * server no longer has a JMS trigger of this name.
     */
    public String getObjectStatus()
    {
        JMSTrigger trigger = findTrigger(triggerName);
        if (trigger == null)
            return STATUS_FAILED;
        return trigger.isEnabled() ? STATUS_OPERATIONAL : STATUS_INACTIVE;
    }

    /**
     * The server does not tell when a trigger last changed.
     */
    public Date getLastStatusChange() { return null; }

    public String getBeanResourceBundleName() { return null; }

    /**
     * Drops the cached object name. The static map is kept, because the other trigger beans still
     * use it.
     */
    public void cleanup()
    {
        objectName = null;
    }

    /**
     * The server's JMS trigger of that name, or null.
     */
    private static JMSTrigger findTrigger(String name)
    {
        JMSTrigger[] triggers =
            JMSSubsystem.getInstance().getJMSTriggerConfiguration().getJMSTriggers();
        if (triggers == null || name == null)
            return null;
        for (int i = 0; i < triggers.length; i++)
        {
            if (name.equals(triggers[i].getName()))
                return triggers[i];
        }
        return null;
    }


    /**
     * getObjectName - Get this Bean's ObjectName
     * @return ObjectName as a String
     */
    public String getObjectName()
    {
        // Built on first use and cached; cleanup resets it.
        if (objectName == null)
            objectName = createObjectName(triggerName);
        return objectName;
    }

    static String createObjectName(String name)
    {
        // Example: host h, local port 5555 and trigger T give
        // "com.wm.isextdc.IsJMSTrigger:host=h,port=5555,name=T". "name=" must stay last.
        return "com.wm.isextdc.IsJMSTrigger:host=" +
                utils.findCanonicalHostName(LocalHostName.getLocalHostName()) +
            ",port=" +
            utils.getLocalPortNumber() +
                ",name=" +
                name;
    }


    static void createAttributeMethodMap()
    {
        // Returns early only when all 5 entries are present.
        if (attributeMethodMap.size() == 5)
            return;
        try
        {
            Class<?> isClass = Class.forName("com.wm.isextdc.IsJMSTrigger");

            attributeMethodMap.put("ContainsResourceMessage",   isClass.getMethod("getContainsResourceMessage", (Class<?>[]) null));
            attributeMethodMap.put("MessageSeverity",           isClass.getMethod("getMessageSeverity", (Class<?>[]) null));
            attributeMethodMap.put("DisplayName",               isClass.getMethod("getDisplayName", (Class<?>[]) null));
            attributeMethodMap.put("ObjectStatus",              isClass.getMethod("getObjectStatus", (Class<?>[]) null));
            attributeMethodMap.put("LastStatusChange",          isClass.getMethod("getLastStatusChange", (Class<?>[]) null));
        }
        catch (ClassNotFoundException e)
        {
            ISExtLogging.logError(e);
        }
        catch (NoSuchMethodException e)
        {
            ISExtLogging.logError(e);
        }
    }


    /**
     * The bean of the JMS trigger named after "name=" in objectName, or null when the server has
     * no JMS trigger of that name.
     */
    static IsJMSTrigger createBean(String objectName)
    {
        // Everything after the first "name=" is taken, so name must be the last key.
        String triggerName = objectName.substring(objectName.indexOf("name=") + 5);

        ISExtLogging.logVerbose("IsJMSTrigger.createBean triggerName " + triggerName);

        if (findTrigger(triggerName) == null)
            return null;
        return new IsJMSTrigger(triggerName);
    }


    public Method getAttributeMethod(String attributeName) { return attributeMethodMap.get(attributeName); }

    public String getAttributeMethodName(String attributeName)
    {
        // attributeName must be a key of the map, otherwise the null lookup throws
        // NullPointerException.
        return attributeMethodMap.get(attributeName).getName();
    }



    public Object getAttribute(String attribute)
    {
        try
        {
            Method attributeMethod = attributeMethodMap.get(attribute);
            if (attributeMethod == null)
                return null;

            return attributeMethod.invoke(this, (Object[]) null);
        }
        catch (Exception e)
        {
            ISExtLogging.logError(e);
            return null;
        }
    }

}	// class IsJMSTrigger
