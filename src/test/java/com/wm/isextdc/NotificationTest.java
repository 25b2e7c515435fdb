/*
 * Runs user notifications end to end. TestServices copies its inputs into
 * userNotification:sendNotification, which puts a notification IData on ISDCNotificationQueue, and
 * GetNotifications:getNotifications empties that queue. All tests share one started package and
 * one queue, so each begins by draining it with TestHost.notifications() to drop anything left by
 * an earlier test. Queue settings come from config/queue.cfg under DIR. Tests that change them
 * call restart and restore the defaults in finally, so later tests see the default queue again.
 */
package com.wm.isextdc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wm.app.b2b.server.ServiceException;
import com.wm.app.b2b.server.mon.ISPackage;
import com.wm.app.b2b.server.mon.event.ISMonEvtMgr;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.isextdc.notification.ISDCNotificationQueue;
import com.wm.util.Config;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** getNotifications, userNotification:sendNotification and the queue's rules. */
class NotificationTest
{
    /**
     * The WmISExtDC package directory, below which config/queue.cfg is written before each start.
     */
    private static final File DIR = new File("target/notification-test");
    /** The settings every test starts from: default queue length and filtering, journal level 7. */
    private static final String DEFAULT_CFG = "journalLogFilterLevel=7\n";
    /**
     * A Java service of package Orders, set up by standardServer.
     */
    private static final String REPORT = "com.wm.isextdc.TestServices:report";
    /**
     * Registered at startup on package Tools with an AdapterService type, so its caller is named
     * as an adapter service.
     */
    private static final String ADAPTER_REPORT = "com.wm.isextdc.TestServices:adapterReport";

    /**
     * The config is written before the package starts, and Tools is added to the server before
     * PkgInit:init runs.
     */
    @BeforeAll
    static void startPackage() throws Exception
    {
        writeConfig(DEFAULT_CFG);
        TestHost.standardServer("9.12", DIR);
        TestHost.server().addPackage(new ISPackage("Tools", "Acme Corp", null)).addService(ADAPTER_REPORT, "AdapterService/unknown");
        TestHost.start();
    }

    private static void writeConfig(String settings) throws Exception
    {
        File config = new File(DIR, "config");
        // mkdirs leaves an existing directory alone, as on every restart after the first.
        config.mkdirs();
        Writer out = new FileWriter(new File(config, "queue.cfg"));
        // finally closes the writer even if write fails, so the file is complete before the
        // package is started again.
        try
        {
            out.write(settings);
        }
        finally
        {
            out.close();
        }
    }

    /** The package is stopped and started again with these queue settings, the queue drained. */
    private static void restart(String settings) throws Exception
    {
        // Shutting down first makes the next init read the new file, and the final drain empties
        // the queue of anything start produced.
        TestHost.invoke("com.wm.isextdc.PkgInit", "shutdown");
        writeConfig(settings);
        TestHost.start();
        TestHost.notifications();
    }

    private static void report(String service, Object[]... inputs) throws Exception
    {
        TestHost.invoke("com.wm.isextdc.TestServices", service, inputs);
    }

    private static Object[] messages(String... messages)
    {
        // The messages input is a String[], the same type the notification's messages field
        // returns.
        return new Object[] {"messages", messages};
    }

    /**
     * Keys are collected in cursor order, so comparing the list also checks the order of the
     * notification's fields.
     */
    private static List<String> keys(IData data)
    {
        List<String> keys = new ArrayList<String>();
        IDataCursor cursor = data.getCursor();
        while (cursor.next())
        {
            keys.add(cursor.getKey());
        }
        return keys;
    }

    private static String serverObject() throws Exception
    {
        return IntegrationServer.createObjectName();
    }

    /**
     * Three reports queue three notifications. One drain returns all of them in arrival order, and
     * a second drain returns none.
     */
    @Test
    void getNotificationsHandsOverEveryQueuedNotificationInArrivalOrderThenNone() throws Exception
    {
        TestHost.notifications();
        report("report", messages("first"), new Object[] {"severity", "MINOR"}, new Object[] {"timeStamp", 1000L});
        report("report", messages("second"));
        report("report", messages("third"));

        IData[] notifications = TestHost.notifications();

        assertEquals(3, notifications.length);
        // origObject and correctiveMessage are present as keys even though this report gives
        // neither.
        assertEquals(Arrays.asList("notifType", "notifSource", "notifTimestamp", "severity", "origObject", "messages", "correctiveMessage"),
            keys(notifications[0]));
        assertEquals(Long.valueOf(1000L), TestHost.get(notifications[0], "notifTimestamp"));
        // The severity name MINOR maps to code 3.
        assertEquals(Integer.valueOf(3), TestHost.get(notifications[0], "severity"));
        assertArrayEquals(new String[] {"first"}, (String[]) TestHost.get(notifications[0], "messages"));
        assertArrayEquals(new String[] {"second"}, (String[]) TestHost.get(notifications[1], "messages"));
        assertArrayEquals(new String[] {"third"}, (String[]) TestHost.get(notifications[2], "messages"));
        assertEquals(0, TestHost.notifications().length);
    }

    @Test
    void userNotificationIsForTheCallingServiceWhenMonitoredElseForTheServer() throws Exception
    {
        // Asking GetAttributes for this service registers it. While registered, the service's own
        // notifications use it as notifSource.
        String service = IsService.createObjectName("Orders", REPORT);
        try
        {
            // the monitoring client asks for the service, which registers it
            TestHost.invoke("com.wm.isextdc.GetAttributes", "getAttributes", new Object[] {"ObjectNames", new IData[] {
                IDataFactory.create(new Object[][] {{"objectname", service}, {"Attributes", new String[] {"ObjectStatus"}}})}});
            TestHost.notifications();

            report("report", messages("12 orders wait", "oldest 2h"), new Object[] {"notificationType", "FAILURE"},
                new Object[] {"severity", "MAJOR"}, new Object[] {"correctiveMessage", "Start a second processor"},
                new Object[] {"timeStamp", 1234567L});
            IData[] registered = TestHost.notifications();

            // Once the service is unregistered, the same caller's notification uses the server
            // object as notifSource and names the service in origObject.
            ISResourceManager.getResourceManager().unregisterObject(service);
            report("report", messages("again"));
            IData[] unregistered = TestHost.notifications();

            assertEquals(1, registered.length);
            assertEquals("isextdc.failure", TestHost.get(registered[0], "notifType"));
            assertEquals(service, TestHost.get(registered[0], "notifSource"));
            assertEquals(Long.valueOf(1234567L), TestHost.get(registered[0], "notifTimestamp"));
            assertEquals(Integer.valueOf(2), TestHost.get(registered[0], "severity"));
            // When the source is the calling service itself, origObject stays null.
            assertNull(TestHost.get(registered[0], "origObject"));
            assertArrayEquals(new String[] {"12 orders wait", "oldest 2h"}, (String[]) TestHost.get(registered[0], "messages"));
            assertEquals("Start a second processor", TestHost.get(registered[0], "correctiveMessage"));

            assertEquals(1, unregistered.length);
            assertEquals(serverObject(), TestHost.get(unregistered[0], "notifSource"));
            assertEquals(service, TestHost.get(unregistered[0], "origObject"));
            assertArrayEquals(new String[] {"again"}, (String[]) TestHost.get(unregistered[0], "messages"));
        }
        finally
        {
            // Unregistering again in finally keeps the service from staying registered for later
            // tests if an assertion fails.
            ISResourceManager.getResourceManager().unregisterObject(service);
        }
    }

    @Test
    void adapterServiceCallerIsNamedAsAdapterService() throws Exception
    {
        TestHost.notifications();

        report("adapterReport", messages("adapter down"));

        IData[] notifications = TestHost.notifications();
        assertEquals(1, notifications.length);
        assertEquals(serverObject(), TestHost.get(notifications[0], "notifSource"));
        // The AdapterService type makes origObject an AdapterService name built from package Tools
        // rather than an IsService name.
        assertEquals(AdapterService.createObjectName("Tools", ADAPTER_REPORT), TestHost.get(notifications[0], "origObject"));
    }

    @Test
    void missingMessagesFailsWithTheBundleTextAndQueuesNothing() throws Exception
    {
        TestHost.notifications();

        // Leaving out messages must fail before anything reaches the queue.
        Exception e = assertThrows(Exception.class,
            () -> report("report", new Object[] {"notificationType", "FAILURE"}, new Object[] {"severity", "MAJOR"}));

        assertInstanceOf(ServiceException.class, e);
        // The error text is the NO_MESSAGES entry of UserNotificationBundle.
        assertEquals(ResourceBundle.getBundle("com.wm.isextdc.resources.UserNotificationBundle").getString("NO_MESSAGES"), e.getMessage());
        assertEquals(0, TestHost.notifications().length);
    }

    @Test
    void notificationTypeAndSeverityNamesMapToTheirCodes() throws Exception
    {
        // {notificationType, severity, expected type, expected severity}; null leaves the input out
        Object[][] table = {
            {"FAILURE", "CRITICAL", "isextdc.failure", 1},
            {"LOGMESSAGE", "MAJOR", "isextdc.logmessage", 2},
            {"OPERATIONAL", "MINOR", "isextdc.operational", 3},
            {"STARTING", "WARNING", "isextdc.starting", 4},
            {"STOPPING", "INFO", "isextdc.stopping", 5},
            {"STOPPED", "OK", "isextdc.stopped", 6},
            {"failure", "SEVERE", "isextdc.logmessage", 5},
            {null, null, "isextdc.logmessage", 5},
        };
        TestHost.notifications();
        // before and after bracket every report. The last row has no timeStamp input, so its stamp
        // must fall between them.
        long before = System.currentTimeMillis();
        for (Object[] row : table)
        {
            List<Object[]> inputs = new ArrayList<Object[]>();
            inputs.add(messages("row"));
            // A null row leaves out notificationType and severity together.
            if (row[0] != null)
            {
                inputs.add(new Object[] {"notificationType", row[0]});
                inputs.add(new Object[] {"severity", row[1]});
            }
            report("report", inputs.toArray(new Object[0][]));
        }
        long after = System.currentTimeMillis();

        IData[] notifications = TestHost.notifications();

        assertEquals(table.length, notifications.length);
        for (int i = 0; i < table.length; i++)
        {
            assertEquals(table[i][2], TestHost.get(notifications[i], "notifType"), "type of " + table[i][0]);
            assertEquals(table[i][3], TestHost.get(notifications[i], "severity"), "severity of " + table[i][1]);
        }
        long stamped = (Long) TestHost.get(notifications[table.length - 1], "notifTimestamp");
        assertTrue(stamped >= before && stamped <= after, "no timeStamp input gives the current time");
    }

    @Test
    void fullQueueDropsTheOldestNotification() throws Exception
    {
        try
        {
            // With MaxNotificationQueueLength=2 the third report pushes out the first, so the
            // drain returns "2" then "3".
            restart(DEFAULT_CFG + "MaxNotificationQueueLength=2\n");

            report("report", messages("1"));
            report("report", messages("2"));
            report("report", messages("3"));

            IData[] notifications = TestHost.notifications();
            assertEquals(2, notifications.length);
            assertArrayEquals(new String[] {"2"}, (String[]) TestHost.get(notifications[0], "messages"));
            assertArrayEquals(new String[] {"3"}, (String[]) TestHost.get(notifications[1], "messages"));
        }
        finally
        {
            // The default length is restored so that later tests in the same JVM are not capped at
            // two.
            restart(DEFAULT_CFG);
        }
    }

    @Test
    void onlyMonitoredObjectsNotificationsAreQueuedWhenAskedFor() throws Exception
    {
        String unmonitored = IsService.createObjectName("Orders", "orders.flow:submit");
        try
        {
            restart(DEFAULT_CFG);
            // sendNotification is called directly rather than through a user service. With default
            // filtering, an unregistered service object is still queued.
            ISDCNotificationQueue.sendNotification("isextdc.created", unmonitored, 1L, 6, null);
            IData[] unfiltered = TestHost.notifications();

            // With OnlySendMonitoredObjectNotification=true, only the server object's notification
            // is kept, because the service object was never registered.
            restart(DEFAULT_CFG + "OnlySendMonitoredObjectNotification=true\n");
            ISDCNotificationQueue.sendNotification("isextdc.created", unmonitored, 2L, 6, null);
            ISDCNotificationQueue.sendNotification("isextdc.created", serverObject(), 3L, 6, null);
            IData[] filtered = TestHost.notifications();

            assertEquals(1, unfiltered.length);
            assertEquals(unmonitored, TestHost.get(unfiltered[0], "notifSource"));
            assertEquals(1, filtered.length);
            assertEquals(serverObject(), TestHost.get(filtered[0], "notifSource"));
        }
        finally
        {
            restart(DEFAULT_CFG);
        }
    }

    @Test
    void firstGetAttributesSwitchesMonitoringOnAndPushesTheConfiguredJournalLevel() throws Exception
    {
        // Clearing the monitored property and setting the journal level to -1 undo what earlier
        // tests' getAttributes calls set, so this test sees the first call's effect.
        Config.setProperty("watt.com.wm.isextdc.monitored", null);
        ISMonEvtMgr.create().setJournalLogFilterLevel(-1);
        assertFalse(ISDCNotificationQueue.isMonitored());

        // An empty ObjectNames list is enough to switch monitoring on.
        TestHost.invoke("com.wm.isextdc.GetAttributes", "getAttributes", new Object[] {"ObjectNames", new IData[0]});

        assertTrue(ISDCNotificationQueue.isMonitored());
        assertEquals("true", Config.getProperty("watt.com.wm.isextdc.monitored"));
        // The value 7 is journalLogFilterLevel from DEFAULT_CFG, now pushed to the monitoring
        // event manager.
        assertEquals(7, ISMonEvtMgr.create().getJournalLogFilterLevel());
    }
}
