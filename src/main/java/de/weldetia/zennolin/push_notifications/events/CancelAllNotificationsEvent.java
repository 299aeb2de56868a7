package de.weldetia.zennolin.push_notifications.events;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Event fired for cancellation of all notifications for a {@link #context}
 */
public class CancelAllNotificationsEvent {
    @NonNull
    private Context context;

    /**
     * Keeps a strong reference, so a posted event holds the context alive.
     */
    public CancelAllNotificationsEvent(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    public Context getContext() {
        return context;
    }
}
