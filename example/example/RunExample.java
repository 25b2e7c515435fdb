/*
 * Drives one run end to end. It fills the server with packages, ports, a scheduler task, a JDBC
 * pool and functional alias, broker settings, two triggers and a cluster, then starts the package
 * and marks the server ready. It then calls getModel and walks the returned tree to build the
 * request for getAttributes. After that it has a user service send a notification, adds a package
 * and a port, reads getNotifications and shuts the package down. Everything the model should show
 * is set up before the start, and the shutdown comes last.
 */
package example;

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
import com.wm.isextdc.IDataLister;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Does the host's part: gives the stand-in server a few packages, ports, a scheduled task, a JDBC
 * alias, a broker, triggers and a cluster, starts the package, then calls its services as a
 * monitoring client would and prints what they return.
 */
public class RunExample
{
    /**
     * Each step calls Service.doInvoke with a class name, a method name and an IData pipeline;
     * only the outputs of the three monitoring calls are printed.
     */
    public static void main(String[] args) throws Exception
    {
        ISServer server = ISServer.create();
        server.setVersion("9.12");
        server.setServerPort(5555);
        server.addPackage(new ISPackage("WmISExtDC", "Software AG", new File(".")));
        server.addPackage(new ISPackage("SysTools", "Software AG", null)).addService("sys.tools:ping", "java/unknown");
        ISPackage orders = new ISPackage("Orders", "Acme Corp", null);
        orders.addService("orders.flow:submit", "flow/default");
        orders.addService("orders.adapters:insertOrder", "AdapterService/unknown");
        orders.addService("example.UserServices:backlog", "java/unknown");
        server.addPackage(orders);
        // Listens on 5555, the same number set as the server port above.
        server.addPort(new HTTPPort("HTTPListener@5555", 5555, "SysTools", true, "Regular"));
        server.addPort(new HTTPSPort("HTTPSListener@5543", 5543, "SysTools", "server.pem", "ca.pem", "Request Client Certificates", 2048, false));
        server.addPort(new FTPPort("FTPListener@8021", 8021, "SysTools"));
        server.addPort(new EMailPort("EmailListener@orders", 143, "Orders", 60, "Administrator", "", "orders.flow:submit", 2));
        server.addPort(new SocketPort("SocketListener@7001", 7001, "Orders"));
        // The run time is 90000 ms, that is 90 seconds, after the current time, so the task's
        // NextRun lies in the future when it is read below.
        pub.scheduler.addTask("task-1", "orders.flow:submit", "$any", System.currentTimeMillis() + 90000, "0");
        wm.server.jdbcpool.addPool("OrdersPool", "orders database", 1, 10, 2, 5, 60000);
        wm.server.jdbcpool.setPoolState("OrdersPool", true, 4, 3);
        wm.server.jdbcpool.addFunction("OrdersAudit", "order audit log", "OrdersPool");
        ISBrokerCommInfo.create().configure("Broker #1", "localhost:6849", "IS-Clients", new String[] {"is-orders"});
        ISBrokerCommInfo.create().setConnected(true);
        // One JMS trigger and one native trigger give the IsJMSTrigger and IsNativeTrigger rows of
        // ATTRIBUTES an object each to match, if the model lists them.
        JMSSubsystem.getInstance().getJMSTriggerConfiguration().addJMSTrigger(new JMSTrigger("orders.triggers:onOrder", true));
        TriggerManagementUtil.setTrigger("orders.triggers:onInvoice", false);
        wm.server.query.setCluster("OrdersCluster", "", "tsa1:9510", "", "");
        wm.server.query.addHost("node1:5555", "1200", "35", "20", "18", "3", "0");

        // the host loads the package and finishes starting
        Service.doInvoke("com.wm.isextdc.PkgInit", "init", IDataFactory.create());
        server.setReady();

        // the monitoring client
        IData model = Service.doInvoke("com.wm.isextdc.GetModel", "getModel",
            IDataFactory.create(new Object[][] {{"includeSystemPackages", "false"}}));
        print("getModel", model);

        // Flattens the tree under the model key into one request entry for each object whose kind
        // has a row in ATTRIBUTES.
        List<IData> objects = new ArrayList<IData>();
        collect((IData[]) get(model, "model"), objects);
        IData attributes = Service.doInvoke("com.wm.isextdc.GetAttributes", "getAttributes",
            IDataFactory.create(new Object[][] {{"ObjectNames", objects.toArray(new IData[0])}}));
        print("getAttributes", attributes);

        // a user's service reports a problem; a package and a port start
        Service.doInvoke("example.UserServices", "backlog", IDataFactory.create());
        // The Billing package and its port are created after getModel and getAttributes have run,
        // so those outputs cannot contain them; only the getNotifications call below comes later.
        ISPackage billing = new ISPackage("Billing", "Acme Corp", null);
        billing.addService("billing.flow:invoice", "flow/default");
        server.addPackage(billing);
        server.addPort(new HTTPPort("HTTPListener@6666", 6666, "Billing", false, "Regular"));

        print("getNotifications", Service.doInvoke("com.wm.isextdc.GetNotifications", "getNotifications", IDataFactory.create()));
        // Shutdown is the last call, after every use of the package's services.
        Service.doInvoke("com.wm.isextdc.PkgInit", "shutdown", IDataFactory.create());
    }

    /**
     * Each row is an object kind followed by the attribute names asked for it; collect matches the
     * kind against the object name's prefix up to the colon.
     */
    private static final String[][] ATTRIBUTES = {
        {"IntegrationServer", "DisplayName", "ObjectStatus"},
        {"IsPackage", "DisplayName", "ObjectStatus"},
        {"IsService", "ObjectStatus", "Count", "Stateless"},
        {"AdapterService", "ObjectStatus", "Caching"},
        {"IsHttpPort", "ObjectStatus", "ListenerPort", "Type"},
        {"IsHttpsPort", "ListenerPort", "ClientAuthentication"},
        {"IsFtpPort", "ListenerPort"},
        {"IsEmailPort", "ListenerPort", "CheckInterval"},
        {"IsSocketPort", "ListenerPort"},
        {"IsJMSTrigger", "ObjectStatus"},
        {"IsNativeTrigger", "ObjectStatus"},
        {"IsScheduler", "ObjectStatus", "NumberOfTasks"},
        {"IsSchedulerTask", "ObjectStatus", "Target", "NextRun"},
        {"IsBrokerTransport", "ObjectStatus", "BrokerHost", "Connected"},
        {"IsJDBCFunctionalAlias", "ObjectStatus", "AssignedConnections", "ConnectionUtilization"},
        {"IsCluster", "ObjectStatus", "NumberOfServers"},
        {"IsClusterServer", "ObjectStatus", "NumberOfRequests"},
    };

    /** Every object of the model tree with the attributes asked for its kind. */
    private static void collect(IData[] nodes, List<IData> objects)
    {
        // A node with no contains key ends the recursion there.
        if (nodes == null)
            return;
        for (IData node : nodes)
        {
            // A node without an objectname matches no row, but its children are still walked.
            String name = (String) get(node, "objectname");
            for (String[] kind : ATTRIBUTES)
            {
                // Because the prefix ends at the colon, IsHttpPort does not match an IsHttpsPort
                // name, and each name matches at most one row; for example
                // com.wm.isextdc.IsPackage:host=h,port=5555,name=Orders gets DisplayName and
                // ObjectStatus.
                if (name != null && name.startsWith("com.wm.isextdc." + kind[0] + ":"))
                {
                    // Copies the row without its first element, so a row of 4 strings gives 3
                    // attribute names.
                    String[] wanted = new String[kind.length - 1];
                    System.arraycopy(kind, 1, wanted, 0, wanted.length);
                    objects.add(IDataFactory.create(new Object[][] {{"objectname", name}, {"Attributes", wanted}}));
                }
            }
            // Depth first: a parent's entry is added before the entries of the objects it
            // contains.
            collect((IData[]) get(node, "contains"), objects);
        }
    }

    private static Object get(IData data, String key)
    {
        IDataCursor cursor = data.getCursor();
        // A missing key gives null, which callers read as no value or no children.
        return cursor.first(key) ? cursor.getValue() : null;
    }

    private static void print(String service, IData output)
    {
        System.out.println("==== " + service);
        System.out.println(IDataLister.toString(output));
    }
}
