/*
 * Describes an incoming chat message as a target id, a chat type and a text, built either from
 * explicit values or from a push data map of strings. The target id is also the Identifiable id.
 */
package de.weldetia.zennolin.push_notifications.model.firebase_messages;

import de.weldetia.zennolin_api.interfaces.Identifiable;
import de.weldetia.zennolin_api.model.enums.ChatType;

import java.util.Map;

public class NewMessage implements Identifiable {

    private final long targetId;
    private final ChatType chatType;
    private final String text;

    public NewMessage(long targetId, ChatType chatType, String text) {
        this.targetId = targetId;
        this.chatType = chatType;
        this.text = text;
    }

    public NewMessage(Map<String, String> data) {
        long channelId = -1;
        long conversationId = -1;

        String channelIDString = data.get("channel_id");
        String conversationIDString = data.get("conversation_id");

        // Each id string present in the map goes through Long.parseLong, which throws
        // NumberFormatException on text that is not a whole number; an absent key leaves its id at
        // -1.
        if (channelIDString != null) {
            channelId = Long.parseLong(channelIDString);
        }

        if (conversationIDString != null) {
            conversationId = Long.parseLong(conversationIDString);
        }

        // a valid channel id takes precedence over the conversation id
        if (channelId > 0) {
            this.targetId = channelId;
            this.chatType = ChatType.CHANNEL;
        } else {
            this.targetId = conversationId;
            this.chatType = ChatType.CONVERSATION;
        }

        String message = data.get("message");
        // A missing message key gives an empty text rather than null.
        this.text = message == null ? "" : message;
    }

    public long getTargetId() {
        return targetId;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public String getText() {
        return text;
    }

    @Override
    public Long getId() {
        return getTargetId();
    }
}
