/*
 * Event announcing a newly created stored push notification. It adds nothing to the Context and
 * notification kept by its base class.
 */
package de.weldetia.zennolin.push_notifications.events;

import android.content.Context;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.push_notifications.model.DBPushNotification;

/**
 * Event with the corresponding DBPushNotification
 */
public class NotificationCreatedEvent extends BaseDBNotificationEvent {

    public NotificationCreatedEvent(@NonNull final Context context, @NonNull final DBPushNotification notification) {
        super(context, notification);
    }
}
