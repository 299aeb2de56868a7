/*
 * Stands for a session-expiry notice as type 14 and builds its own new SessionExpiry model, so
 * callers pass nothing in.
 */
package de.weldetia.zennolin.push_notifications.model;

import de.weldetia.zennolin.push_notifications.model.firebase_messages.SessionExpiry;

public class NotificationModelSessionExpiry extends BaseNotificationModel {

    public NotificationModelSessionExpiry() {
        super(new SessionExpiry());
    }

    @Override
    int getNotificationType() {
        return 14;
    }

}
