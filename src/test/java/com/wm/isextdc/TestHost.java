package com.wm.isextdc;

import com.wm.app.b2b.server.Service;
import com.wm.app.b2b.server.dispatcher.trigger.TriggerManagementUtil;
import com.wm.app.b2b.server.jms.JMSSubsystem;
import com.wm.app.b2b.server.jms.consumer.JMSTrigger;
import com.wm.app.b2b.server.mon.EMailPort;
import com.wm.app.b2b.server.mon.FTPPort;
import com.wm.app.b2b.server.mon.HTTPPort;
import com.wm.app.b2b.server.mon.HTTPSPort;
import com.wm.app.b2b.server.mon.ISBrokerCommInfo;
import com.wm.app.b2b.server.mon.ISPackage;
import com.wm.app.b2b.server.mon.ISServer;
import com.wm.app.b2b.server.mon.SocketPort;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Does the host's part for the tests: gives the stand-in server its state, starts the package
 * and calls services as the host does. Each test class runs in a JVM of its own.
 */
final class TestHost
{
    static final String SYSTEM_PUBLISHER = "Software AG";

    static ISServer server()
    {
        return ISServer.create();
    }

    /**
     * A server of the given version with a system package, a third-party package (a flow, an
     * adapter and a Java service), one port of each kind, a scheduled task, a JDBC alias on a
     * pool, a connected broker, a JMS and a native trigger. The package itself lies in dir.
     */
    static void standardServer(String version, File dir)
    {
        ISServer server = server();
        server.setVersion(version);
        server.setServerPort(5555);
        server.addPackage(new ISPackage("WmISExtDC", SYSTEM_PUBLISHER, dir));
        server.addPackage(new ISPackage("SysTools", SYSTEM_PUBLISHER, null)).addService("sys.tools:ping", "java/unknown");
        ISPackage orders = new ISPackage("Orders", "Acme Corp", null);
        orders.addService("orders.flow:submit", "flow/default");
        orders.addService("orders.adapters:insertOrder", "AdapterService/unknown");
        orders.addService("com.wm.isextdc.TestServices:report", "java/unknown");
        server.addPackage(orders);
        server.addPort(new HTTPPort("HTTPListener@5555", 5555, "SysTools", true, "Regular"));
        server.addPort(new HTTPSPort("HTTPSListener@5543", 5543, "SysTools", "server.pem", "ca.pem", "Require Client Certificates", 2048, false));
        server.addPort(new FTPPort("FTPListener@8021", 8021, "SysTools"));
        server.addPort(new EMailPort("EmailListener@orders", 143, "Orders", 60, "Administrator", "", "orders.flow:submit", 2));
        server.addPort(new SocketPort("SocketListener@7001", 7001, "Orders"));
        pub.scheduler.addTask("task-1", "orders.flow:submit", "$any", System.currentTimeMillis() + 90500, "0");
        wm.server.jdbcpool.addPool("OrdersPool", "orders database", 1, 20, 2, 5, 60000);
        wm.server.jdbcpool.setPoolState("OrdersPool", true, 10, 6);
        wm.server.jdbcpool.addFunction("OrdersAudit", "order audit log", "OrdersPool");
        ISBrokerCommInfo.create().configure("Broker #1", "localhost:6849", "IS-Clients", new String[] {"is-orders"});
        ISBrokerCommInfo.create().setConnected(true);
        JMSSubsystem.getInstance().getJMSTriggerConfiguration().addJMSTrigger(new JMSTrigger("orders.triggers:onOrder", true));
        TriggerManagementUtil.setTrigger("orders.triggers:onInvoice", false);
    }

    /** PkgInit:init as the host calls it when it loads the package, then the server is ready. */
    static void start() throws Exception
    {
        invoke("com.wm.isextdc.PkgInit", "init");
        server().setReady();
    }

    static IData invoke(String folder, String service, Object[]... pairs) throws Exception
    {
        return Service.doInvoke(folder, service, IDataFactory.create(pairs));
    }

    /** One entry of a getAttributes request: an object name and the attributes asked of it. */
    static IData request(String objectName, String... attributes)
    {
        return IDataFactory.create(new Object[][] {{"objectname", objectName}, {"Attributes", attributes}});
    }

    static Object get(IData data, String key)
    {
        IDataCursor cursor = data.getCursor();
        return cursor.first(key) ? cursor.getValue() : null;
    }

    /** Every objectname of a model tree, depth first. */
    static List<String> objectNames(IData[] nodes)
    {
        List<String> names = new ArrayList<String>();
        if (nodes != null)
        {
            for (IData node : nodes)
            {
                names.add((String) get(node, "objectname"));
                names.addAll(objectNames((IData[]) get(node, "contains")));
            }
        }
        return names;
    }

    /** The queued notifications, taken from getNotifications. */
    static IData[] notifications() throws Exception
    {
        return (IData[]) get(invoke("com.wm.isextdc.GetNotifications", "getNotifications"), "notifications");
    }
}
