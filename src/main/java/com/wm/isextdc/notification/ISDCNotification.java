package com.wm.isextdc.notification;

/**
 * One notification waiting in the ISDCNotificationQueue.
 * <p>
 * Type, source, timestamp and severity are fixed when the notification is built. The original
 * object, the messages and the corrective message are optional and stay null unless set.
 */
public class ISDCNotification {

    /** Notification type, for example "isextdc.created". */
    private final String type;
    /** Object name of the object the notification is about. */
    private final String source;
    /** Time of the notification in epoch milliseconds. */
    private final long timestamp;
    private final int severity;
    /** Object name of the object the notification really came from, or null. */
    private String origObject;
    private String[] messages;
    private String correctiveMessage;

    /**
     * Creates a notification.
     * @param type The notification type.
     * @param source The object name of the object the notification is about.
     * @param timestamp The time of the notification in epoch milliseconds.
     * @param severity The severity.
     */
    public ISDCNotification(String type, String source, long timestamp, int severity) {
        this.type = type;
        this.source = source;
        this.timestamp = timestamp;
        this.severity = severity;
    }

    public String getType() {
        return type;
    }

    public String getSource() {
        return source;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getSeverity() {
        return severity;
    }

    public String getOrigObject() {
        return origObject;
    }

    public void setOrigObject(String origObject) {
        this.origObject = origObject;
    }

    /**
     * The array is returned as stored, not copied.
     */
    public String[] getMessages() {
        return messages;
    }

    public void setMessages(String[] messages) {
        this.messages = messages;
    }

    public String getCorrectiveMessage() {
        return correctiveMessage;
    }

    public void setCorrectiveMessage(String correctiveMessage) {
        this.correctiveMessage = correctiveMessage;
    }

}
