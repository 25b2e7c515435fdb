// Stand-in for the Integration Server API, so that the package can run and be tested here.
package wm.server;

import com.wm.data.IData;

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
        pub.scheduler.append(pipeline, new Object[][] {{"schedulerState", paused ? "paused" : "running"}});
    }
}
