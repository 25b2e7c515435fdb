/*
 * Represents the server itself to the monitoring client and turns its port, cluster and
 * access-denied events into queued notifications. One instance is kept across package starts.
 * createIntegrationServer makes or returns it and clears the flag, so that initRestOfIs registers
 * a package bean for each package the server holds, once per start. Attribute reads go through a
 * shared name-to-getter map that the constructor fills and that getAttribute invokes by
 * reflection; the getters read the server live on each call. The object name is built from the
 * canonical host name and the local port and is cached until cleanup.
 */
package com.wm.isextdc;

import com.wm.app.b2b.server.mon.EMailPort;
import com.wm.app.b2b.server.mon.FTPPort;
import com.wm.app.b2b.server.mon.HTTPPort;
import com.wm.app.b2b.server.mon.HTTPSPort;
import com.wm.app.b2b.server.mon.ISPackage;
import com.wm.app.b2b.server.mon.ISPort;
import com.wm.app.b2b.server.mon.ISServer;
import com.wm.app.b2b.server.mon.LString;
import com.wm.app.b2b.server.mon.SocketPort;
import com.wm.app.b2b.server.mon.event.ISClusterEvent;
import com.wm.app.b2b.server.mon.event.ISEvent;
import com.wm.app.b2b.server.mon.event.ISEventSubscriber;
import com.wm.app.b2b.server.mon.event.ISPortEvent;
import com.wm.app.b2b.server.mon.event.ISServerEvent;
import com.wm.isextdc.notification.ISDCNotification;
import com.wm.isextdc.notification.ISDCNotificationQueue;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.ResourceBundle;

/**
 * The bean of the Integration Server itself. It is also the subscriber of the server's new port,
 * cluster and server events (types 4 and 5), which it queues as notifications.
 */
public class IntegrationServer extends ISExtDCBaseObjectBean implements ISEventSubscriber
{
    /**
     * Also supplies the message texts that processEvent formats; it is looked up again on each
     * event.
     */
    private static final String BUNDLE_NAME = "com.wm.isextdc.resources.IntegrationServerBundle";

    /** Server event types this bean subscribes to. */
    static final int SERVICE_ACCESS_DENIED = 4;
    static final int IP_ACCESS_DENIED = 5;

    /**
     * Class-wide, so it is filled once for all instances; the capacity of 5 matches its five
     * entries.
     */
    private static HashMap<String, Method> attributeMethodMap = new HashMap<String, Method>(5);

    /** The instance of the current package start. */
    private static IntegrationServer integrationServer;

    /** Set once initRestOfIs has run for the current package start. */
    private static boolean restOfIsDone = false;

    /**
     * Private: instances come only from createIntegrationServer, or from createBean before any
     * package start.
     */
    private IntegrationServer()
    {
        createAttributeMethodMap();
    }

    /**
     * Called by each package start. The one instance stays subscribed with the server across
     * starts; initRestOfIs runs again after it.
     */
    static synchronized IntegrationServer createIntegrationServer()
    {
        // Only the first start creates the instance; later starts reuse it together with its
        // cached object name.
        if (integrationServer == null)
        {
            integrationServer = new IntegrationServer();
        }
        // Cleared on every start, the first included, so the next initRestOfIs registers the
        // packages again.
        restOfIsDone = false;
        return integrationServer;
    }

    static synchronized IntegrationServer getIntegrationServer()
    {
        return integrationServer;
    }

    static IntegrationServer createBean(String objectName) throws ISExtDCException
    {
        // The objectName argument is not read: the shared instance is returned, or a new, unshared
        // one when no package start has created it yet.
        IntegrationServer is = getIntegrationServer();
        return is != null ? is : new IntegrationServer();
    }

    public static ISServer getISServer()
    {
        // Called on each use; the getters fetch the server anew rather than holding it in a field.
        return ISServer.create();
    }

    /**
     * The part of the start that needs the server up: registers a bean for each package the
     * server already holds. Runs once per package start.
     */
    static synchronized void initRestOfIs() throws ISExtDCException
    {
        // Later calls in the same start return here without registering anything.
        if (restOfIsDone)
            return;

        ISResourceManager rsMgr = ISResourceManager.getResourceManager();
        // Only the packages present at this moment are registered; a package added afterwards gets
        // no bean from this method.
        ISPackage[] packages = getISServer().getPackages();
        for (int i = 0; i < packages.length; i++)
        {
            IsPackage isPackage = new IsPackage(packages[i]);
            // Each bean is registered under its own object name, which ends in name= followed by
            // the package name.
            rsMgr.registerObject(isPackage.getObjectName(), isPackage);
        }
        // Set only after every package is registered; an exception from registerObject leaves it
        // false, so a later call tries all packages again.
        restOfIsDone = true;
        ISExtLogging.logVerbose("Registered " + packages.length + " packages of the Integration Server");
    }

    public static String createObjectName() throws ISExtDCException
    {
        // Example: host h and local port 5555 give
        // com.wm.isextdc.IntegrationServer:host=h,port=5555; unlike the other beans, this name has
        // no name key.
        return "com.wm.isextdc.IntegrationServer:host="
            + utils.findCanonicalHostName(LocalHostName.getLocalHostName())
            + ",port=" + utils.getLocalPortNumber();
    }

    public String getObjectName() throws ISExtDCException
    {
        // Built on first use and kept until cleanup clears it.
        if (objectName == null)
            objectName = createObjectName();
        return objectName;
    }

    public void processEvent(ISEvent event)
    {
        try
        {
            // Loaded per event; any failure in this method, a missing key included, ends in the
            // catch below and is only logged.
            ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE_NAME);
            String isObjectName = getObjectName();
            long now = new Date().getTime();

            if (event instanceof ISPortEvent)
            {
                ISPort port = ((ISPortEvent) event).getPort();
                // Null for a port of a kind that has no bean; this is logged and nothing is
                // queued.
                String portObjectName = createPortObjectName(port);
                if (portObjectName == null)
                {
                    ISExtLogging.logError(bundle.getString("INVALID_PORT"),
                                          new Object[] {port.getSystemName()});
                    return;
                }
                // A port event announces the new port's bean by its object name, with this
                // server's object name as the last argument; unlike cluster and access events, no
                // message text is formatted for it.
                ISDCNotificationQueue.sendNotification("isextdc.created", portObjectName, now, 6, isObjectName);
            }
            else if (event instanceof ISClusterEvent)
            {
                ISClusterEvent clusterEvent = (ISClusterEvent) event;
                // isCreated picks the created or the removed text; either one is formatted with
                // the cluster name and queued with severity 5.
                String key = clusterEvent.isCreated() ? "V_CLUSTER_CREATED" : "V_CLUSTER_DELEATED";
                queueMessage(isObjectName, now, 5, bundle.getString(key), clusterEvent.getClusterName());
            }
            else if (event instanceof ISServerEvent)
            {
                ISServerEvent serverEvent = (ISServerEvent) event;
                // Access-denied events of type 4 and 5 are queued with severity 4 and the event's
                // subject as the argument; any other server event type queues nothing.
                if (serverEvent.getType() == SERVICE_ACCESS_DENIED)
                    queueMessage(isObjectName, now, 4, bundle.getString("V_SERVICE_ACCESS_DENIED"),
                                 serverEvent.getSubject());
                else if (serverEvent.getType() == IP_ACCESS_DENIED)
                    queueMessage(isObjectName, now, 4, bundle.getString("V_IP_ACCESS_DENIED"),
                                 serverEvent.getSubject());
            }
        }
        catch (Exception e)
        {
            // No exception leaves processEvent; after logging, the event is dropped.
            ISExtLogging.logError(e);
        }
    }

    /** The object name of the port's bean, or null for a port of no monitored kind. */
    private static String createPortObjectName(ISPort port) throws ISExtDCException
    {
        String name = port.getSystemName();
        // HTTPS is tested before HTTP, so an HTTPS port that also passes the HTTPPort test still
        // gets the HTTPS bean's name.
        if (port instanceof HTTPSPort)
            return IsHttpsPort.createObjectName(name);
        if (port instanceof HTTPPort)
            return IsHttpPort.createObjectName(name);
        if (port instanceof FTPPort)
            return IsFtpPort.createObjectName(name);
        if (port instanceof EMailPort)
            return IsEmailPort.createObjectName(name);
        if (port instanceof SocketPort)
            return IsSocketPort.createObjectName(name);
        return null;
    }

    private static void queueMessage(String source, long timestamp, int severity, String text, String arg)
    {
        // A log-message notification with one formatted text, in which arg is the only format
        // argument.
        ISDCNotification notif = new ISDCNotification("isextdc.logmessage", source, timestamp, severity);
        notif.setMessages(new String[] {ISExtLogging.getFormattedMessage(text, new Object[] {arg})});
        ISDCNotificationQueue.addISDCNotification(notif);
    }

    public boolean getContainsResourceMessage() { return false; }

    public int getMessageSeverity() { return 5; }

    public String getDisplayName()
    {
        // Reads the LString's value live from the server.
        return getISServer().getDisplayName().getValue();
    }

    public void setDisplayName(String value)
    {
        getISServer().setDisplayName(new LString(value));
    }

    public String getObjectStatus()
    {
        return getISServer().getObjectStatus();
    }

    public Date getLastStatusChange()
    {
        // The server's long is taken as milliseconds since the epoch.
        return new Date(getISServer().getLastStatusChange());
    }

    public String getBeanResourceBundleName()
    {
        return BUNDLE_NAME;
    }

    public void cleanup()
    {
        // Only the cached name is dropped; the instance and the shared map stay.
        objectName = null;
    }

    static void createAttributeMethodMap()
    {
        // Returns early only when all 5 entries are present; because put replaces existing keys, a
        // partly filled map is refilled without duplicates.
        if (attributeMethodMap.size() == 5)
            return;
        try
        {
            Class<?> isClass = Class.forName("com.wm.isextdc.IntegrationServer");

            attributeMethodMap.put("ContainsResourceMessage", isClass.getMethod("getContainsResourceMessage", (Class<?>[]) null));
            attributeMethodMap.put("MessageSeverity",         isClass.getMethod("getMessageSeverity", (Class<?>[]) null));
            attributeMethodMap.put("DisplayName",             isClass.getMethod("getDisplayName", (Class<?>[]) null));
            attributeMethodMap.put("ObjectStatus",            isClass.getMethod("getObjectStatus", (Class<?>[]) null));
            attributeMethodMap.put("LastStatusChange",        isClass.getMethod("getLastStatusChange", (Class<?>[]) null));
        }
        catch (ClassNotFoundException e)
        {
            // A failed lookup is only logged; entries put before it stay in the map, and
            // getAttribute returns null for the missing ones.
            ISExtLogging.logError(e);
        }
        catch (NoSuchMethodException e)
        {
            ISExtLogging.logError(e);
        }
    }

    public Method getAttributeMethod(String attributeName) { return attributeMethodMap.get(attributeName); }

    public String getAttributeMethodName(String attributeName)
    {
        // An attribute that is not in the map makes get return null, and then this call throws
        // NullPointerException.
        return attributeMethodMap.get(attributeName).getName();
    }

    public Object getAttribute(String attribute)
    {
        try
        {
            Method attributeMethod = attributeMethodMap.get(attribute);
            // An unknown attribute name gives null, and so does a getter that throws; the cause is
            // only logged.
            if (attributeMethod == null)
                return null;
            // Invoked on this instance with no arguments; every getter in the map takes none.
            return attributeMethod.invoke(this, (Object[]) null);
        }
        catch (Exception e)
        {
            ISExtLogging.logError(e);
            return null;
        }
    }
}
