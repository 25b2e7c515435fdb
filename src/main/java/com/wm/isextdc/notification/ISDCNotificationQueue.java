package com.wm.isextdc.notification;

import com.wm.app.b2b.server.ServerAPI;
import com.wm.app.b2b.server.mon.event.ISMonEvtMgr;
import com.wm.isextdc.DefaultDefines;
import com.wm.isextdc.ISExtLogging;
import com.wm.isextdc.ISResourceManager;
import com.wm.util.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Holds the notifications of the package until getNotifications collects them.
 * <p>
 * There is one queue. createISDCNotificationQueue makes it and cleanup drops it. Notifications
 * added while no queue exists are discarded. The settings are read from the file
 * DefaultDefines.NOTIFICATION_CONFIGFILE in the package's config folder when the queue is created.
 * <p>
 * All access to the queue and its contents is synchronized on the ISDCNotificationQueue class.
 */
public class ISDCNotificationQueue {

    private static final String PACKAGE_NAME = "WmISExtDC"; //$NON-NLS-1$

    /** Used when MaxNotificationQueueLength is missing, unparsable or negative. */
    private static final int DEFAULT_MAXQUEUELENGTH = 1000;

    /** The one queue, or null before create and after cleanup. */
    private static ISDCNotificationQueue queue;

    /** Kept for the callers only. It is not cleared by cleanup. */
    private static ISMonEvtMgr isMonEvtMgr;

    /**
     * Keyed by the zero-padded arrival number, so the key order is the arrival order.
     */
    private TreeMap<String, ISDCNotification> notifications = new TreeMap<String, ISDCNotification>();

    /** Arrival number of the next notification. */
    private long nextSequence = 0;

    private final int maxQueueLength;
    private final boolean onlySendMonitoredObjectNotification;
    private final int journalLogFilterLevel;

    private ISDCNotificationQueue() {
        Properties settings = loadSettings();
        int maxLength = getIntSetting(settings, DefaultDefines.MAXQUEUELENGTH, DEFAULT_MAXQUEUELENGTH);
        if (maxLength < 0) {
            ISExtLogging.logVerbose(DefaultDefines.MAXQUEUELENGTH + " is negative, using "
                                    + DEFAULT_MAXQUEUELENGTH);
            maxLength = DEFAULT_MAXQUEUELENGTH;
        }
        maxQueueLength = maxLength;
        onlySendMonitoredObjectNotification = getBooleanSetting(settings,
                DefaultDefines.ONLYSENDMONITOREDOBJECTNOTIFICATION, false);
        journalLogFilterLevel = getIntSetting(settings, DefaultDefines.JOURNALLOGFILTERLABEL,
                DefaultDefines.JOURNALLOGFILTERLEVEL);
    }

    /**
     * Creates the queue and reads its settings, or returns the queue if it already exists.
     * @return The queue.
     */
    public static synchronized ISDCNotificationQueue createISDCNotificationQueue() {
        if (queue == null) {
            queue = new ISDCNotificationQueue();
        }
        return queue;
    }

    /**
     * @return The queue, or null if it has not been created or has been cleaned up.
     */
    public static synchronized ISDCNotificationQueue getISDCNotificationQueue() {
        return queue;
    }

    /**
     * Hands over the queued notifications and empties the queue.
     * @return The notifications, iterating in the order they arrived. Never null.
     */
    public TreeMap<String, ISDCNotification> getNotifications() {
        synchronized (ISDCNotificationQueue.class) {
            TreeMap<String, ISDCNotification> result = notifications;
            notifications = new TreeMap<String, ISDCNotification>();
            return result;
        }
    }

    /**
     * Empties the queue and drops it, so a later createISDCNotificationQueue starts over with
     * fresh settings.
     */
    public void cleanup() {
        synchronized (ISDCNotificationQueue.class) {
            notifications.clear();
            if (queue == this) {
                queue = null;
            }
        }
    }

    /**
     * Queues a notification. Nothing happens when no queue exists. When
     * OnlySendMonitoredObjectNotification is on, a notification whose source is not a registered
     * object name is discarded. When the queue is full the oldest notification is dropped.
     * @param notif The notification to queue.
     */
    public static synchronized void addISDCNotification(ISDCNotification notif) {
        if (queue == null || notif == null) {
            return;
        }
        if (queue.onlySendMonitoredObjectNotification
            && !ISResourceManager.getResourceManager().isRegisteredObjectName(notif.getSource())) {
            ISExtLogging.logVerbose("Notification for unmonitored object not queued: "
                                    + notif.getSource());
            return;
        }
        queue.notifications.put(String.format("%019d", queue.nextSequence++), notif); //$NON-NLS-1$
        while (queue.notifications.size() > queue.maxQueueLength) {
            ISDCNotification dropped = queue.notifications.pollFirstEntry().getValue();
            ISExtLogging.logVerbose("Notification queue full, dropped oldest notification for "
                                    + dropped.getSource());
        }
    }

    /**
     * Builds a notification with the original object set and queues it.
     * @param type The notification type.
     * @param source The object name of the object the notification is about.
     * @param timestamp The time of the notification in epoch milliseconds.
     * @param severity The severity.
     * @param origObject The object name of the object the notification came from.
     */
    public static void sendNotification(String type, String source, long timestamp, int severity,
                                        String origObject) {
        ISDCNotification notif = new ISDCNotification(type, source, timestamp, severity);
        notif.setOrigObject(origObject);
        addISDCNotification(notif);
    }

    public static synchronized void setISMonEvtMgr(ISMonEvtMgr mgr) {
        isMonEvtMgr = mgr;
    }

    /**
     * @return The event manager last set, or null.
     */
    public static synchronized ISMonEvtMgr getISMonEvtMgr() {
        return isMonEvtMgr;
    }

    /**
     * @return True if the server property DefaultDefines.ISDCMONITORED_PROPERTY holds
     * DefaultDefines.MONITORED_TRUE.
     */
    public static boolean isMonitored() {
        return DefaultDefines.MONITORED_TRUE.equals(Config.getProperty(DefaultDefines.ISDCMONITORED_PROPERTY));
    }

    /**
     * Writes the monitored flag to the server property DefaultDefines.ISDCMONITORED_PROPERTY.
     * @param monitored The new flag.
     */
    public static void setMonitored(boolean monitored) {
        Config.setProperty(DefaultDefines.ISDCMONITORED_PROPERTY,
                           monitored ? DefaultDefines.MONITORED_TRUE : DefaultDefines.MONITORED_FALSE);
    }

    /**
     * @return The level read when the queue was created, or, if no queue exists, the level read
     * from the settings file now.
     */
    public static int getJournalLogFilterLevel() {
        synchronized (ISDCNotificationQueue.class) {
            if (queue != null) {
                return queue.journalLogFilterLevel;
            }
        }
        return getIntSetting(loadSettings(), DefaultDefines.JOURNALLOGFILTERLABEL,
                DefaultDefines.JOURNALLOGFILTERLEVEL);
    }

    /**
     * Reads the settings file. A missing or unreadable file gives empty settings.
     */
    private static Properties loadSettings() {
        Properties settings = new Properties();
        try {
            File dir = ServerAPI.getPackageConfigDir(PACKAGE_NAME);
            if (dir == null) {
                ISExtLogging.logVerbose("No config folder for package " + PACKAGE_NAME
                                        + ", using default notification queue settings");
                return settings;
            }
            File file = new File(dir, DefaultDefines.NOTIFICATION_CONFIGFILE);
            if (!file.isFile()) {
                ISExtLogging.logVerbose("Did not find " + file.getPath()
                                        + ", using default notification queue settings");
                return settings;
            }
            InputStream in = new FileInputStream(file);
            try {
                settings.load(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            ISExtLogging.logVerbose("Error while reading " + DefaultDefines.NOTIFICATION_CONFIGFILE
                                    + ", using default notification queue settings " + e.toString());
            settings.clear();
        }
        return settings;
    }

    private static int getIntSetting(Properties settings, String key, int defaultValue) {
        String value = settings.getProperty(key);
        if (value == null) {
            ISExtLogging.logVerbose(key + " not set, using " + defaultValue);
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            ISExtLogging.logVerbose(key + " is not a number (" + value + "), using " + defaultValue);
            return defaultValue;
        }
    }

    /**
     * Any value other than "true", in any letter case, is false.
     */
    private static boolean getBooleanSetting(Properties settings, String key, boolean defaultValue) {
        String value = settings.getProperty(key);
        if (value == null) {
            ISExtLogging.logVerbose(key + " not set, using " + defaultValue);
            return defaultValue;
        }
        return "true".equalsIgnoreCase(value.trim()); //$NON-NLS-1$
    }

}
