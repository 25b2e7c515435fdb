/*
 * Turns a pipeline request into an ISDCNotification and queues it. sendNotification reads the
 * required messages and the optional type, severity, corrective message and time stamp, mapping
 * type and severity names through the two private lookups, then derives an object name for the
 * calling service. If that name is registered with the resource manager the notification is queued
 * for it; otherwise it is queued for the Integration Server object, with the service name kept as
 * the original object.
 */
package com.wm.isextdc;

import com.wm.app.b2b.server.Service;
import com.wm.app.b2b.server.ServiceException;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.isextdc.notification.ISDCNotification;
import com.wm.isextdc.notification.ISDCNotificationQueue;
import com.wm.lang.ns.NSService;

import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

public final class userNotification
{ 
    /**
     * Loaded once at class initialization with the default locale; it supplies the text of the
     * error thrown when messages is missing.
     */
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.wm.isextdc.resources.UserNotificationBundle",
                                                                          Locale.getDefault(),
                                                                          userNotification.class.getClassLoader());
    public static final void sendNotification(IData pipeline)
        throws ServiceException
    {
        IDataCursor idc = pipeline.getCursor();
        try
        {  

            // messages
            if (!idc.first("messages"))
            {
                throw new ServiceException(BUNDLE.getString("NO_MESSAGES"));
            }
            // The messages value must be a String array; another type throws ClassCastException,
            // which the ISExtDCException handler below does not catch.
            String[] messages = (String[]) idc.getValue();
            // default notification type is log message
            String notifType = "isextdc.logmessage";
          //notificationType
            if ( idc.first("notificationType") )
            {
                // Each optional key is looked up from the start of the pipeline, so key order does
                // not matter; absent keys keep the defaults of log message, severity 5, no
                // corrective message and the current time.
                notifType = getNotificationType( (String)idc.getValue() );
            }
            
          //severity
            int severity = 5;
            if ( idc.first("severity") )
            {
                severity = getNotificationSeverity( (String)idc.getValue() );
            }
          //correctiveMessage
            String correctiveMessage = null;
            if ( idc.first("correctiveMessage") )
            {
                correctiveMessage =  (String)idc.getValue();
            }
            
          //timeStamp
            long timeStamp = new Date().getTime();
            if ( idc.first("timeStamp") )
            {
                // Must be a Long in the same epoch milliseconds as the Date.getTime default.
                timeStamp = (Long)idc.getValue() ;  
            }
            
            NSService node = Service.getCallingService();
            String pkg = node.getPackage().getName();
            String svc = node.toString();
            String svcObj = null;
            String nodeType = node.getServiceType().getValue();
            // A service type value starting with AdapterService is named as an adapter service,
            // and any other as an Integration Server service; both take the package name and the
            // service's full name.
            if (nodeType.startsWith("AdapterService") )
            {
            	svcObj = AdapterService.createObjectName(pkg, svc);
            }
            else
            {
            	svcObj = IsService.createObjectName(pkg, svc);
            }
            
            // check whether the service object is registered, it might not be registered at this point;
            // if it is, queue the notification for that object
            if ( ISResourceManager.getResourceManager().isRegisteredObjectName(svcObj) )
            {
                ISDCNotification notif = new ISDCNotification(notifType,svcObj ,timeStamp, severity);
                notif.setMessages(messages);
                notif.setCorrectiveMessage(correctiveMessage);
                ISDCNotificationQueue.addISDCNotification(notif);
            }
            else
            {
                // if it is not registered object, use Integration Server as this object, but setOrigObject as the real object
                ISDCNotification  notif = new ISDCNotification(notifType,IntegrationServer.createObjectName() ,timeStamp, severity);
                notif.setMessages(messages);
                notif.setCorrectiveMessage(correctiveMessage);
                notif.setOrigObject(svcObj);
                ISDCNotificationQueue.addISDCNotification(notif);
            }
        }
        catch (ISExtDCException e)
        {
            ISExtLogging.logError(e);
            throw new ServiceException(e);
        }
        finally
        {
            // Releases the cursor whether the notification is queued or an exception is thrown.
            idc.destroy();
        }
    }

    
    /**
     * Matches the exact upper-case name, so "STOPPED" gives isextdc.stopped; any other text,
     * including lower case, falls back to isextdc.logmessage. The argument must not be null, since
     * equals is called on it.
     */
    private static String getNotificationType(String notifStr)
    {
        String type = null;
        if (notifStr.equals("FAILURE"))
        {
            type = "isextdc.failure";
        }
        else if (notifStr.equals("LOGMESSAGE"))
        {
            type = "isextdc.logmessage";
        }
        else if (notifStr.equals("OPERATIONAL"))
        {
            type = "isextdc.operational";
        }
        else if (notifStr.equals("STARTING"))
        {
            type = "isextdc.starting";
        }
        else if (notifStr.equals("STOPPING"))
        {
            type = "isextdc.stopping";
        }
        else if (notifStr.equals("STOPPED"))
        {
            type = "isextdc.stopped";
        }
        else
        {
            type = "isextdc.logmessage";
        }

        return type;
    }
    
    /**
     * Lower numbers are more severe: CRITICAL 1, MAJOR 2, MINOR 3, WARNING 4, INFO 5, OK 6; an
     * unknown name gives 5, the same as INFO.
     */
    private static int getNotificationSeverity(String severityStr )
    {
        int severity = 5;
        if (severityStr.equals("CRITICAL"))
        {
            severity = 1;
        }
        else if (severityStr.equals("INFO"))
        {
            severity = 5;
        }
        else if (severityStr.equals("MAJOR"))
        {
            severity = 2;
        }
        else if (severityStr.equals("MINOR"))
        {
            severity = 3;
        }
        else if (severityStr.equals("OK"))
        {
            severity = 6;
        }
        else if (severityStr.equals("WARNING"))
        {
            severity = 4;
        }
        else
        {
            severity = 5;
        }

        return severity;
    }
}
