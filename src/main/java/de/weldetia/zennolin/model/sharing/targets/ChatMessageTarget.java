/*
 * Describes sharing into one or more chats: it carries the target chats and a listener typed on a
 * collection of messages, and hands out blank Message objects for the caller to fill.
 */
package de.weldetia.zennolin.model.sharing.targets;

import de.weldetia.zennolin.model.sharing.bases.ShareTarget;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.messages.Message;

import java.util.Collection;

public class ChatMessageTarget extends ShareTarget<Collection<Message>, ChatMessageTarget.ChatMessageShareTargetListener> {

    public interface ChatMessageShareTargetListener extends ShareTarget.ShareTargetListener<Collection<Message>> {
    }

    /**
     * Chats the shared content goes to, kept by reference exactly as passed to the constructor.
     */
    Collection<BaseChat> chats;

    public ChatMessageTarget(Collection<BaseChat> chats, ChatMessageShareTargetListener chatMessageShareTargetListener) {
        super(chatMessageShareTargetListener);
        this.chats = chats;
    }

    public Message createMessage() {
        return new Message();
    }

    public Collection<BaseChat> getChats() {
        return chats;
    }
}
