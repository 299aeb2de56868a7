/*
 * Represents a new-message push that can be enriched with its author and chat once they are known,
 * and picks its notification type from that chat. Instances convert to and from JSON with Gson,
 * which maps the fields by name, including the wrapped message, the optional user and chat, and
 * overrideId.
 */
package de.weldetia.zennolin.push_notifications.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import de.weldetia.zennolin.push_notifications.model.firebase_messages.NewMessage;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.user.User;

public class NotificationModelNewMessage extends BaseNotificationModel<NewMessage> {

    @Nullable
    private User user;
    @Nullable
    private BaseChat chat;

    public NotificationModelNewMessage(final NewMessage model) {
        this(model, null, null);
    }

    /**
     * Author and chat may be null here and can be set later through setUser and setChat. Setting
     * the chat can change the type and therefore the key.
     */
    public NotificationModelNewMessage(final NewMessage model, @Nullable final User author, @Nullable final BaseChat chat) {
        super(model);
        this.user = author;
        this.chat = chat;
    }

    /**
     * Each call creates a new Gson instance; the fields are filled by reflection from the JSON
     * field names.
     */
    public static NotificationModelNewMessage fromJson(String json_string) {
        Gson gson = new Gson();
        return gson.fromJson(json_string, NotificationModelNewMessage.class);
    }

    public static String toJson(NotificationModelNewMessage notif_data) {
        Gson gson = new Gson();
        return gson.toJson(notif_data);
    }

    @Override
    int getNotificationType() {
        // A known channel chat gives 1, a non-archived conversation 2 and an archived one 3. With
        // no chat, or a chat of any other type, the message's own chat type decides: channel gives
        // 1 and anything else 2. For example, message id 50 in an archived conversation yields key
        // 5003.
        if (chat != null) {
            if (chat.getChatType() == ChatType.CHANNEL) {
                return 1;
            }
            if (chat.getChatType() == ChatType.CONVERSATION) {
                if (!chat.isArchived()) {
                    return 2;
                }
                return 3;
            }
        }
        return getModel().getChatType() == ChatType.CHANNEL ? 1 : 2;
    }

    @Nullable
    public BaseChat getChat() {
        return chat;
    }

    /**
     * Uses getModelId, so an overrideId wins over the message's own id.
     */
    public long getMessageId() {
        return getModelId();
    }

    @Nullable
    public String getChatName() {
        // Null while the chat is not known.
        return chat != null ? chat.getName() : null;
    }

    @NonNull
    public ChatType getChatType() {
        return getModel().getChatType();
    }

    public void setChat(@Nullable final BaseChat chat) {
        this.chat = chat;
    }

    public void setUser(@Nullable final User user) {
        this.user = user;
    }
}
