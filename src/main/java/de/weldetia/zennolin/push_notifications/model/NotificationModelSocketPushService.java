/*
 * Wraps a socket push-service notice as type 11, exposing its topic and payload from the model's
 * first and second text fields.
 */
package de.weldetia.zennolin.push_notifications.model;

import de.weldetia.zennolin.push_notifications.model.firebase_messages.SocketPushServiceNotification;

public class NotificationModelSocketPushService extends BaseNotificationModel<SocketPushServiceNotification> {

    public NotificationModelSocketPushService(final SocketPushServiceNotification socketPushServiceNotification) {
        super(socketPushServiceNotification);
    }

    /**
     * The key is only the model id, with no times-100 type offset, so id 7 gives key 7 rather than
     * 711.
     */
    @Override
    public int getKey() {
        return (int) getModelId();
    }

    @Override
    int getNotificationType() {
        return 11;
    }

    public String getPayload() {
        return model.getSecondText();
    }

    public String getTopic() {
        return model.getFirstText();
    }

}
