package de.weldetia.zennolin.push_notifications.events;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Event thrown for cancellation of a notification for a voip Call inside the the {@link #getContext()}
 */
public class CancelNotificationForVoIPCall {

    /**
     * Nothing shown assigns these, so callId stays 0 and context stays null.
     */
    private long callId;
    private WeakReference<Context> context;

    public long getCallId() {
        return callId;
    }

    public Context getContext() {
        // Throws NullPointerException while the reference is unset, and returns null once the
        // context is collected.
        return context.get();
    }
}
