// Stand-in for the Integration Server API, so that the package can run and be tested here.
package wm.server;

import com.wm.app.b2b.server.mon.ISCluster;
import com.wm.data.IData;
import com.wm.data.IDataFactory;

import java.util.ArrayList;
import java.util.List;

/** Stand-in of the built-in service wm.server.query:getClusterSettings, with the cluster's state. */
public class query
{
    private static String clusterName;
    private static String cacheType = "";
    private static String tsaURLs = "";
    private static String discoveryAddress = "";
    private static String discoveryPort = "";
    private static final List<IData> HOSTS = new ArrayList<IData>();

    /** Makes this server a member of the named cluster; the cluster subscribers are told. */
    public static void setCluster(String name, String type, String tsa, String address, String port)
    {
        synchronized (query.class)
        {
            clusterName = name;
            cacheType = type;
            tsaURLs = tsa;
            discoveryAddress = address;
            discoveryPort = port;
        }
        ISCluster.clusterChanged(name, true);
    }

    /** Leaves the cluster; the cluster subscribers are told it was deleted. */
    public static void removeCluster()
    {
        String name;
        synchronized (query.class)
        {
            name = clusterName;
            clusterName = null;
            HOSTS.clear();
        }
        ISCluster.clusterChanged(name, false);
    }

    /** A server of the cluster ("host:port") with its request counts. */
    public static synchronized void addHost(String server, String reqTotal, String reqAvg, String endReqPM,
        String newReqPM, String errSvc, String errSys)
    {
        HOSTS.add(IDataFactory.create(new Object[][] {
            {"server", server}, {"reqTotal", reqTotal}, {"reqAvg", reqAvg}, {"endReqPM", endReqPM},
            {"newReqPM", newReqPM}, {"errSvc", errSvc}, {"errSys", errSys}}));
    }

    public static synchronized void getClusterSettings(IData pipeline)
    {
        boolean clustered = clusterName != null;
        pub.scheduler.append(pipeline, new Object[][] {
            {"clusterAware", String.valueOf(clustered)},
            {"currentlyClustered", String.valueOf(clustered)},
            {"cacheType", cacheType},
            {"clusterName", clustered ? clusterName : ""},
            {"tsaURLs", tsaURLs},
            {"discoveryAddress", discoveryAddress},
            {"discoveryPort", discoveryPort},
            {"hosts", HOSTS.toArray(new IData[0])}});
    }
}
