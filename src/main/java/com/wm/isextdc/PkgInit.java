/*
 * Startup and shutdown hooks for the WmISExtDC package. init creates the notification queue, the
 * resource manager and the IntegrationServer bean, then registers a server-ready callback and the
 * package's list of monitorable class types. After that it sets the journal log filter level,
 * subscribes the server bean and a package subscriber to server, port, cluster and package events,
 * and finally registers the server bean and runs config.setup(). A static flag makes repeated init
 * calls return at once. shutdown cleans up the queue and resource manager and clears every static
 * reference and the flag, so a later init builds everything again.
 */
package com.wm.isextdc;

import com.wm.app.b2b.client.ServiceException;
import com.wm.app.b2b.server.mon.ISCluster;
import com.wm.app.b2b.server.mon.ISPackage;
import com.wm.app.b2b.server.mon.ISPort;
import com.wm.app.b2b.server.mon.event.ISMonEvtMgr;
import com.wm.app.b2b.server.mon.filter.ServiceExceptionFilter;
import com.wm.data.IData;
import com.wm.isextdc.notification.ISDCNotificationQueue;

import java.util.ArrayList;

/**
 * class PkgInit. This class handles creation of the Resource Manager
 * and Integration server objects used in WmISExtDC
 */
public final class PkgInit
{
    /** Instance of Integration server object. */
    private static IntegrationServer is;
    /**
     * Shared between init and shutdown, which creates it and later cleans it up.
     */
    private static ISResourceManager rsMgr;
    private static ISDCNotificationQueue notifQueue;
    /**
     * Set only after the event subscriptions succeed, so an init that fails earlier leaves it
     * false and a later call repeats every step.
     */
    private static boolean isInit = false;
    /**
     * Created once at class load and reused by every init call, including calls made after a
     * shutdown.
     */
    private static NewPackageEventSubscriber newPackageSubscriber = new NewPackageEventSubscriber ();

    /**
     * Any failure, checked or not, is logged and rethrown wrapped in a ServiceException.
     */
    public final static void init(IData pipeline)
        throws com.wm.app.b2b.client.ServiceException
    {
        if (isInit)
            return;

        try
        {
            // notification queue
            notifQueue = ISDCNotificationQueue.createISDCNotificationQueue();

            // handles all registrations
            rsMgr = ISResourceManager.createISResourceManager();

            // create IS server bean.
            is = IntegrationServer.createIntegrationServer();

            // register startIntegrationServer callback.
            IntegrationServer
                .getISServer()
                .registerServerIsReadyCallback(IServInitCallback.create(is));

            // register this package with the Resource Manager
            // Resource manager handles all attributes and registrations for this
            // class as well as other classes in the Package.

            ArrayList<String> allMonitorableClassTypes = new
                ArrayList<String>(17);
            
            // Eighteen fully qualified class names are added; PackageInformation keeps this list
            // as given, and its cleanup clears it.
            allMonitorableClassTypes.add(
                    "com.wm.isextdc.IntegrationServer");

            allMonitorableClassTypes.add(
                    "com.wm.isextdc.AdapterService");

            allMonitorableClassTypes.add(
                    "com.wm.isextdc.IsBrokerTransport");

            allMonitorableClassTypes.add(
                    "com.wm.isextdc.IsEmailPort");

            allMonitorableClassTypes.add(
                    "com.wm.isextdc.IsFtpPort");

            allMonitorableClassTypes.add(
                    "com.wm.isextdc.IsHttpPort");

            allMonitorableClassTypes.add(
                    "com.wm.isextdc.IsHttpsPort");

            allMonitorableClassTypes.add(
                    "com.wm.isextdc.IsSocketPort");
            
            allMonitorableClassTypes.add(
                    "com.wm.isextdc.IsPackage");

            allMonitorableClassTypes.add(
                    "com.wm.isextdc.IsService");

            allMonitorableClassTypes.add(
                    "com.wm.isextdc.IsRepoV2");

            allMonitorableClassTypes.add(
                    "com.wm.isextdc.IsSchedulerTask");

            allMonitorableClassTypes.add(
                    "com.wm.isextdc.IsScheduler");

            allMonitorableClassTypes.add(
                    "com.wm.isextdc.IsCluster");

            allMonitorableClassTypes.add(
                    "com.wm.isextdc.IsClusterServer");

            allMonitorableClassTypes.add(
                    "com.wm.isextdc.IsJMSTrigger");

            allMonitorableClassTypes.add(
                    "com.wm.isextdc.IsNativeTrigger");

            allMonitorableClassTypes.add(
                    "com.wm.isextdc.IsJDBCFunctionalAlias");

            // Pairs each method name with the class name under which it is held: getAttributes
            // with com.wm.isextdc.GetAttributes and getModel with com.wm.isextdc.GetModel.
            PackageInformation isPackageInformation =
                new PackageInformation("WmISExtDC",
                        "getAttributes",
                        "com.wm.isextdc.GetAttributes",
                        "getModel",
                        "com.wm.isextdc.GetModel",
                        allMonitorableClassTypes);

            rsMgr.registerPackage ("WmISExtDC", isPackageInformation);

            // Failures in this block are only logged verbosely, so setting the journal level can
            // fail without stopping init.
            try {

                ISMonEvtMgr isMonMgr = ISMonEvtMgr.create();
                ISDCNotificationQueue.setISMonEvtMgr(isMonMgr);

                // A version string starting with "6.1", such as "6.1.2", skips the level setting;
                // "7.1" continues to the check below.
                if (IntegrationServer
                    .getISServer()
                    .getVersion()
                    .startsWith("6.1")) {
                    ISExtLogging.logVerbose ("IS 6.1, do not set Journal Log Level");
                }
                else {
                    // The level is set only when the notification queue reports that monitoring is
                    // on.
                    if (ISDCNotificationQueue.isMonitored()) {
                        int logFilterLevel = ISDCNotificationQueue.getJournalLogFilterLevel();
                        isMonMgr.setJournalLogFilterLevel(logFilterLevel);

                        ISExtLogging.logVerbose ("Journal log filter level set to "
                                                 + logFilterLevel);
                    }
                }
            }
            catch (Exception e) {
                ISExtLogging.logVerbose ("Error while setting Journal Log Level " +
                                         e.toString ());
            }
            ServiceExceptionFilter sef = ServiceExceptionFilter.create ();
            sef.allowAll ();
            // subscribe to the service and IP access denied server events.
            IntegrationServer
                .getISServer()
                .subscribe(
                           IntegrationServer.SERVICE_ACCESS_DENIED,
                           is);

            // The server bean is subscribed to both access-denied events, the service one above
            // and the IP one here.
            IntegrationServer
                .getISServer()
                .subscribe(
                           IntegrationServer.IP_ACCESS_DENIED,
                           is);

            // subscribe to New Port event.
            ISPort.subscribeNewPortStarting(is);

            // The same server bean also receives cluster and new-port events, while new packages
            // go to the separate subscriber.
            ISCluster.subscribe(is);

            ISPackage.subscribeNewPkgStarting(newPackageSubscriber);

            // Set before the server bean is registered and config.setup() runs, so if either of
            // them throws, later init calls still return early.
            isInit = true;

            rsMgr.registerObject(is.getObjectName(), is);

            config.setup ();

            ISExtLogging.logVerbose ("WmISExtDC Package init Successfully!");

        }
        catch (ISExtDCException e)
        {
            // The checked extension exception and all other exceptions are handled alike: logged,
            // then rethrown as a ServiceException.
            ISExtLogging.logError(e);
            throw new ServiceException(e);
        }
        catch (Exception e)
        {
            ISExtLogging.logError(e);
            throw new ServiceException(e);
        }
    }

    /**
     * Has no guard like init's: without a prior init, notifQueue is null, and the resulting
     * exception is logged and rethrown as a ServiceException.
     */
    public final static void shutdown(IData pipeline)
        throws com.wm.app.b2b.client.ServiceException
    {
        try {
            // handles notifications
            notifQueue.cleanup ();

            // handles all registrations
            rsMgr.cleanup ();

            // Clearing the references and the flag lets the next init create a new queue, resource
            // manager and server bean.
            notifQueue = null;
            rsMgr = null;
            is = null;
            isInit = false;
            ISExtLogging.logVerbose ("WmISExtDC Package Shutdown sucessfully!");
        }
        catch (Exception e) {
            ISExtLogging.logError (e);
            throw new ServiceException (e);
        }
    }
    
}
