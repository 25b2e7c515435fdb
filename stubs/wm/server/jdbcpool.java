// Stand-in for the Integration Server API, so that the package can run and be tested here.
package wm.server;

import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in of the built-in services wm.server.jdbcpool:getFunctionalDefinitions, testPool and
 * getPoolAlias, with the server's JDBC pools and the functional aliases that use them.
 */
public class jdbcpool
{
    /** name, description, mincon, maxcon, poolThreshold, waitingThread, idle, reachable, curr, inUse */
    private static final Map<String, String[]> POOLS = new LinkedHashMap<String, String[]>();
    /** name, description, pool */
    private static final Map<String, String[]> FUNCTIONS = new LinkedHashMap<String, String[]>();

    public static synchronized void addPool(String name, String description, int mincon, int maxcon,
        int poolThreshold, int waitingThread, int idle)
    {
        POOLS.put(name, new String[] {name, description, String.valueOf(mincon), String.valueOf(maxcon),
            String.valueOf(poolThreshold), String.valueOf(waitingThread), String.valueOf(idle), "true", "0", "0"});
    }

    /** Whether the pool's database answers, and how many connections it holds and lends out. */
    public static synchronized void setPoolState(String name, boolean reachable, int curr, int inUse)
    {
        String[] pool = POOLS.get(name);
        pool[7] = String.valueOf(reachable);
        pool[8] = String.valueOf(curr);
        pool[9] = String.valueOf(inUse);
    }

    public static synchronized void addFunction(String name, String description, String pool)
    {
        FUNCTIONS.put(name, new String[] {name, description, pool});
    }

    public static synchronized void getFunctionalDefinitions(IData pipeline)
    {
        List<IData> functions = new ArrayList<IData>();
        for (String[] f : FUNCTIONS.values())
        {
            String[] pool = POOLS.get(f[2]);
            int curr = pool == null ? 0 : Integer.parseInt(pool[8]);
            int inUse = pool == null ? 0 : Integer.parseInt(pool[9]);
            functions.add(IDataFactory.create(new Object[][] {
                {"function.name", f[0]}, {"function.description", f[1]}, {"function.pool", f[2]},
                {"function.min", pool == null ? "" : pool[2]}, {"function.max", pool == null ? "" : pool[3]},
                {"function.avail", String.valueOf(curr - inUse)}, {"function.curr", String.valueOf(curr)}}));
        }
        pub.scheduler.append(pipeline, new Object[][] {{"functions", functions.toArray(new IData[0])}});
    }

    /** Input function: connects to the function's pool and says how that went. */
    public static synchronized void testPool(IData pipeline)
    {
        IDataCursor cursor = pipeline.getCursor();
        String function = cursor.first("function") ? (String) cursor.getValue() : null;
        String[] f = FUNCTIONS.get(function);
        String[] pool = f == null ? null : POOLS.get(f[2]);
        String message;
        if (pool == null)
        {
            message = "No pool is assigned to function " + function;
        }
        else if (Boolean.parseBoolean(pool[7]))
        {
            message = "Connection to pool " + pool[0] + " was successful";
        }
        else
        {
            message = "Connection to pool " + pool[0] + " failed: the database does not answer";
        }
        pub.scheduler.append(pipeline, new Object[][] {{"message", message}});
    }

    /** Input pool: the pool's settings. */
    public static synchronized void getPoolAlias(IData pipeline)
    {
        IDataCursor cursor = pipeline.getCursor();
        String[] pool = POOLS.get(cursor.first("pool") ? (String) cursor.getValue() : null);
        if (pool == null)
        {
            return;
        }
        pub.scheduler.append(pipeline, new Object[][] {
            {"pool.name", pool[0]}, {"pool.description", pool[1]}, {"pool.mincon", pool[2]},
            {"pool.maxcon", pool[3]}, {"pool.poolThreshold", pool[4]}, {"pool.waitingThread", pool[5]},
            {"pool.idle", pool[6]}});
    }
}
