/*
 * Invokes the package's getModel service through the host on a stubbed 9.12 server and checks the
 * tree it returns, in which each node has an objectname and a contains array of child nodes. The
 * full model holds the server node with its resources and then the cluster folder, and the partial
 * ClusterModel holds only the folder. The tests cover the system-packages flag, an inactive
 * broker, repository servers by server version, a missing flag, cluster naming by version and
 * cache type, and another package that registers with the resource manager and serves its own
 * model and attributes. Tests that change the version, cluster, broker or registrations undo it,
 * either in the AfterEach method or in finally blocks.
 */
package com.wm.isextdc;

import static com.wm.isextdc.TestHost.request;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wm.app.b2b.server.mon.ISBrokerCommInfo;
import com.wm.app.b2b.server.mon.ISRepoV2;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The full model, the cluster model and the models of other packages. */
public class GetModelTest
{
    /**
     * The folder node's object name. It is the second top-level node of the full model and the
     * only node of the partial cluster model.
     */
    private static final String CLUSTER_FOLDER = "com.wm.isextdc.IsClusterFolder:name=IsClusters";
    private static final String BROKER_HOST = "localhost:6849";

    @BeforeAll
    static void startPackage() throws Exception
    {
        TestHost.standardServer("9.12", new File("target/GetModelTest-pkg"));
        TestHost.start();
    }

    @AfterEach
    void restoreVersion()
    {
        // Several tests switch the server version, and the other tests expect 9.12.
        TestHost.server().setVersion("9.12");
    }

    /**
     * Each argument is a name/value pair for the service input. The result is null when the
     * service writes no model.
     */
    private static IData[] model(Object[]... input) throws Exception
    {
        return (IData[]) TestHost.get(TestHost.invoke("com.wm.isextdc.GetModel", "getModel", input), "model");
    }

    private static IData[] fullModel(String includeSystemPackages) throws Exception
    {
        // The flag is passed as a string, and the tests below use false, FALSE-style TRUE and omit
        // it.
        return model(new Object[] {"includeSystemPackages", includeSystemPackages});
    }

    /** The objectnames of the direct children of a node. */
    private static List<String> children(IData node)
    {
        List<String> names = new ArrayList<String>();
        for (IData child : (IData[]) TestHost.get(node, "contains"))
        {
            names.add((String) TestHost.get(child, "objectname"));
        }
        return names;
    }

    /**
     * Returns the first direct child with that name, or null if there is none, which makes a
     * caller's next lookup fail.
     */
    private static IData child(IData node, String name)
    {
        for (IData child : (IData[]) TestHost.get(node, "contains"))
        {
            if (name.equals(TestHost.get(child, "objectname")))
            {
                return child;
            }
        }
        return null;
    }

    /** The nodes of the cluster folder, read from the partial model. */
    private static IData[] clusterNodes() throws Exception
    {
        // The partial model's first node is the cluster folder, so its contains are the clusters.
        IData[] model = model(new Object[] {"getPartialModel", "ClusterModel"});
        return (IData[]) TestHost.get(model[0], "contains");
    }

    @Test
    void fullModelHoldsTheServerWithItsResourcesThenTheClusterFolder() throws Exception
    {
        IData[] model = fullModel("false");

        // Exactly two top-level nodes: the server first, then the cluster folder.
        assertEquals(2, model.length);
        assertEquals(IntegrationServer.createObjectName(), TestHost.get(model[0], "objectname"));
        String task = IsSchedulerTask.createObjectName("orders.flow:submit", "task-1");
        // A scheduler task's name ends with the server port followed by the service name and the
        // task id.
        assertTrue(task.endsWith(",port=5555,name=orders.flow:submit taskId=task-1"), task);
        // The server's children come in a fixed order: packages, then ports by kind, triggers, the
        // scheduler, the broker and the JDBC alias. System packages are absent with the flag
        // false.
        assertEquals(Arrays.asList(
            IsPackage.createObjectName("Orders"),
            IsHttpPort.createObjectName("HTTPListener@5555"),
            IsHttpsPort.createObjectName("HTTPSListener@5543"),
            IsFtpPort.createObjectName("FTPListener@8021"),
            IsEmailPort.createObjectName("EmailListener@orders"),
            IsSocketPort.createObjectName("SocketListener@7001"),
            IsJMSTrigger.createObjectName("orders.triggers:onOrder"),
            IsNativeTrigger.createObjectName("orders.triggers:onInvoice"),
            IsScheduler.createObjectName(),
            IsBrokerTransport.createObjectName("Broker #1", BROKER_HOST),
            IsJDBCFunctionalAlias.createObjectName("OrdersAudit")), children(model[0]));
        assertEquals(Arrays.asList(
            IsService.createObjectName("Orders", "orders.flow:submit"),
            AdapterService.createObjectName("Orders", "orders.adapters:insertOrder"),
            IsService.createObjectName("Orders", "com.wm.isextdc.TestServices:report")),
            children(child(model[0], IsPackage.createObjectName("Orders"))));
        assertEquals(Arrays.asList(task), children(child(model[0], IsScheduler.createObjectName())));
        assertEquals(CLUSTER_FOLDER, TestHost.get(model[1], "objectname"));
        // With no cluster configured, the folder is still returned but empty.
        assertEquals(0, ((IData[]) TestHost.get(model[1], "contains")).length);

        // TRUE in capitals adds system packages, this package itself among them, together with
        // their services.
        List<String> withSystem = TestHost.objectNames(fullModel("TRUE"));
        assertTrue(withSystem.contains(IsPackage.createObjectName("WmISExtDC")));
        assertTrue(withSystem.contains(IsPackage.createObjectName("SysTools")));
        assertTrue(withSystem.contains(IsService.createObjectName("SysTools", "sys.tools:ping")));
    }

    @Test
    void brokerTransportIsLeftOutOnlyWhileInactive() throws Exception
    {
        String broker = IsBrokerTransport.createObjectName("Broker #1", BROKER_HOST);
        ISBrokerCommInfo info = ISBrokerCommInfo.create();
        try
        {
            // A disconnected broker is reported as FAILED but stays in the model.
            info.setConnected(false);
            assertTrue(TestHost.objectNames(fullModel("false")).contains(broker), "a FAILED broker stays");

            // Clearing the broker configuration makes it inactive, and then no broker node appears
            // anywhere.
            info.configure(null, null, null, new String[0]);
            List<String> names = TestHost.objectNames(fullModel("false"));
            assertFalse(names.stream().anyMatch(n -> n.startsWith("com.wm.isextdc.IsBrokerTransport:")), names.toString());
        }
        finally
        {
            // Restores the configuration the other tests rely on, even if an assertion failed.
            info.configure("Broker #1", BROKER_HOST, "IS-Clients", new String[] {"is-orders"});
            info.setConnected(true);
        }
    }

    @Test
    void repositoryServersAppearOnlyBelowVersion71() throws Exception
    {
        TestHost.server().addRepoV2Server(new ISRepoV2("repo1", "localhost", 5556, true, "/repo", null, null, null));
        String repo = "com.wm.isextdc.IsRepoV2:name=repo1";

        // At 7.0 the repository server is a direct child of the server node. At 9.12 it is absent
        // from the whole tree.
        TestHost.server().setVersion("7.0");
        assertTrue(children(fullModel("false")[0]).contains(repo));

        TestHost.server().setVersion("9.12");
        assertFalse(TestHost.objectNames(fullModel("false")).contains(repo));
    }

    @Test
    void withoutTheFlagNoModelIsWritten() throws Exception
    {
        // With neither the flag nor a partial model, no model key is written.
        IData out = TestHost.invoke("com.wm.isextdc.GetModel", "getModel");
        assertNull(TestHost.get(out, "model"));

        // any partial model other than ClusterModel falls through to the full model and its flag
        out = TestHost.invoke("com.wm.isextdc.GetModel", "getModel", new Object[] {"getPartialModel", "PortModel"});
        assertNull(TestHost.get(out, "model"));
    }

    @Test
    void partialClusterModelHoldsOnlyTheClusterFolder() throws Exception
    {
        wm.server.query.setCluster("OrdersCluster", "", "tsa1:9510", "", "");
        try
        {
            // The partial model name matches without regard to case.
            IData[] model = model(new Object[] {"getPartialModel", "clustermodel"});

            assertEquals(1, model.length);
            assertEquals(CLUSTER_FOLDER, TestHost.get(model[0], "objectname"));
            // At 9.12 the cluster is named by its tsaURLs.
            assertEquals(Arrays.asList("com.wm.isextdc.IsCluster:name=OrdersCluster tsaURLs=tsa1:9510"), children(model[0]));
        }
        finally
        {
            wm.server.query.removeCluster();
        }
    }

    @Test
    void clusterIsFoundAndNamedByServerVersion() throws Exception
    {
        // A discovery address and port are given as well, so the naming rules of older versions
        // can be checked.
        wm.server.query.setCluster("OrdersCluster", "", "tsa1:9510", "224.0.0.1", "5000");
        wm.server.query.addHost("node1:5555", "1200", "35", "20", "18", "3", "0");
        wm.server.query.addHost("node2:5555", "800", "40", "10", "12", "1", "0");
        try
        {
            IData[] full = fullModel("false");
            IData cluster = ((IData[]) TestHost.get(full[1], "contains"))[0];
            assertEquals("com.wm.isextdc.IsCluster:name=OrdersCluster tsaURLs=tsa1:9510", TestHost.get(cluster, "objectname"));
            assertEquals(Arrays.asList(
                "com.wm.isextdc.IsClusterServer:name=OrdersCluster server=node1:5555",
                "com.wm.isextdc.IsClusterServer:name=OrdersCluster server=node2:5555"), children(cluster));

            TestHost.server().setVersion("10.5"); // versions compare by number, not by text
            // 10.5 gives the same name as 9.12, so it is treated as the newer version.
            assertEquals(TestHost.get(cluster, "objectname"), TestHost.get(clusterNodes()[0], "objectname"));

            String byDiscovery = "com.wm.isextdc.IsCluster:name=OrdersCluster discoveryAddress=224.0.0.1 discoveryPort=5000";
            // Both of these versions name the cluster by discovery address and port instead of
            // tsaURLs.
            for (String version : new String[] {"8.0.5", "7.5"})
            {
                TestHost.server().setVersion(version);
                IData[] nodes = clusterNodes();
                assertEquals(1, nodes.length, version);
                assertEquals(byDiscovery, TestHost.get(nodes[0], "objectname"), version);
            }

            // At 8.2.5 a cluster appears only with the COHERENCE cache type. It is then named by
            // discovery, with both servers as children.
            TestHost.server().setVersion("8.2.5");
            assertEquals(0, clusterNodes().length, "8.2.5 without a cache type");
            wm.server.query.setCluster("OrdersCluster", "EHCACHE", "tsa1:9510", "224.0.0.1", "5000");
            assertEquals(0, clusterNodes().length, "8.2.5 with EHCACHE");
            wm.server.query.setCluster("OrdersCluster", "COHERENCE", "tsa1:9510", "224.0.0.1", "5000");
            IData[] nodes = clusterNodes();
            assertEquals(1, nodes.length, "8.2.5 with COHERENCE");
            assertEquals(byDiscovery, TestHost.get(nodes[0], "objectname"));
            assertEquals(2, children(nodes[0]).size());
        }
        finally
        {
            wm.server.query.removeCluster();
        }
    }

    @Test
    void anotherRegisteredPackageIsServedByGetModelAndGetAttributes() throws Exception
    {
        String w1 = "com.acme.Widget:name=w1";
        String w2 = "com.acme.Widget:name=w2";
        List<String> types = new ArrayList<String>(Arrays.asList("com.acme.Widget"));
        String folder = AcmeMonitor.class.getName();
        // Registers a package by naming its attribute and model services and the class that holds
        // them, with com.acme.Widget as the type it serves.
        ISResourceManager.getResourceManager().registerPackage("AcmeMon",
            new PackageInformation("AcmeMon", "getAttributes", folder, "getModel", folder, types));
        try
        {
            IData[] model = fullModel("false");
            // The other package's node is merged below the server node, and its empty contains is
            // kept.
            IData widget = child(model[0], w1);
            assertEquals(0, ((IData[]) TestHost.get(widget, "contains")).length);

            int callsBefore = AcmeMonitor.calls;
            IData out = TestHost.invoke("com.wm.isextdc.GetAttributes", "getAttributes", new Object[] {"ObjectNames", new IData[] {
                request(w1, "Speed", "Color"), request(w2, "Speed")}});
            // Both widget objects are handed to the other package in one getAttributes call.
            assertEquals(callsBefore + 1, AcmeMonitor.calls);
            Map<String, Map<String, Object>> values = new HashMap<String, Map<String, Object>>();
            for (IData object : (IData[]) TestHost.get(out, "ObjectNames"))
            {
                Map<String, Object> attributes = new HashMap<String, Object>();
                for (IData attribute : (IData[]) TestHost.get(object, "Attributes"))
                {
                    attributes.put((String) TestHost.get(attribute, "attributename"), TestHost.get(attribute, "attributevalue"));
                }
                values.put((String) TestHost.get(object, "objectname"), attributes);
            }
            assertEquals("Speed of " + w1, values.get(w1).get("Speed"));
            assertEquals("Color of " + w1, values.get(w1).get("Color"));
            assertEquals("Speed of " + w2, values.get(w2).get("Speed"));
        }
        finally
        {
            ISResourceManager.getResourceManager().unregisterPackage("AcmeMon");
        }
        // After unregistering, the package's nodes no longer appear in the model.
        assertFalse(TestHost.objectNames(fullModel("false")).contains(w1));
    }

    /** The services of another package that registered with the resource manager. */
    public static class AcmeMonitor
    {
        /**
         * Counts getAttributes calls across all tests. It is never reset, so callers compare
         * against a value read before the call.
         */
        static int calls;

        /**
         * Inserts a single node, not an array, under model, holding one widget with no children.
         */
        public static void getModel(IData pipeline)
        {
            IData model = IDataFactory.create(new Object[][] {
                {"objectname", "com.acme.Widget:name=w1"}, {"contains", new IData[0]}});
            pipeline.getCursor().insertAfter("model", model);
        }

        /**
         * Answers each requested attribute with the attribute name, " of " and the object name.
         */
        public static void getAttributes(IData pipeline)
        {
            calls++;
            IDataCursor cursor = pipeline.getCursor();
            cursor.first("ObjectNames");
            IData[] objects = (IData[]) cursor.getValue();
            // The input array is deleted before the answers are inserted under the same key, so
            // ObjectNames holds only the answers.
            cursor.delete();
            IData[] answers = new IData[objects.length];
            for (int i = 0; i < objects.length; i++)
            {
                String name = (String) TestHost.get(objects[i], "objectname");
                String[] wanted = (String[]) TestHost.get(objects[i], "Attributes");
                IData[] attributes = new IData[wanted.length];
                for (int j = 0; j < wanted.length; j++)
                {
                    attributes[j] = IDataFactory.create(new Object[][] {
                        {"attributename", wanted[j]}, {"attributevalue", wanted[j] + " of " + name}});
                }
                // Answers keep the request order, and each object has one pair per wanted
                // attribute.
                answers[i] = IDataFactory.create(new Object[][] {{"objectname", name}, {"Attributes", attributes}});
            }
            pipeline.getCursor().insertAfter("ObjectNames", answers);
        }
    }
}
