/*
 * Describes what a notification points to: the chat (channel or conversation) a message belongs
 * to, the users involved, the send time, the text and the delivery status. It is built from server
 * JSON, from a Parcel, or as a deep copy. The parcel holds the superclass state, then a chat-type
 * marker that picks the class loader for the chat, then the other fields in a fixed order. equals
 * identifies contents by id, chat and users, while isChanged also compares time, text and status.
 * mergeMissingFromOld fills absent fields from an older instance.
 */
package de.weldetia.zennolin_api.model.notfication;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.enums.RespondStatus;
import de.weldetia.zennolin_api.model.messages.Conversation;
import de.weldetia.zennolin_api.model.user.User;

import java.util.Date;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Ein Content gibt an welche Nachricht gemeint ist und von wem an wen sie verfasst wurde.
 */
public class Content extends ChangeableBaseModel<Content> {


    /**
     * Android rebuilds parcelled contents through this field, and it delegates to the private
     * Parcel constructor.
     */
    public static final Parcelable.Creator<Content> CREATOR = new Parcelable.Creator<Content>() {
        @Override
        public Content createFromParcel(Parcel in) {
            return new Content(in);
        }

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };
    @Nullable
    private BaseChat chat = null;
    @Nullable
    private User user = null;
    @Nullable
    private User sender;
    @Nullable
    private User recipient;
    /**
     * Zeitpunkt an dem die Nachricht gesendet wurde
     */
    @Nullable
    private Date time;
    @Nullable
    private RespondStatus status;
    /**
     * Der zugesendete Text
     */
    private String text = "";

    public Content() {
    }

    /**
     * The superclass state is read first because writeToParcel writes it first. The chat type must
     * come next, since it decides the class loader for the chat: CHANNEL uses Channel,
     * CONVERSATION uses Conversation, and every other value falls through to BaseChat. NONE is
     * passed as the default.
     */
    private Content(Parcel in) {
        super(in);
        ChatType type = ParcelUtils.readEnumOrDefault(ChatType.values(), in, ChatType.NONE);
        Class<? extends BaseChat> baseChatParcelClass;
        //noinspection SwitchIntDef
        switch (type) {
            case CHANNEL:
                baseChatParcelClass = Channel.class;
                break;
            case CONVERSATION:
                baseChatParcelClass = Conversation.class;
                break;
            default:
                baseChatParcelClass = BaseChat.class;
                break;
        }
        // The remaining reads follow writeToParcel after the marker: chat, user, sender,
        // recipient, time, text, status.
        chat = in.readParcelable(baseChatParcelClass.getClassLoader());
        user = in.readParcelable(User.class.getClassLoader());
        sender = in.readParcelable(User.class.getClassLoader());
        recipient = in.readParcelable(User.class.getClassLoader());
        // Time and status were written with writeSerializable, so they are read that way and cast
        // back.
        time = (Date) in.readSerializable();
        text = in.readString();
        status = (RespondStatus) in.readSerializable();
    }

    @Keep
    public Content(@Nonnull ServerJsonObject jsonObject) {
        // A missing id becomes -1.
        id = jsonObject.optLong("id", -1);
        // If the JSON holds both "channel" and "conversation", the conversation is assigned second
        // and replaces the channel.
        if (jsonObject.has("channel")) this.chat = new Channel(jsonObject.optJSONObject("channel"));
        if (jsonObject.has("conversation"))
            this.chat = new Conversation(jsonObject.optJSONObject("conversation"));
        this.user = jsonObject.optObject("user", User.class);
        this.sender = jsonObject.optObject("sender", User.class);
        this.recipient = jsonObject.optObject("reciepient", User.class);
        this.time = jsonObject.optAPIDate("time");
        this.text = jsonObject.optString("text");
        // Without a "status" key the status stays null, and mergeMissingFromOld can later fill it.
        if (jsonObject.has("status"))
            this.status = RespondStatus.findByKey(jsonObject.optString("status"));
    }

    /**
     * @param content Der Content dem die Chats, Nutzer, Text und Status entnommen werden soll
     */
    public Content(Content content) {
        // Chat and the three users are deep-copied with copy(). Time, text and status are taken
        // over by reference, so the copy shares the same Date object.
        super(content);
        this.setChat(content.getChat() != null ? content.getChat().copy() : null);
        this.user = content.user != null ? content.user.copy() : null;
        this.setSender(content.getSender() != null ? content.getSender().copy() : null);
        this.setRecipient(content.getRecipient() != null ? content.getRecipient().copy() : null);
        this.setTime(content.getTime());
        this.setText(content.getText());
        this.setStatus(content.getStatus());
    }

    @Override
    public void mergeMissingFromOld(Content oldModel) {
        // Each field is taken from the old model only when it is null here. Text is also replaced
        // when it is empty, so "" loses to the old text.
        if (chat == null) {
            chat = oldModel.chat;
        }

        if (user == null) {
            user = oldModel.user;
        }

        if (sender == null) {
            sender = oldModel.sender;
        }

        if (recipient == null) {
            recipient = oldModel.recipient;
        }

        if (time == null) {
            time = oldModel.time;
        }

        if (text == null || text.isEmpty()) {
            text = oldModel.text;
        }

        if (status == null) {
            status = oldModel.status;
        }
    }

    /**
     * @param chat Der Chat aus dem die Nachricht stammt.
     */
    public void setChat(@Nullable BaseChat chat) {
        this.chat = chat;
    }

    /**
     * @param recipient Der Empfänger dieser Nachricht
     */
    public void setRecipient(@Nullable User recipient) {
        this.recipient = recipient;
    }

    /**
     * @param sender Der Sender dieser Nachricht
     */
    public void setSender(@Nullable User sender) {
        this.sender = sender;
    }

    /**
     * @param status Der Status der Verteilung dieser Nachricht
     */
    public void setStatus(@Nullable RespondStatus status) {
        this.status = status;
    }

    /**
     * @param text Der Text dieser Nachricht
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * @param time Der Zeitpunkt der Nachricht
     */
    public void setTime(@Nullable Date time) {
        this.time = time;
    }

    @Override
    public Content copy() {
        return new Content(this);
    }

    /**
     * @return Der Channel oder die Konversation dieses Contents
     */
    @Nullable
    public BaseChat getChat() {
        return chat;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (!Content.class.isAssignableFrom(obj.getClass())) return false;
        final Content other = (Content) obj;
        if (this.id != other.id) return false;
        // Every comparison handles nulls. Time, text and status are left out, so two contents that
        // differ only in those are equal.
        if (this.chat != null ? !this.chat.equals(other.chat) : other.chat != null) return false;
        if (this.user != null ? !this.user.equals(other.user) : other.user != null) return false;
        if (this.sender != null ? !this.sender.equals(other.sender) : other.sender != null)
            return false;
        return this.recipient != null ? this.recipient.equals(other.recipient) : other.recipient == null;
    }

    @Nullable
    public User getRecipient() {
        return recipient;
    }

    /**
     * @return The user the content is about (for an invitation, the user who invited), or null when the server sent none
     */
    @Nullable
    public User getUser() {
        return user;
    }

    @Nullable
    public User getSender() {
        return sender;
    }

    @Nullable
    public RespondStatus getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    @Nullable
    public Date getTime() {
        return time;
    }

    @Override
    public boolean isChanged(Content changedModel) {
        // A null argument is reported as no change.
        if (changedModel == null) return false;

        // Objects.equals treats two nulls as equal. The first field that differs ends the check
        // with true.
        if (!Objects.equals(chat, changedModel.chat)) return true;

        if (!Objects.equals(user, changedModel.user)) return true;

        if (!Objects.equals(sender, changedModel.sender)) return true;

        if (!Objects.equals(recipient, changedModel.recipient)) return true;

        if (!Objects.equals(time, changedModel.time)) return true;

        if (!Objects.equals(text, changedModel.text)) return true;

        return !Objects.equals(status, changedModel.status);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The chat type is written before the chat so the reader can pick the class loader. When
        // chat is null, NONE is written, the reader uses BaseChat's loader, and readParcelable
        // then returns the null that writeParcelable stored.
        ParcelUtils.writeEnum(null != chat ? chat.getChatType() : ChatType.NONE, dest);
        dest.writeParcelable(chat, flags);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(sender, flags);
        dest.writeParcelable(recipient, flags);
        dest.writeSerializable(time);
        dest.writeString(text);
        dest.writeSerializable(status);
    }
}
