/*
 * Represents one user in a message info list, together with the time that user saw the message.
 * The item id is the user's hash code. Equality goes by that id, ordering falls back to the user
 * order when the base comparison ties, and change detection asks the user object. Row clicks go to
 * the listener given at construction. Parcelling writes the user and the timestamp after the base
 * fields.
 */
package de.weldetia.zennolin.adapter.view_holder.message_info;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.chat.fragments.MessageInfoFragment;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin.utils.SortUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.model.user.User;

import java.util.Date;

public class MessageInfoUserSeenModel extends MessageInfoBaseModel {
    public static final Parcelable.Creator<MessageInfoUserSeenModel> CREATOR = new Parcelable.Creator<MessageInfoUserSeenModel>() {
        @Override
        public MessageInfoUserSeenModel createFromParcel(Parcel source) {
            return new MessageInfoUserSeenModel(source);
        }

        @Override
        public MessageInfoUserSeenModel[] newArray(int size) {
            return new MessageInfoUserSeenModel[size];
        }
    };
    private User user;
    private long seenTimestamp;
    /**
     * Receives the user whenever notifyUserClicked or onRowClicked runs.
     */
    @NonNull
    private MessageInfoFragment.OnUserClickedListener userClickListener;

    public MessageInfoUserSeenModel(@NonNull User user, long seenTimestamp, ItemType type, @NonNull MessageInfoFragment.OnUserClickedListener userClickListener) {
        // The user's hash code becomes the item id, and that id is what equals compares.
        super(type, user.hashCode());
        this.user = user;
        this.seenTimestamp = seenTimestamp;
        this.userClickListener = userClickListener;
    }

    /**
     * Reads in the order writeToParcel writes: base fields, then the user, then the timestamp.
     */
    private MessageInfoUserSeenModel(Parcel in) {
        super(in);
        this.user = in.readParcelable(User.class.getClassLoader());
        this.seenTimestamp = in.readLong();
    }

    /**
     * Vergleicht zuerst über die Basisklasse, bei Gleichstand nach dem Benutzer.
     */
    @Override
    public int compareTo(@NonNull MessageInfoBaseModel msg) {
        int result = super.compareTo(msg);
        if (result != 0) {
            return result;
        }
        // Reached only when the base comparison ties. It assumes the other item is then also of
        // this type; any other type makes the cast throw.
        MessageInfoUserSeenModel model = (MessageInfoUserSeenModel) msg;
        return SortUtils.compareUsersAscending(user, model.user);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        // Accepts this class and its subclasses. Two models match when their item ids, the user
        // hash codes, are equal, whatever their seen timestamps are.
        if (!MessageInfoUserSeenModel.class.isAssignableFrom(obj.getClass())) return false;

        MessageInfoUserSeenModel msg = (MessageInfoUserSeenModel) obj;
        return this.itemId == msg.itemId;
    }

    @Override
    public boolean hasChangedFrom(MessageInfoBaseModel otherItem) {
        // Items of another class count as unchanged. Only the user decides, so a different seen
        // timestamp alone does not count as a change.
        if (!MessageInfoUserSeenModel.class.isAssignableFrom(otherItem.getClass())) {
            return false;
        }
        MessageInfoUserSeenModel other = (MessageInfoUserSeenModel) otherItem;
        return user.isChanged(other.user);
    }

    public String getSeenDateTime(@NonNull Context context) {
        Date date = new Date(seenTimestamp);
        // The long date and the time are joined with two spaces.
        return String.format("%s  %s", DateUtils.formatLongDate(context, date), DateUtils.formatTime(context, date));
    }

    public User getUser() {
        return user;
    }

    public String getUserName() {
        return StringUtils.getUserDisplayName(user);
    }

    public void notifyUserClicked() {
        userClickListener.onUserClicked(user);
    }

    /**
     * The context is not used; the name comes from the user alone.
     */
    public String getDisplayName(@NonNull Context context) {
        return getUserName();
    }

    public String getSubtitle() {
        return DateUtils.formatDateTimeMedium(new Date(seenTimestamp));
    }

    /**
     * Has the same effect as notifyUserClicked and hands the user to the listener.
     */
    public void onRowClicked() {
        notifyUserClicked();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.user, flags);
        dest.writeLong(this.seenTimestamp);
    }
}
