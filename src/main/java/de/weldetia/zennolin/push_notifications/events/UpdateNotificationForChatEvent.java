/*
 * Event asking for the notification of a chat to be updated. It holds the Context only weakly,
 * together with a chat that may be null.
 */
package de.weldetia.zennolin.push_notifications.events;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin_api.model.base.BaseChat;

import java.lang.ref.WeakReference;

/**
 * Event for updating a notification with a  BaseChat inside the the {@link #getContext()}
 */
public class UpdateNotificationForChatEvent {

    /**
     * A weak reference lets the Context be garbage collected while the event is still held
     * somewhere.
     */
    private WeakReference<Context> context;

    @Nullable
    private BaseChat chat;

    public UpdateNotificationForChatEvent(@NonNull Context context, @Nullable BaseChat chat) {
        this.context = new WeakReference<>(context);
        this.chat = chat;
    }

    @Nullable
    public BaseChat getChat() {
        return chat;
    }

    /**
     * Returns the reference itself, so callers must call get() and handle null once the Context is
     * gone.
     */
    public WeakReference<Context> getContext() {
        return context;
    }
}
