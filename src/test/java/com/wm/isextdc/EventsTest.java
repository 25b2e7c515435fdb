/*
 * Drives a stubbed host server through events (a new package, new listener ports, a cluster
 * created and removed, denied service and IP access) and checks the notifications the package
 * emits for each. One-time setup gives the stub its own server directory, builds and starts a 9.12
 * server and keeps the server's object name, which is the expected source of log messages and the
 * origin of top-level objects. Each test first calls TestHost.notifications() and discards the
 * result, so the exact counts asserted later cover only what the test raised. Assertions index
 * from zero in the order the events were raised.
 */
package com.wm.isextdc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wm.app.b2b.server.mon.EMailPort;
import com.wm.app.b2b.server.mon.FTPPort;
import com.wm.app.b2b.server.mon.HTTPPort;
import com.wm.app.b2b.server.mon.HTTPSPort;
import com.wm.app.b2b.server.mon.ISPackage;
import com.wm.app.b2b.server.mon.ISPort;
import com.wm.app.b2b.server.mon.SocketPort;
import com.wm.data.IData;

import java.io.File;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Host events (new package, new port, cluster, server events) -> notifications. */
class EventsTest
{
    /**
     * Set once in setup and read by every test. It is the notifSource of log messages and the
     * origObject of objects that hang directly below the server.
     */
    private static String isName;

    @BeforeAll
    static void startPackage() throws Exception
    {
        // Set before the server is built and started, so the stub works below this test class's
        // own folder under target.
        System.setProperty("watt.stub.serverDir", "target/events-test/server");
        TestHost.standardServer("9.12", new File("target/events-test"));
        TestHost.start();
        // Read only after start, so it is the name the started package uses as a notification
        // source.
        isName = IntegrationServer.createObjectName();
    }

    @AfterAll
    static void stopPackage() throws Exception
    {
        // Runs the package's shutdown through the host, as the server does when the package
        // unloads.
        TestHost.invoke("com.wm.isextdc.PkgInit", "shutdown");
    }

    /**
     * Checks four fields of one notification. The severity is boxed because the stored value is
     * compared with equals against an Integer.
     */
    private static void assertNotification(IData notif, String type, String source, int severity, String origObject)
    {
        assertEquals(type, TestHost.get(notif, "notifType"));
        assertEquals(source, TestHost.get(notif, "notifSource"));
        assertEquals(Integer.valueOf(severity), TestHost.get(notif, "severity"));
        assertEquals(origObject, TestHost.get(notif, "origObject"));
    }

    /**
     * A log message always has the fixed type isextdc.logmessage and the server as its source, and
     * carries its text as a one-element messages array.
     */
    private static void assertMessage(IData notif, String message)
    {
        assertEquals("isextdc.logmessage", TestHost.get(notif, "notifType"));
        assertEquals(isName, TestHost.get(notif, "notifSource"));
        assertArrayEquals(new String[] {message}, (String[]) TestHost.get(notif, "messages"));
    }

    @Test
    void newPackageIsRegisteredAndAnnouncedWithItsServices() throws Exception
    {
        // Drains earlier notifications. Adding a package must produce exactly three.
        TestHost.notifications();
        ISPackage billing = new ISPackage("Billing", "Acme Corp", null);
        billing.addService("billing.flow:invoice", "flow/default");
        // The AdapterService/... type makes this service an AdapterService bean, while the flow
        // service becomes an IsService.
        billing.addService("billing.adapters:postInvoice", "AdapterService/unknown");
        // Adding the package registers a bean for it, announces the package first with the server
        // as its origin, and then announces each service with the package as its origin.
        TestHost.server().addPackage(billing);

        String pkgName = IsPackage.createObjectName("Billing");
        assertTrue(ISResourceManager.getResourceManager().getRegisteredObjectInstance(pkgName) instanceof IsPackage);
        IData[] notifs = TestHost.notifications();
        assertEquals(3, notifs.length);
        assertNotification(notifs[0], "isextdc.created", pkgName, 6, isName);
        assertNotification(notifs[1], "isextdc.created", IsService.createObjectName("Billing", "billing.flow:invoice"), 6, pkgName);
        assertNotification(notifs[2], "isextdc.created",
            AdapterService.createObjectName("Billing", "billing.adapters:postInvoice"), 6, pkgName);
    }

    @Test
    void newPortOfEachKindIsAnnouncedUnknownKindIsNot() throws Exception
    {
        TestHost.notifications();
        TestHost.server().addPort(new HTTPPort("HTTPListener@6001", 6001, "Orders", false, "Regular"));
        TestHost.server().addPort(new HTTPSPort("HTTPSListener@6002", 6002, "Orders", "s.pem", "ca.pem", "None", 2048, false));
        TestHost.server().addPort(new FTPPort("FTPListener@6003", 6003, "Orders"));
        TestHost.server().addPort(new EMailPort("EmailListener@billing", 110, "Orders", 30, "Administrator", "", "orders.flow:submit", 1));
        TestHost.server().addPort(new SocketPort("SocketListener@6005", 6005, "Orders"));
        // An anonymous ISPort subclass is of no kind the package knows. Six ports are added, but
        // only five notifications are expected.
        TestHost.server().addPort(new ISPort("OtherListener@6006", 6006, "Orders", false) {});

        IData[] notifs = TestHost.notifications();
        assertEquals(5, notifs.length);
        assertNotification(notifs[0], "isextdc.created", IsHttpPort.createObjectName("HTTPListener@6001"), 6, isName);
        assertNotification(notifs[1], "isextdc.created", IsHttpsPort.createObjectName("HTTPSListener@6002"), 6, isName);
        assertNotification(notifs[2], "isextdc.created", IsFtpPort.createObjectName("FTPListener@6003"), 6, isName);
        assertNotification(notifs[3], "isextdc.created", IsEmailPort.createObjectName("EmailListener@billing"), 6, isName);
        assertNotification(notifs[4], "isextdc.created", IsSocketPort.createObjectName("SocketListener@6005"), 6, isName);
    }

    @Test
    void clusterCreatedAndDeletedAreLogged() throws Exception
    {
        TestHost.notifications();
        // Setting and then removing the cluster yields two log messages, each quoting the cluster
        // name.
        wm.server.query.setCluster("EventsCluster", "", "tsa1:9510", "", "");
        wm.server.query.removeCluster();

        IData[] notifs = TestHost.notifications();
        assertEquals(2, notifs.length);
        assertMessage(notifs[0], "Integration Server Cluster 'EventsCluster' was just created.");
        assertMessage(notifs[1], "Integration Server Cluster 'EventsCluster' was just deleated.");
    }

    @Test
    void serviceAndIpAccessDeniedAreLogged() throws Exception
    {
        TestHost.notifications();
        // As the assertions show, event 4 carries a service name and event 5 an IP address, and
        // each becomes an access-denied message naming its argument.
        TestHost.server().raiseServerEvent(4, "a.b:c");
        TestHost.server().raiseServerEvent(5, "10.1.2.3");

        IData[] notifs = TestHost.notifications();
        assertEquals(2, notifs.length);
        assertMessage(notifs[0], "The service 'a.b:c' access denied");
        assertMessage(notifs[1], "The IP Address '10.1.2.3' access denied");
    }
}
