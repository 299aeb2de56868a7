/*
 * Wraps one chat message as the sender row of a message info list. The sender's display name and a
 * relative day text are built on demand; the sender is looked up by id in the user data manager
 * each time. The row can produce an expanded chat message model, which takes whatever audio
 * adapter is set at that moment. setAudioAdapter therefore has to come before
 * createChatMessageModel when an adapter is wanted; otherwise null is passed. Equality goes by
 * item id, the message hash code, and ordering breaks base ties by the message.
 */
package de.weldetia.zennolin.adapter.view_holder.message_info;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.chat.ui_models.ChatMessageModel;
import de.weldetia.zennolin.chat.ui_models.audio.AudioFileMessageModel;
import de.weldetia.zennolin.dataholder.UserDataManager;
import de.weldetia.zennolin.model.ui_models.UIMessage;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.model.user.User;

public class MessageSenderModel extends MessageInfoBaseModel {
    public static final Parcelable.Creator<MessageSenderModel> CREATOR = new Parcelable.Creator<MessageSenderModel>() {
        @Override
        public MessageSenderModel createFromParcel(Parcel source) {
            return new MessageSenderModel(source);
        }

        @Override
        public MessageSenderModel[] newArray(int size) {
            return new MessageSenderModel[size];
        }
    };
    /**
     * Null until setAudioAdapter is called, and passed as-is into each new chat message model.
     */
    @Nullable
    private AudioFileMessageModel.AudioFileModelAdapter audioAdapter;
    private boolean isOwnMessage;
    private UIMessage message;

    public MessageSenderModel(@NonNull UIMessage message, long v) {
        // The item id is the message hash code; v goes to the base constructor unchanged.
        super(ItemType.MESSAGE_SENDER, message.hashCode(), v);
        this.message = message;
        // Set once here by comparing the message's sender id with the user id held in the Settings
        // user information.
        this.isOwnMessage = message.getSenderId() == Settings.getInstance().getUserInformation().getUserId();
    }

    /**
     * Reads the base fields and then the message, matching the order in writeToParcel.
     */
    private MessageSenderModel(Parcel in) {
        super(in);
        this.message = in.readParcelable(UIMessage.class.getClassLoader());
    }


    /**
     * Vergleicht zuerst über die Basisklasse, bei Gleichstand nach der Nachricht.
     */
    @Override
    public int compareTo(@NonNull MessageInfoBaseModel msg) {
        int result = super.compareTo(msg);
        if (result != 0) {
            return result;
        }
        // Reached only when the base comparison ties. It assumes the other item is of this type,
        // or the cast throws.
        MessageSenderModel model = (MessageSenderModel) msg;
        return this.message.compareTo(model.message);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (!MessageSenderModel.class.isAssignableFrom(obj.getClass())) return false;

        MessageSenderModel msg = (MessageSenderModel) obj;
        // Compares item ids, so models that wrap messages with equal hash codes are equal.
        return this.itemId == msg.getId();
    }

    @Override
    public boolean hasChangedFrom(MessageInfoBaseModel otherItem) {
        if (!MessageSenderModel.class.isAssignableFrom(otherItem.getClass())) return false;
        MessageSenderModel model = (MessageSenderModel) otherItem;
        // Other classes count as unchanged; for this class the message itself decides.
        return this.message.isChanged(model.message);
    }

    public String getTimeText(Context context) {
        return DateUtils.formatRelativeDay(context, message.getMicroTimeDate());
    }

    public User getSender() {
        // The sender is not stored; it is looked up by sender id on every call.
        return UserDataManager.getInstance().getUser(message.getSenderId());
    }

    public User getUser() {
        return getSender();
    }

    public String getDisplayName(Context context) {
        // Two spaces separate the sender's name and the time.
        return String.format("%s  %s", StringUtils.getUserDisplayName(getSender()), getTimeText(context));
    }

    /**
     * True exactly when the wrapped message is an audio message.
     */
    public boolean isFlagged() {
        return message.isAudio();
    }

    public void setAudioAdapter(@NonNull AudioFileMessageModel.AudioFileModelAdapter audioAdapter) {
        this.audioAdapter = audioAdapter;
    }

    @NonNull
    public ChatMessageModel createChatMessageModel(@NonNull Context context) {
        // A new model is built on each call with the current audio adapter, which may be null, and
        // is then set to expanded.
        ChatMessageModel chatMessageModel = new ChatMessageModel(message, context, null, true, false, null, this.audioAdapter);
        chatMessageModel.setExpanded(true);
        return chatMessageModel;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.message, flags);
    }
}
