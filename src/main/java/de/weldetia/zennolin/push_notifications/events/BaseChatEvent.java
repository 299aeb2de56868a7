/*
 * Abstract base for events that carry an Android Context and the chat they concern. Subclasses
 * pass both to the public constructor. Each field is set only there and has no setter, so an event
 * keeps its context and chat for its whole life.
 */
package de.weldetia.zennolin.push_notifications.events;

import android.content.Context;

import androidx.annotation.NonNull;

import de.weldetia.zennolin_api.model.base.BaseChat;

/**
 * Base-Event with the corresponding Chat
 */
public abstract class BaseChatEvent {
    @NonNull
    private Context context;
    @NonNull
    private BaseChat chat;

    public BaseChatEvent(@NonNull Context context, @NonNull BaseChat chat) {
        this.context = context;
        this.chat = chat;
    }

    @NonNull
    public BaseChat getChat() {
        return chat;
    }

    @NonNull
    public Context getContext() {
        return context;
    }
}
