/*
 * Reacts to Integration Server package events by making newly started packages visible to this
 * package's monitoring. When a package starts, it is wrapped in an IsPackage bean, registered with
 * the resource manager under its object name, and announced with an "isextdc.created" notification
 * whose last argument is the server's object name. Each of the package's services found in the
 * namespace is then announced under the package's object name, named as an AdapterService or an
 * IsService according to its service type. Any failure is logged and ends the work for that event.
 */
package com.wm.isextdc;

import com.wm.app.b2b.server.mon.ISMException;
import com.wm.app.b2b.server.mon.ISPackage;
import com.wm.app.b2b.server.mon.ISServer;
import com.wm.app.b2b.server.mon.ISService;
import com.wm.app.b2b.server.mon.event.ISEvent;
import com.wm.app.b2b.server.mon.event.ISEventSubscriber;
import com.wm.app.b2b.server.mon.event.ISPackageEvent;
import com.wm.app.b2b.server.ns.Namespace;
import com.wm.isextdc.notification.ISDCNotificationQueue;
import com.wm.lang.ns.NSName;
import com.wm.lang.ns.NSNode;
import com.wm.lang.ns.NSService;
import com.wm.lang.ns.NSServiceType;

import java.util.Date;

public class NewPackageEventSubscriber implements
ISEventSubscriber {

    /**
     * The cast requires every delivered event to be an ISPackageEvent; it sits outside the try, so
     * another event type would throw a ClassCastException to the caller.
     */
    public void processEvent(ISEvent ise) {

        ISPackageEvent event =
            (ISPackageEvent)ise;

        // Only starting events are handled; any other package event returns without effect.
        if (event.isStarting()) {

            String packageName = event.getName();

            try {
                ISPackage iSPackage =
                    ISServer.create().getPackage(packageName);

                IsPackage isPackage = new IsPackage(iSPackage);
                String pkgObjectName = isPackage.getObjectName();

                // Registration comes before the notifications below, so the bean is already held
                // by the resource manager when its creation is queued.
                ISResourceManager
                    .getResourceManager().registerObject(pkgObjectName, isPackage);

                // The last argument is the server's object name here and the package's object name
                // for each service below.
                ISDCNotificationQueue
                    .sendNotification("isextdc.created",
                                      pkgObjectName,
                                      new Date().getTime(),
                                      6,
                                      IntegrationServer.getIntegrationServer().getObjectName());

                ISExtLogging.logVerbose ("Adding new package " 
                                         + pkgObjectName);

                // A null array means the package offers no services, and nothing further is sent.
                ISService services[] = iSPackage.getServices();

                if (services != null) {
                    for (int i = 0; i < services.length; i++) {
                        String svc = services[i].getSystemName();
                        Namespace ns = Namespace.current();
                        NSNode node = ns.getNode(NSName.create(svc));
                        // Services missing from the namespace, or whose node is not an NSService,
                        // get no notification but are still logged below.
                        if (node != null && node instanceof NSService) {
                            NSServiceType type = ((NSService) node)
                                    .getServiceType();
                            // Service types whose value starts with "AdapterService" are named
                            // through AdapterService; all others go through IsService.
                            if (type.getValue().startsWith("AdapterService")) {
                                ISDCNotificationQueue
                                    .sendNotification("isextdc.created",
                                               AdapterService.createObjectName
                                               (packageName,
                                                svc),
                                               new Date().getTime(),
                                               6,
                                    pkgObjectName);
                            } else {
                                ISDCNotificationQueue
                                    .sendNotification("isextdc.created",
                                               IsService.createObjectName
                                               (packageName,
                                                svc),
                                               new Date().getTime(),
                                               6,
                                    pkgObjectName);
                            }
                        }

                        ISExtLogging.logVerbose ("new package's "
                                                 + packageName
                                                 + " service added "
                                                 + svc);
                    }
                }
            }
            catch (ISMException e) {
                // Both handlers only log; a failure partway through the loop skips the remaining
                // services while the package stays registered.
                ISExtLogging.logError (e);
            }
            catch (Exception e) {
                ISExtLogging.logError (e);
            }
        }
    }
}
