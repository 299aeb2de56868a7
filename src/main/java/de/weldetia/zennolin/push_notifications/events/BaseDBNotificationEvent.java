/*
 * Abstract base for events tied to a stored push notification, holding the Context and the
 * DBPushNotification. Both are set once in the constructor and are only read afterwards through
 * the getters.
 */
package de.weldetia.zennolin.push_notifications.events;

import android.content.Context;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.push_notifications.model.DBPushNotification;

/**
 * Base-Event with the send DBPushNotification
 */
public abstract class BaseDBNotificationEvent {
    @NonNull
    private Context context;
    @NonNull
    private DBPushNotification notification;

    /**
     * Package-private, so only classes in this package, such as the created and cancel events, can
     * call it.
     */
    BaseDBNotificationEvent(@NonNull final Context context, @NonNull final DBPushNotification notification) {
        this.context = context;
        this.notification = notification;
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    @NonNull
    public DBPushNotification getNotification() {
        return notification;
    }
}
