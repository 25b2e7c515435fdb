package com.wm.isextdc;

import com.wm.app.b2b.server.Service;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;

/**
 * A user's Java services, "com.wm.isextdc.TestServices:report" (a java service of package Orders)
 * and "com.wm.isextdc.TestServices:adapterReport" (registered by a test under an AdapterService
 * type): each passes the notification inputs it finds in its pipeline on to
 * com.wm.isextdc.userNotification:sendNotification.
 */
public class TestServices
{
    private static final String[] INPUTS = {"messages", "notificationType", "severity", "correctiveMessage", "timeStamp"};

    public static void report(IData pipeline) throws Exception
    {
        send(pipeline);
    }

    public static void adapterReport(IData pipeline) throws Exception
    {
        send(pipeline);
    }

    private static void send(IData pipeline) throws Exception
    {
        IData input = IDataFactory.create();
        IDataCursor in = input.getCursor();
        IDataCursor cursor = pipeline.getCursor();
        for (String key : INPUTS)
        {
            if (cursor.first(key))
            {
                in.insertAfter(key, cursor.getValue());
            }
        }
        Service.doInvoke("com.wm.isextdc.userNotification", "sendNotification", input);
    }
}
