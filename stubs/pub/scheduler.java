// Stand-in for the Integration Server API, so that the package can run and be tested here.
package pub;

import com.wm.app.b2b.server.ServiceException;
import com.wm.data.IData;
import com.wm.data.IDataCursor;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in of the built-in services pub.scheduler:getTaskIDs and pub.scheduler:getTaskInfo. */
public class scheduler
{
    private static final Map<String, String[]> TASKS = new LinkedHashMap<String, String[]>();

    /**
     * Schedules a task. target is "$all", "$any" or a server; nextRun is epoch milliseconds;
     * execState is "0" (ready), "1" (running), "2" (suspended) or "3" (expired).
     */
    public static synchronized void addTask(String taskID, String service, String target, long nextRun, String execState)
    {
        TASKS.put(taskID, new String[] {service, target, String.valueOf(nextRun), execState});
    }

    /** Adds a built-in service's outputs after the pairs already in the pipeline. */
    public static void append(IData pipeline, Object[][] pairs)
    {
        IDataCursor cursor = pipeline.getCursor();
        while (cursor.next())
        {
        }
        for (Object[] pair : pairs)
        {
            cursor.insertAfter((String) pair[0], pair[1]);
        }
        cursor.destroy();
    }

    public static synchronized void getTaskIDs(IData pipeline)
    {
        append(pipeline, new Object[][] {{"taskIDs", TASKS.keySet().toArray(new String[0])}});
    }

    /** Input taskID; the outputs follow it in this order. */
    public static synchronized void getTaskInfo(IData pipeline) throws ServiceException
    {
        IDataCursor cursor = pipeline.getCursor();
        String id = cursor.first("taskID") ? (String) cursor.getValue() : null;
        String[] task = TASKS.get(id);
        if (task == null)
        {
            throw new ServiceException("No scheduled task " + id);
        }
        append(pipeline, new Object[][] {
            {"type", "repeat"},
            {"description", "task " + id},
            {"service", task[0]},
            {"runAsUser", "Administrator"},
            {"target", task[1]},
            {"startDate", "2026/01/01"},
            {"endDate", ""},
            {"nextRun", task[2]},
            {"execState", task[3]},
            {"interval", "60"}});
    }
}
