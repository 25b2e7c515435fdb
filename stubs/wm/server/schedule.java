// Stand-in for the Integration Server API, so that the package can run and be tested here.
package wm.server;

import com.wm.data.IData;
import com.wm.data.IDataCursor;

/** Stand-in of the built-in service wm.server.schedule:getSchedulerState. */
public class schedule
{
    private static boolean paused;

    public static synchronized void setPaused(boolean isPaused)
    {
        paused = isPaused;
    }

    public static synchronized void getSchedulerState(IData pipeline)
    {
        IDataCursor cursor = pipeline.getCursor();
        while (cursor.next())
        {
        }
        cursor.insertAfter("schedulerState", paused ? "paused" : "running");
    }
}
