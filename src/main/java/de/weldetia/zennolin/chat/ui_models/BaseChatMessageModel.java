/*
 * Holds one chat message as a bindable, parcelable row in a sorted chat list. A model is built
 * from a UIMessage, where computeSortKey yields the key that identifies the row, or is rebuilt
 * from a Parcel in the order writeToParcel writes. Later data for the same message is merged in
 * through update, whose setters notify bindings only when a value actually changes. compareTo puts
 * pending messages first by their pending state, then orders the newest first by micro time or
 * date, with the sender id breaking ties. ChatMessageActionModel fills in the text and the icon.
 */
package de.weldetia.zennolin.chat.ui_models;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement;
import de.weldetia.sortedlistbaseadapter.base.ElementOrdering;
import de.weldetia.zennolin.BR;
import de.weldetia.zennolin_api.model.messages.Message;
import de.weldetia.zennolin.model.ui_models.UIMessage;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.model.enums.MessageKind;
import de.weldetia.zennolin_api.model.enums.SendState;

import java.util.Date;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public abstract class BaseChatMessageModel extends BaseObservable implements SortedListBaseElement<BaseChatMessageModel, Long> {
    /**
     * The server message id. update may change it, while sortKey, the list id, stays the same.
     */
    long messageId;
    /**
     * Set once from computeSortKey and returned by getId, so the list can still find the row after
     * messageId changes.
     */
    long sortKey;

    @Nullable
    CharSequence text;
    @NonNull
    MessageKind kind;
    @NonNull
    APIDate date;
    /**
     * Micro time of the message. compareTo uses it only when both sides are non-zero and otherwise
     * falls back to the date.
     */
    protected double sortWeight;
    @NonNull
    String dateText;
    @NonNull
    String senderName;
    protected long senderId;
    Drawable icon;
    SendState sendState;
    private boolean selected = false;
    private boolean hidden = false;
    private boolean unread;

    /**
     * Reads the fields in exactly the order the base writeToParcel writes them, so changing one
     * side alone shifts every later field. Enum values that cannot be read fall back to UNKNOWN
     * and NONE.
     */
    public BaseChatMessageModel(Parcel source) {
        messageId = source.readLong();
        sortKey = source.readLong();
        text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source);
        kind = ParcelUtils.readEnumOrDefault(MessageKind.values(), source, MessageKind.UNKNOWN);
        date = source.readParcelable(APIDate.class.getClassLoader());
        sortWeight = source.readDouble();
        dateText = ParcelUtils.readNonNullString(source);
        senderId = source.readLong();
        senderName = ParcelUtils.readNonNullString(source);
        sendState = ParcelUtils.readEnumOrDefault(SendState.values(), source, SendState.NONE);
        selected = ParcelUtils.readBoolean(source);
        hidden = ParcelUtils.readBoolean(source);
        unread = ParcelUtils.readBoolean(source);
    }

    /**
     * Text and icon are not set here; subclasses such as ChatMessageActionModel assign them. A
     * message without a time gets an empty date text, and the sender name is looked up from the
     * sender id.
     */
    public BaseChatMessageModel(UIMessage message, @NonNull Context context) {
        sortKey = computeSortKey(message);
        kind = message.getKind();
        date = message.getTime();
        sortWeight = message.getMicroTime();
        dateText = date != null ? DateUtils.formatRelativeDay(context, date) : "";
        senderId = message.getSenderId();
        senderName = StringUtils.getUserName(senderId);
        messageId = message.getId();
        sendState = message.getSendState();
        unread = message.isUnreadFlag();
    }

    /**
     * The last decimal digit tags which source produced the key (0 verification or hash, 1 id, 2 date, 3 current
     * time), so keys from different sources cannot collide. For example, id 42 gives 421, and date
     * 1000 ms with sender 7 gives (1000*1000+7)*10+2 = 10000072.
     */
    public static long computeSortKey(UIMessage message) {
        // The verification comes first: the local copy of a sent message and the server's copy
        // share it, so the server's copy updates the local row instead of adding a second one.
        if (message.getVerification() != null && !message.getVerification().isEmpty()) {
            // hashCode is an int, so multiplying by 10L widens it first. A hash of -5 gives -50,
            // which still ends in 0.
            return message.getVerification().hashCode() * 10L;
        } else if (message.getHash() != null && !message.getHash().isEmpty()) {
            return message.getHash().hashCode() * 10L;
        } else if (message.getId() > 0) {
            // Only positive ids take this branch, so id 0 or a negative id falls through to the
            // date.
            return message.getId() * 10L + 1;
        } else {
            Date date = message.getTime();
            if (date != null) {
                // For example, time 5 ms and sender 3 give (5000 + 3) * 10 + 2 = 50032.
                return (date.getTime() * 1000L + message.getSenderId()) * 10L + 2;
            } else {
                // Falls back to the current time, so a key from this branch depends on when the
                // model is built and ends in 3.
                return (new Date().getTime() * 1000L + message.getSenderId()) * 10L + 3;
            }
        }
    }

    public long getMessageId() {
        return messageId;
    }

    /**
     * The minute of the message date, which the chat list compares to group rows under one header.
     */
    public long getTimestamp() {
        // Integer division of milliseconds by 60000 gives whole minutes, so 125000 ms gives 2.
        // Without a date the current minute is used.
        return (date != null ? date.getTime() : System.currentTimeMillis()) / 60000L;
    }

    /**
     * The id under which a chat list holds the model of the given message: its sort key.
     */
    public static long getMessageId(Message message) {
        // Goes through UIMessage so the same key rules apply as in the constructor.
        return computeSortKey(new UIMessage(message));
    }

    public void onRefresh() {
    }

    @Override
    public int compareTo(BaseChatMessageModel other) {
        // messages in a pending send state are ordered by their position in the pending states list
        if ((sendState != other.sendState && UIMessage.PENDING_STATES.contains(sendState))
                || UIMessage.PENDING_STATES.contains(other.sendState)) {
            // The message whose state has the higher index in PENDING_STATES sorts first. A state
            // outside the list has index -1 and sorts after every pending one. For example,
            // indices 2 and 0 give 0 - 2 = -2, so the message with index 2 comes first.
            int result = UIMessage.PENDING_STATES.indexOf(other.sendState) - UIMessage.PENDING_STATES.indexOf(sendState);
            if (result != 0) return result;
        }
        if (sortWeight != 0 && other.sortWeight != 0) {
            // The arguments are swapped so the larger micro time sorts first. Equal weights then
            // fall back to ascending sender id.
            int result = Double.compare(other.sortWeight, sortWeight);
            if (result != 0) return result;
            else if (senderId == other.senderId) return 0;
            else return Long.compare(senderId, other.senderId);
        }
        int result;
        // If only one date is missing, the model without a date sorts first. Two missing dates
        // compare equal and move on to the sender id.
        if (date == null || other.date == null) result = Boolean.compare(other.date == null, date == null);
        else result = date.compareTo(other.date) * -1;
        if (result != 0) return result;
        else if (senderId == other.senderId) return 0;
        else return Long.compare(senderId, other.senderId);
    }

    @Override
    public int describeContents() {
        return ElementOrdering.defaultPriority(this);
    }

    @Override
    public boolean hasChangedFrom(BaseChatMessageModel other) {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BaseChatMessageModel that = (BaseChatMessageModel) o;
        // selected and hidden are left out, so toggling them keeps two models equal.
        return messageId == that.messageId
                && sortKey == that.sortKey
                && Double.compare(that.sortWeight, sortWeight) == 0
                && senderId == that.senderId
                && Objects.equals(text, that.text)
                && kind == that.kind
                && Objects.equals(date, that.date)
                && Objects.equals(icon, that.icon)
                && dateText.equals(that.dateText)
                && senderName.equals(that.senderName)
                && sendState == that.sendState
                && unread == that.unread;
    }

    @Override
    public int hashCode() {
        // Uses only messageId and sortKey, which equals also compares, so equal models share a
        // hash.
        return Objects.hash(messageId, sortKey);
    }

    @Bindable
    public Drawable getIcon() {
        return icon;
    }

    @Bindable
    @NonNull
    public MessageKind getKind() {
        return kind;
    }

    @Bindable
    @Nullable
    public CharSequence getText() {
        return text;
    }

    @Bindable
    @NonNull
    public APIDate getDate() {
        return date;
    }

    @Bindable
    @NonNull
    public String getDateText() {
        return dateText;
    }

    @NonNull
    @Bindable
    public SendState getSendState() {
        return sendState;
    }

    @NotNull
    @Bindable
    public String getSenderName() {
        return senderName;
    }

    @Bindable
    public boolean isHidden() {
        return hidden;
    }

    @Bindable
    public boolean isSelected() {
        return selected;
    }

    @Bindable
    public boolean isUnread() {
        return unread;
    }

    @Bindable
    public long getSenderId() {
        return senderId;
    }

    @Override
    public Long getId() {
        // The list identity is the sort key, not the message id.
        return sortKey;
    }

    /**
     * Each setter below assigns and notifies only when the value differs, so update calls with
     * unchanged values send no change notification.
     */
    public void setDateText(@NonNull String dateText) {
        if (!this.dateText.equals(dateText)) {
            this.dateText = dateText;
            notifyPropertyChanged(88);
        }
    }

    public void setUnread(boolean unread) {
        if (this.unread != unread) {
            this.unread = unread;
            notifyPropertyChanged(BR.unread);
        }
    }

    public void setDate(@NonNull APIDate date) {
        if (!Objects.equals(this.date, date)) {
            this.date = date;
            notifyPropertyChanged(327);
        }
    }

    public void setHidden(boolean hidden) {
        if (hidden != this.hidden) {
            this.hidden = hidden;
            notifyPropertyChanged(349);
        }
    }

    public void setSelected(boolean selected) {
        if (selected != this.selected) {
            this.selected = selected;
            notifyPropertyChanged(BR.selected);
        }
    }

    public void setSendState(SendState sendState) {
        if (this.sendState != sendState) {
            this.sendState = sendState;
            notifyPropertyChanged(BR.sendState);
        }
    }

    public void setSenderId(long senderId) {
        if (this.senderId != senderId) {
            this.senderId = senderId;
            notifyPropertyChanged(428);
        }
    }

    public void setSenderName(@NonNull String senderName) {
        if (!Objects.equals(this.senderName, senderName)) {
            this.senderName = senderName;
            notifyPropertyChanged(529);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(messageId);
        dest.writeLong(sortKey);
        TextUtils.writeToParcel(text, dest, flags);
        ParcelUtils.writeEnum(kind, dest);
        dest.writeParcelable(date, flags);
        dest.writeDouble(sortWeight);
        // dateText and senderName are written as plain strings, and the constructor reads them
        // back with readNonNullString.
        dest.writeString(dateText);
        dest.writeLong(senderId);
        dest.writeString(senderName);
        ParcelUtils.writeEnum(sendState, dest);
        ParcelUtils.writeBoolean(selected, dest);
        ParcelUtils.writeBoolean(hidden, dest);
        ParcelUtils.writeBoolean(unread, dest);
    }

    /**
     * Refreshes the row from newer data for the same message. sortKey, kind and text are kept, so
     * the row keeps its list id.
     */
    public void update(@NonNull UIMessage message, @NonNull Context context) {
        // messageId has no bindable getter, so it is assigned without a notification.
        if (messageId != message.getId())
            messageId = message.getId();
        setDate(message.getTime());
        // Assigned without a notification; compareTo is its reader.
        sortWeight = message.getMicroTime();
        // Uses the date set just above, so the label follows the new time.
        setDateText(date != null ? DateUtils.formatRelativeDay(context, date) : "");
        setSenderId(message.getSenderId());
        // The name is looked up by the sender id set on the line above.
        setSenderName(StringUtils.getUserName(senderId));
        setSendState(message.getSendState());
        setUnread(message.isUnreadFlag());
    }
}
