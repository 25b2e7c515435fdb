package com.wm.isextdc;

import com.wm.app.b2b.client.ServiceException;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.isextdc.notification.ISDCNotification;
import com.wm.isextdc.notification.ISDCNotificationQueue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * Gets the notifications from a queue.
 *
 */
public class GetNotifications {

    /**
     * Gets the notifications.
     * @param pipeline The pipeline the outputs are written to.
     * <p>
     * The output contains the following outputs:
     * <ul>
     * <li>notifications as an IData[].
     * </ul>
     * <p>
     * The Notification IData[] contains the following attributes:
     * <ul>
     * <li>notifTimestamp as a java.lang.Long.
     * <li>notifSource as a String
     * <li>notifType as a String
     * <li>severity as a java.lang.Integer
     * <li>origObject as a String
     * <li>messages as a String[]
     * <li>correctiveMessage as a String[]
     * </ul>
     * @throws ServiceException If an error occurs.
     */
    public static final void getNotifications(IData pipeline) throws ServiceException {
        try {
            ArrayList<IData> notifList = new ArrayList<IData>();
            // The map is a TreeMap, so notifications are emitted in order of their String keys.
            TreeMap<String, ISDCNotification> notifMap = ISDCNotificationQueue.getISDCNotificationQueue().getNotifications();
            Iterator<ISDCNotification> iter = notifMap.values().iterator();
            while(iter.hasNext()) {
                ISDCNotification notification = iter.next();
                IData notifIData  = IDataFactory.create();
                IDataCursor notifCursor = notifIData.getCursor();
                notifCursor.first();
                notifCursor.insertAfter("notifType", notification.getType()); //$NON-NLS-1$
                notifCursor.insertAfter("notifSource", notification.getSource()); //$NON-NLS-1$
                // Timestamp and severity are boxed because IData values must be objects.
                notifCursor.insertAfter("notifTimestamp", new Long(notification.getTimestamp())); //$NON-NLS-1$
                notifCursor.insertAfter("severity", new Integer(notification.getSeverity())); //$NON-NLS-1$
                notifCursor.insertAfter("origObject", notification.getOrigObject()); //$NON-NLS-1$
                notifCursor.insertAfter("messages", notification.getMessages()); //$NON-NLS-1$
                notifCursor.insertAfter("correctiveMessage", notification.getCorrectiveMessage()); //$NON-NLS-1$
                notifList.add(notifIData);
                // Only the cursor is released. The IData stays in the list.
                notifCursor.destroy();
            }

            IDataCursor cursor = pipeline.getCursor();
            cursor.first();
            // An empty queue still produces an empty notifications array, never a missing key.
            cursor.insertAfter("notifications", notifList.toArray(new IData[0])); //$NON-NLS-1$
            cursor.destroy();

			ISExtLogging.logVerbose("Finish calling getNotifications."); //$NON-NLS-1$
        } catch (Exception e) {
            ISExtLogging.logError(e);
            throw new ServiceException(e);
        }
    }

}
