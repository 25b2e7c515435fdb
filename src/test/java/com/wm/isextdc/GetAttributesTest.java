/*
 * Runs the package's getAttributes service through the host against a stubbed 9.12 server that
 * also has a second repository, a cluster and one cluster node, and compares the returned values
 * object by object. The getAttributes helper flattens the service's nested answer (objects holding
 * a list of name/value pairs) into an insertion-ordered map, so a whole answer compares with one
 * assertEquals and the order of answered objects can be read back. The tests cover one object of
 * each type, scheduler-task status and seconds to the next run, JDBC aliases on a failed pool and
 * on an empty pool, a port removed after its bean exists, bean cleanup, and objects that cannot be
 * served. Setup state is shared, and pools, tasks and ports that a test adds stay for later tests.
 */
package com.wm.isextdc;

import static com.wm.isextdc.TestHost.request;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wm.app.b2b.server.mon.HTTPPort;
import com.wm.app.b2b.server.mon.ISRepoV2;
import com.wm.app.b2b.server.mon.event.ISMonEvtMgr;
import com.wm.data.IData;
import com.wm.data.IDataFactory;
import com.wm.util.Config;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Attribute values of the objects of every type the factory knows. */
public class GetAttributesTest
{
    @BeforeAll
    static void startPackage() throws Exception
    {
        // The repository server has to be added before start so that it exists when the package
        // starts.
        TestHost.standardServer("9.12", new File("target/GetAttributesTest-pkg"));
        TestHost.server().addRepoV2Server(new ISRepoV2("repo1", "repohost", 5556, true, "/repo", null, null, null));
        TestHost.start();
        // The cluster and its node are set through the query stub after start. The node's 1200 and
        // 3 come back below as NumberOfRequests and TotalServiceErrors, still as strings.
        wm.server.query.setCluster("OrdersCluster", "", "tsa1:9510", "", "");
        wm.server.query.addHost("node1:5555", "1200", "35", "20", "18", "3", "0");
    }

    /** getAttributes as the host runs it; the answer as objectname -> attributename -> attributevalue. */
    private static Map<String, Map<String, Object>> getAttributes(IData... objects) throws Exception
    {
        // The input is ObjectNames, an array of requests. The answer uses the same key, and each
        // object carries objectname and an Attributes list of attributename/attributevalue pairs.
        IData out = TestHost.invoke("com.wm.isextdc.GetAttributes", "getAttributes", new Object[] {"ObjectNames", objects});
        // Insertion order keeps the service's answer order. Map equality ignores order, so tests
        // check order separately through keySet or values arrays.
        Map<String, Map<String, Object>> values = new LinkedHashMap<String, Map<String, Object>>();
        for (IData object : (IData[]) TestHost.get(out, "ObjectNames"))
        {
            Map<String, Object> attributes = new LinkedHashMap<String, Object>();
            for (IData attribute : (IData[]) TestHost.get(object, "Attributes"))
            {
                attributes.put((String) TestHost.get(attribute, "attributename"), TestHost.get(attribute, "attributevalue"));
            }
            values.put((String) TestHost.get(object, "objectname"), attributes);
        }
        return values;
    }

    /**
     * Builds a map from alternating name and value arguments, so map("a", 1, "b", null) gives
     * {a=1, b=null}. Values may be null, but an odd number of arguments fails at pairs[i + 1].
     */
    private static Map<String, Object> map(Object... pairs)
    {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2)
        {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    void attributesOfEveryObjectTypeAndTheFirstCallSwitchesMonitoringOn() throws Exception
    {
        // Monitoring is switched off and the journal filter set to -1 first. The last two
        // assertions then prove that the first getAttributes call turned them to true and 4.
        Config.setProperty(DefaultDefines.ISDCMONITORED_PROPERTY, "false");
        ISMonEvtMgr.create().setJournalLogFilterLevel(-1);
        try
        {
            // The run fails but is still counted, which is why the flow expects Count 1 and
            // ErrorCount 1.
            TestHost.invoke("orders.flow", "submit"); // the server counts the run, which fails: no Java class
        }
        catch (Exception expected)
        {
        }
        // NumberOfTasks is compared with the stub's own task count, because other tests may add
        // tasks before this one runs.
        int tasks = ((String[]) TestHost.get(TestHost.invoke("pub.scheduler", "getTaskIDs"), "taskIDs")).length;

        String is = IntegrationServer.createObjectName();
        String pkg = IsPackage.createObjectName("Orders");
        String flow = IsService.createObjectName("Orders", "orders.flow:submit");
        String adapter = AdapterService.createObjectName("Orders", "orders.adapters:insertOrder");
        String repo = IsRepoV2.createObjectName("repo1");
        String broker = IsBrokerTransport.createObjectName("Broker #1", "localhost:6849");
        // Cluster names embed the tsaURLs, and cluster-server names embed server=host:port. Both
        // must match what setup created.
        String cluster = IsCluster.createObjectName("OrdersCluster tsaURLs=tsa1:9510");
        String clusterServer = IsClusterServer.createObjectName("OrdersCluster server=node1:5555");
        String scheduler = IsScheduler.createObjectName();
        String task = IsSchedulerTask.createObjectName("orders.flow:submit", "task-1");
        String http = IsHttpPort.createObjectName("HTTPListener@5555");
        String https = IsHttpsPort.createObjectName("HTTPSListener@5543");
        String ftp = IsFtpPort.createObjectName("FTPListener@8021");
        String email = IsEmailPort.createObjectName("EmailListener@orders");
        String socket = IsSocketPort.createObjectName("SocketListener@7001");
        String jms = IsJMSTrigger.createObjectName("orders.triggers:onOrder");
        String nativeTrigger = IsNativeTrigger.createObjectName("orders.triggers:onInvoice");
        String alias = IsJDBCFunctionalAlias.createObjectName("OrdersAudit");

        // All eighteen objects go into one call, each asking for a few attributes of its own type.
        Map<String, Map<String, Object>> values = getAttributes(
            request(is, "DisplayName", "ObjectStatus"),
            request(pkg, "DisplayName", "ObjectStatus"),
            request(flow, "Count", "ErrorCount", "Stateless"),
            request(adapter, "ObjectStatus", "Caching"),
            request(repo, "SystemName", "Port", "PrimaryServer", "RepoFileSystemBased"),
            request(broker, "ObjectStatus", "BrokerName", "Connected", "ClientGroup"),
            request(cluster, "ObjectStatus", "NumberOfServers"),
            request(clusterServer, "NumberOfRequests", "TotalServiceErrors", "ObjectStatus"),
            request(scheduler, "ObjectStatus", "NumberOfTasks"),
            request(task, "ObjectStatus", "Target"),
            request(http, "ListenerPort", "Type"),
            request(https, "ListenerPort", "ClientAuthentication"),
            request(ftp, "ListenerPort"),
            request(email, "ListenerPort", "CheckInterval"),
            request(socket, "ListenerPort", "Package"),
            request(jms, "ObjectStatus"),
            request(nativeTrigger, "ObjectStatus"),
            request(alias, "ObjectStatus", "MaxConnections", "AssignedConnections", "ConnectionUtilization"));

        Map<String, Map<String, Object>> expected = new LinkedHashMap<String, Map<String, Object>>();
        expected.put(is, map("DisplayName", "Integration Server", "ObjectStatus", "OPERATIONAL"));
        expected.put(pkg, map("DisplayName", "Orders", "ObjectStatus", "OPERATIONAL"));
        // Value types matter: equals does not treat 1 and 1L, or 30 and 30.0, as equal. Counts are
        // Long, flags are Boolean, ports and sizes are Integer.
        expected.put(flow, map("Count", 1L, "ErrorCount", 1L, "Stateless", true));
        expected.put(adapter, map("ObjectStatus", "OPERATIONAL", "Caching", false));
        expected.put(repo, map("SystemName", "repo1", "Port", 5556, "PrimaryServer", true, "RepoFileSystemBased", true));
        expected.put(broker, map("ObjectStatus", "OPERATIONAL", "BrokerName", "Broker #1", "Connected", true, "ClientGroup", "IS-Clients"));
        expected.put(cluster, map("ObjectStatus", "OPERATIONAL", "NumberOfServers", 1));
        expected.put(clusterServer, map("NumberOfRequests", "1200", "TotalServiceErrors", "3", "ObjectStatus", "OPERATIONAL"));
        expected.put(scheduler, map("ObjectStatus", "OPERATIONAL", "NumberOfTasks", tasks));
        expected.put(task, map("ObjectStatus", "OPERATIONAL", "Target", "Any Server"));
        expected.put(http, map("ListenerPort", 5555, "Type", "Regular"));
        expected.put(https, map("ListenerPort", 5543, "ClientAuthentication", "Require Client Certificates"));
        expected.put(ftp, map("ListenerPort", 8021));
        expected.put(email, map("ListenerPort", 143, "CheckInterval", 60));
        expected.put(socket, map("ListenerPort", 7001, "Package", "Orders"));
        expected.put(jms, map("ObjectStatus", "OPERATIONAL"));
        // The JMS trigger reports OPERATIONAL while the native trigger reports INACTIVE.
        expected.put(nativeTrigger, map("ObjectStatus", "INACTIVE"));
        // The utilization is a percentage: 6 assigned out of a maximum of 20 gives 6 / 20 * 100 =
        // 30.0.
        expected.put(alias, map("ObjectStatus", "OPERATIONAL", "MaxConnections", 20, "AssignedConnections", 6, "ConnectionUtilization", 30.0));
        assertEquals(expected, values);

        // This property is checked as the string true after the call, although the test set it to
        // false before.
        assertEquals("true", Config.getProperty("watt.com.wm.isextdc.monitored"));
        assertEquals(4, ISMonEvtMgr.create().getJournalLogFilterLevel());
    }

    @Test
    void schedulerTaskStatusTargetAndNextRun() throws Exception
    {
        long now = System.currentTimeMillis();
        // The last argument is a task state, and the assertions map it: 0 and 1 answer
        // OPERATIONAL, 2 answers FAILED with NextRun -1, and 3 (with a run time already past)
        // answers FAILED with NextRun 0. $any maps to Any Server, $all to All Servers, and a host
        // name is kept as given.
        pub.scheduler.addTask("st-ready", "orders.flow:submit", "$any", now + 90500, "0");
        pub.scheduler.addTask("st-running", "orders.flow:submit", "node2:5555", now + 3600500, "1");
        pub.scheduler.addTask("st-suspended", "orders.flow:submit", "$any", now + 90500, "2");
        pub.scheduler.addTask("st-expired", "orders.flow:submit", "$any", now - 10000, "3");
        pub.scheduler.addTask("st-all", "orders.flow:submit", "$all", now + 90500, "0");
        String[] ids = {"st-ready", "st-running", "st-suspended", "st-expired", "st-all"};
        IData[] requests = new IData[ids.length];
        for (int i = 0; i < ids.length; i++)
        {
            requests[i] = request(IsSchedulerTask.createObjectName("orders.flow:submit", ids[i]), "ObjectStatus", "Target", "NextRun");
        }

        Map<String, Map<String, Object>> values = getAttributes(requests);

        // NextRun depends on elapsed time, so it is removed from the two live tasks and
        // range-checked. The rest of each answer is then compared exactly.
        long readyLeft = (Long) values.get(IsSchedulerTask.createObjectName("orders.flow:submit", "st-ready")).remove("NextRun");
        long runningLeft = (Long) values.get(IsSchedulerTask.createObjectName("orders.flow:submit", "st-running")).remove("NextRun");
        // NextRun is in whole seconds: 90500 ms ahead allows 90 at once and down to 85 if the test
        // runs slowly, and 3600500 ms allows 3600 down to 3595.
        assertTrue(readyLeft >= 85 && readyLeft <= 90, "NextRun " + readyLeft);
        assertTrue(runningLeft >= 3595 && runningLeft <= 3600, "NextRun " + runningLeft);
        // The values are compared as a list in answer order, which follows the request order. The
        // $all task has no next run and answers null.
        assertEquals(Arrays.asList(
            map("ObjectStatus", "OPERATIONAL", "Target", "Any Server"),
            map("ObjectStatus", "OPERATIONAL", "Target", "node2:5555"),
            map("ObjectStatus", "FAILED", "Target", "Any Server", "NextRun", -1L),
            map("ObjectStatus", "FAILED", "Target", "Any Server", "NextRun", 0L),
            map("ObjectStatus", "OPERATIONAL", "Target", "All Servers", "NextRun", null)),
            Arrays.asList(values.values().toArray()));
    }

    @Test
    void jdbcAliasOfAnUnansweringPoolFailsAndMaxZeroHasNoUtilization() throws Exception
    {
        wm.server.jdbcpool.addPool("DownPool", "down database", 1, 10, 2, 5, 60000);
        // The pool state is set to false here, and the alias on this pool is expected to report
        // FAILED.
        wm.server.jdbcpool.setPoolState("DownPool", false, 4, 1);
        wm.server.jdbcpool.addFunction("DownAudit", "audit on a down pool", "DownPool");
        wm.server.jdbcpool.addPool("ZeroPool", "pool without connections", 0, 0, 2, 5, 60000);
        wm.server.jdbcpool.setPoolState("ZeroPool", true, 5, 2);
        wm.server.jdbcpool.addFunction("ZeroAudit", "audit on an empty pool", "ZeroPool");
        String down = IsJDBCFunctionalAlias.createObjectName("DownAudit");
        String zero = IsJDBCFunctionalAlias.createObjectName("ZeroAudit");

        Map<String, Map<String, Object>> values = getAttributes(
            request(down, "ObjectStatus", "AssignedConnections", "ConnectionUtilization"),
            request(zero, "ObjectStatus", "AssignedConnections", "ConnectionUtilization"));

        // 1 assigned connection giving 10.0 fits a maximum of 10. The pool with a maximum of zero
        // answers null utilization rather than dividing by zero.
        assertEquals(map("ObjectStatus", "FAILED", "AssignedConnections", 1, "ConnectionUtilization", 10.0), values.get(down));
        assertEquals(map("ObjectStatus", "OPERATIONAL", "AssignedConnections", 2, "ConnectionUtilization", null), values.get(zero));
    }

    @Test
    void portRemovedAfterItsBeanExistsAnswersNull() throws Exception
    {
        // The port is added after start, and its bean is built by the first request.
        HTTPPort port = new HTTPPort("HTTPListener@6001", 6001, "Orders", false, "Diagnostic");
        TestHost.server().addPort(port);
        String name = IsHttpPort.createObjectName("HTTPListener@6001");
        assertEquals(map("ListenerPort", 6001, "Type", "Diagnostic"), getAttributes(request(name, "ListenerPort", "Type")).get(name));

        // Removing the port leaves the bean in place. The object is still answered, but with null
        // for every attribute rather than being left out.
        TestHost.server().removePort(port);

        Map<String, Object> values = getAttributes(request(name, "ListenerPort", "Type")).get(name);
        assertEquals(map("ListenerPort", null, "Type", null), values);
    }

    @Test
    void cleaningUpOneBeanLeavesTheOthersAndLaterBeansAnswering() throws Exception
    {
        // One request for each bean kind that has to survive cleanup of a twin, plus the broker
        // handled separately below.
        IData[] requests = {
            request(IsHttpPort.createObjectName("HTTPListener@5555"), "ListenerPort"),
            request(IsHttpsPort.createObjectName("HTTPSListener@5543"), "ListenerPort"),
            request(IsFtpPort.createObjectName("FTPListener@8021"), "ListenerPort"),
            request(IsEmailPort.createObjectName("EmailListener@orders"), "ListenerPort"),
            request(IsSocketPort.createObjectName("SocketListener@7001"), "ListenerPort"),
            request(IsJDBCFunctionalAlias.createObjectName("OrdersAudit"), "MaxConnections"),
            request(IsScheduler.createObjectName(), "ObjectStatus"),
            request(IsSchedulerTask.createObjectName("orders.flow:submit", "task-1"), "Target"),
            request(IsCluster.createObjectName("OrdersCluster tsaURLs=tsa1:9510"), "NumberOfServers"),
            request(IsClusterServer.createObjectName("OrdersCluster server=node1:5555"), "NumberOfRequests")};
        String broker = IsBrokerTransport.createObjectName("Broker #1", "localhost:6849");
        Map<String, Map<String, Object>> before = getAttributes(requests);
        Map<String, Object> brokerBefore = getAttributes(request(broker, "BrokerName", "Connected")).get(broker);
        assertEquals(10, before.size());
        // Before cleanup all ten objects are answered and none has a null value, so any null after
        // cleanup would stand out.
        assertTrue(before.values().stream().noneMatch(v -> v.containsValue(null)), before.toString());

        // a second bean of each kind is cleaned up while the registered ones stay in use
        for (IData object : requests)
        {
            // The factory builds a second, unregistered bean for the same name. Cleaning it up
            // must not stop the registered bean from answering.
            ISExtDCObjectFactory.create((String) TestHost.get(object, "objectname")).cleanup();
        }
        // the broker bean is dropped and cleaned up as unregisterPackage does; the next call builds it anew
        ((ISExtDCBaseObjectBean) ISResourceManager.getResourceManager().unregisterObject(broker)).cleanup();

        assertEquals(before, getAttributes(requests));
        assertEquals(brokerBefore, getAttributes(request(broker, "BrokerName", "Connected")).get(broker));
        assertEquals(map("BrokerName", "Broker #1", "Connected", true), brokerBefore);
    }

    @Test
    void objectsThatCannotBeServedAreLeftOut() throws Exception
    {
        String ftp = IsFtpPort.createObjectName("FTPListener@8021");
        // A request without an Attributes list, which must be left out of the answer rather than
        // fail the call.
        IData withoutAttributes = IDataFactory.create(new Object[][] {{"objectname", IsSocketPort.createObjectName("SocketListener@7001")}});

        // An unknown type, a missing port, a missing package and the request without attributes
        // are all dropped, and only the FTP port is answered.
        Map<String, Map<String, Object>> values = getAttributes(
            request("com.acme.Unknown:name=x", "ObjectStatus"),
            request(IsHttpPort.createObjectName("NoSuchListener@1"), "ListenerPort"),
            request(IsPackage.createObjectName("NoSuchPackage"), "ObjectStatus"),
            withoutAttributes,
            request(ftp, "ListenerPort"));

        // The key order proves that exactly one object came back.
        assertEquals(Arrays.asList(ftp), Arrays.asList(values.keySet().toArray()));
        assertEquals(8021, values.get(ftp).get("ListenerPort"));
    }
}
