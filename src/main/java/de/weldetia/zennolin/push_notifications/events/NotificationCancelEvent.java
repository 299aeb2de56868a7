/*
 * Event for a stored notification being cancelled that can carry a callback. The listener starts
 * as null and is attached afterwards through setListener, so readers of getListener must handle
 * its absence.
 */
package de.weldetia.zennolin.push_notifications.events;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.push_notifications.model.DBPushNotification;

public class NotificationCancelEvent extends BaseDBNotificationEvent {
    @Nullable
    private OnNotificationCancelListener listener;

    public NotificationCancelEvent(@NonNull final Context context, @NonNull final DBPushNotification notification) {
        super(context, notification);
    }

    @Nullable
    public OnNotificationCancelListener getListener() {
        return listener;
    }

    /**
     * Returns this so the listener can be attached in the same expression that creates the event;
     * passing null clears it.
     */
    public NotificationCancelEvent setListener(final OnNotificationCancelListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnNotificationCancelListener {
        void onCancel();
    }
}
