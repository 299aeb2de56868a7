package de.weldetia.zennolin.push_notifications.events;

import android.content.Context;

import androidx.annotation.NonNull;

import de.weldetia.zennolin_api.model.base.BaseChat;

/**
 * Event thrown for cancellation of a notification for a BaseChat inside the {@link #getContext()}
 */
public class CancelNotificationForChatEvent extends BaseChatEvent {

    /**
     * Adds no state; the type alone marks the request as a cancellation.
     */
    public CancelNotificationForChatEvent(@NonNull final Context context, @NonNull final BaseChat chat) {
        super(context, chat);
    }
}
