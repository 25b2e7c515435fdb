// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.app.b2b.server;

import com.wm.app.b2b.server.mon.ISServer;
import com.wm.app.b2b.server.mon.ISService;
import com.wm.app.b2b.server.ns.Namespace;
import com.wm.data.IData;
import com.wm.lang.ns.NSName;
import com.wm.lang.ns.NSService;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs services as the server runs a Java service: "a.b.C:m" is the static method m(IData) of
 * class a.b.C, run on the pipeline, which is returned. The services running on this thread are
 * kept, so a service can ask which service called it.
 */
public class Service
{
    private static final ThreadLocal<List<NSName>> RUNNING = new ThreadLocal<List<NSName>>()
    {
        protected List<NSName> initialValue()
        {
            return new ArrayList<NSName>();
        }
    };

    public static IData doInvoke(String folder, String name, IData pipeline) throws Exception
    {
        return doInvoke(NSName.create(folder + ":" + name), pipeline);
    }

    public static IData doInvoke(NSName service, IData pipeline) throws Exception
    {
        ISService stats = ISServer.create().findService(service.toString());
        List<NSName> running = RUNNING.get();
        running.add(service);
        long start = System.currentTimeMillis();
        boolean failed = true;
        if (stats != null)
        {
            stats.started();
        }
        try
        {
            Class.forName(service.getInterfaceName())
                .getMethod(service.getNodeName(), IData.class)
                .invoke(null, pipeline);
            failed = false;
            return pipeline;
        }
        catch (InvocationTargetException e)
        {
            if (e.getCause() instanceof Exception)
            {
                throw (Exception) e.getCause();
            }
            throw e;
        }
        finally
        {
            running.remove(running.size() - 1);
            if (stats != null)
            {
                stats.ended(System.currentTimeMillis() - start, failed);
            }
        }
    }

    /** The service that invoked the running one, or null. */
    public static NSService getCallingService()
    {
        List<NSName> running = RUNNING.get();
        if (running.size() < 2)
        {
            return null;
        }
        return (NSService) Namespace.current().getNode(running.get(running.size() - 2));
    }
}
