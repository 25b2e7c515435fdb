/*
 * Tests the package lifecycle. PkgInit:init registers the IntegrationServer bean and the WmISExtDC
 * package information and installs the config, and the server's ready event then registers
 * packages. PkgInit:shutdown unregisters all of these and clears the notification queue.
 * config:install and config:uninstall write and remove the ACL map and the version property. Each
 * test starts with no stored version and no aclmap_sm.cnf, and stop() shuts the package down after
 * any test that left it started, so the next test's init starts fresh.
 */
package com.wm.isextdc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wm.app.b2b.client.ServiceException;
import com.wm.app.b2b.server.Server;
import com.wm.data.IData;
import com.wm.isextdc.notification.ISDCNotificationQueue;
import com.wm.util.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;
import java.util.TreeSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Package init, server ready, shutdown, install / uninstall. */
class PkgInitTest
{
    /**
     * The stored config version: install sets it to 1.0 and uninstall removes it.
     */
    private static final String VERSION_PROPERTY = "watt.com.wm.isextdc.configVersion";

    /**
     * The monitorable class types the package information must report.
     */
    private static final String[] CLASS_TYPES = {
        "com.wm.isextdc.IntegrationServer", "com.wm.isextdc.AdapterService", "com.wm.isextdc.IsBrokerTransport",
        "com.wm.isextdc.IsEmailPort", "com.wm.isextdc.IsFtpPort", "com.wm.isextdc.IsHttpPort",
        "com.wm.isextdc.IsHttpsPort", "com.wm.isextdc.IsSocketPort", "com.wm.isextdc.IsPackage",
        "com.wm.isextdc.IsService", "com.wm.isextdc.IsRepoV2", "com.wm.isextdc.IsSchedulerTask",
        "com.wm.isextdc.IsScheduler", "com.wm.isextdc.IsCluster", "com.wm.isextdc.IsClusterServer",
        "com.wm.isextdc.IsJMSTrigger", "com.wm.isextdc.IsNativeTrigger", "com.wm.isextdc.IsJDBCFunctionalAlias"};

    /**
     * Set when a test leaves the package initialised, so stop() shuts it down exactly once, since
     * shutdown without init fails.
     */
    private boolean started;

    @BeforeAll
    static void server()
    {
        System.setProperty("watt.stub.serverDir", "target/pkginit-test/server");
        TestHost.standardServer("9.12", new File("target/pkginit-test"));
    }

    @BeforeEach
    void freshConfig()
    {
        // With no version and no ACL map, the next init must install again.
        Config.setProperty(VERSION_PROPERTY, null);
        aclMap().delete();
    }

    @AfterEach
    void stop() throws Exception
    {
        if (started)
            TestHost.invoke("com.wm.isextdc.PkgInit", "shutdown");
        started = false;
    }

    private static File aclMap()
    {
        return new File(Server.getConfDir(), "aclmap_sm.cnf");
    }

    private static Properties load(File file) throws Exception
    {
        Properties p = new Properties();
        InputStream in = new FileInputStream(file);
        try
        {
            p.load(in);
        }
        finally
        {
            in.close();
        }
        return p;
    }

    private static ISResourceManager rm()
    {
        return ISResourceManager.getResourceManager();
    }

    /** The IS bean and the package information registered, config installed. */
    private static void assertInitDone() throws Exception
    {
        Object bean = rm().getRegisteredObjectInstance(IntegrationServer.createObjectName());
        assertTrue(bean instanceof IntegrationServer);
        // The registered bean is the same instance getIntegrationServer returns.
        assertSame(IntegrationServer.getIntegrationServer(), bean);
        PackageInformation info = rm().getRegisteredPackageMap().get("WmISExtDC");
        // The set comparison ignores order, and the size check that follows catches duplicates the
        // set would hide.
        assertEquals(new TreeSet<String>(Arrays.asList(CLASS_TYPES)), new TreeSet<String>(info.getAllMonitorableClassTypes()));
        assertEquals(18, info.getAllMonitorableClassTypes().size());
        assertEquals("com.wm.isextdc.GetAttributes", info.getGetAttributesMethodFolderName());
        assertEquals("getAttributes", info.getGetAttributesMethodName());
        assertEquals("com.wm.isextdc.GetModel", info.getGetModelMethodFolderName());
        assertEquals("getModel", info.getGetModelMethodName());
        // The installed config shows as version 1.0 plus a written ACL map.
        assertEquals("1.0", Config.getProperty(VERSION_PROPERTY));
        assertTrue(aclMap().isFile());
    }

    @Test
    void initRegistersAndInstallsThenReadyRegistersPackages() throws Exception
    {
        TestHost.invoke("com.wm.isextdc.PkgInit", "init");
        started = true;
        assertInitDone();
        String orders = IsPackage.createObjectName("Orders");
        // init alone registers no packages; the server's ready event registers them.
        assertFalse(rm().isRegisteredObjectName(orders));

        TestHost.server().setReady();
        assertTrue(rm().getRegisteredObjectInstance(orders) instanceof IsPackage);
        assertEquals(orders, ((IsPackage) rm().getRegisteredObjectInstance(orders)).getObjectName());
        assertTrue(rm().getRegisteredObjectInstance(IsPackage.createObjectName("SysTools")) instanceof IsPackage);
    }

    @Test
    void secondInitIsNoOp() throws Exception
    {
        TestHost.start();
        started = true;
        String isName = IntegrationServer.createObjectName();
        // After a full start, the version is cleared and the bean unregistered. A second init that
        // did anything would bring them back, but both stay missing.
        Config.setProperty(VERSION_PROPERTY, null);
        rm().unregisterObject(isName);

        TestHost.invoke("com.wm.isextdc.PkgInit", "init");
        assertNull(Config.getProperty(VERSION_PROPERTY));
        assertFalse(rm().isRegisteredObjectName(isName));
    }

    @Test
    void shutdownCleansAndInitStartsOver() throws Exception
    {
        TestHost.start();
        String isName = IntegrationServer.createObjectName();
        String orders = IsPackage.createObjectName("Orders");
        assertTrue(rm().isRegisteredObjectName(orders));
        // This event is raised before shutdown and must not show up after init starts over.
        TestHost.server().raiseServerEvent(4, "old.svc:before");

        TestHost.invoke("com.wm.isextdc.PkgInit", "shutdown");
        assertNull(ISDCNotificationQueue.getISDCNotificationQueue());
        assertFalse(rm().isRegisteredObjectName(isName));
        assertFalse(rm().isRegisteredObjectName(orders));
        assertTrue(rm().getRegisteredPackageMap().isEmpty());

        TestHost.invoke("com.wm.isextdc.PkgInit", "init");
        started = true;
        assertInitDone();
        // The queue is new after init, so the event raised before shutdown is gone.
        assertEquals(0, TestHost.notifications().length);
        TestHost.server().setReady();
        assertTrue(rm().isRegisteredObjectName(orders));

        // the one IS bean stays subscribed: an event is queued once, not once per init
        TestHost.server().raiseServerEvent(5, "10.9.9.9");
        IData[] notifs = TestHost.notifications();
        assertEquals(1, notifs.length);
        assertEquals(isName, TestHost.get(notifs[0], "notifSource"));
    }

    @Test
    void shutdownWithoutInitFails() throws Exception
    {
        // shutdown is accepted once per init. Before any init, and right after a shutdown, it
        // throws ServiceException.
        assertThrows(ServiceException.class, () -> TestHost.invoke("com.wm.isextdc.PkgInit", "shutdown"));
        TestHost.start();
        TestHost.invoke("com.wm.isextdc.PkgInit", "shutdown");
        assertThrows(ServiceException.class, () -> TestHost.invoke("com.wm.isextdc.PkgInit", "shutdown"));
    }

    @Test
    void installWritesAclsAndVersionUninstallClearsIt() throws Exception
    {
        // server.cnf is read back to check the stored property beside the in-memory Config value.
        File serverCnf = new File(Server.getConfDir(), "server.cnf");
        TestHost.invoke("com.wm.isextdc.config", "install");
        Properties acls = load(aclMap());
        String[] groups = {acls.getProperty("com.wm.isextdc.browse"), acls.getProperty("com.wm.isextdc.read"),
            acls.getProperty("com.wm.isextdc.write"), acls.getProperty("com.wm.isextdc.execute")};
        // browse, read, write and execute are each granted to Administrators.
        assertArrayEquals(new String[] {"Administrators", "Administrators", "Administrators", "Administrators"}, groups);
        assertEquals("1.0", Config.getProperty(VERSION_PROPERTY));
        assertEquals("1.0", load(serverCnf).getProperty(VERSION_PROPERTY));

        TestHost.invoke("com.wm.isextdc.config", "uninstall");
        assertNull(Config.getProperty(VERSION_PROPERTY));
        assertNull(load(serverCnf).getProperty(VERSION_PROPERTY));
    }

    @Test
    void setupReinstallsOnlyBelowCurrentVersion() throws Exception
    {
        // A lower version ("0.5") and an unparsable one ("x") both trigger a reinstall: the ACL
        // map is written again and the version set to 1.0.
        for (String stored : new String[] {"0.5", "x"})
        {
            Config.setProperty(VERSION_PROPERTY, stored);
            aclMap().delete();
            config.setup();
            assertTrue(aclMap().isFile(), stored);
            assertEquals("1.0", Config.getProperty(VERSION_PROPERTY), stored);
        }
        // With the version now 1.0, setup does nothing, so the deleted ACL map stays absent.
        aclMap().delete();
        config.setup();
        assertFalse(aclMap().exists());
        assertEquals("1.0", Config.getProperty(VERSION_PROPERTY));
    }
}
