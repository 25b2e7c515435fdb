package example;

import com.wm.app.b2b.server.Service;
import com.wm.data.IData;
import com.wm.data.IDataFactory;

/** A user's Java service, orders.report:backlog, that tells the monitoring client about a backlog. */
public class UserServices
{
    public static void backlog(IData pipeline) throws Exception
    {
        IData input = IDataFactory.create(new Object[][] {
            {"messages", new String[] {"12 orders wait longer than an hour"}},
            {"notificationType", "FAILURE"},
            {"severity", "MAJOR"},
            {"correctiveMessage", "Start a second order processor"}});
        Service.doInvoke("com.wm.isextdc.userNotification", "sendNotification", input);
    }
}
