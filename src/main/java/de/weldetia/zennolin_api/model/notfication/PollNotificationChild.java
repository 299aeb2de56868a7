/*
 * Holds the poll carried by a poll notification. It is built from JSON, from a Parcel, or as a
 * deep copy, and its change check and parcel write defer to the Poll.
 */
package de.weldetia.zennolin_api.model.notfication;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.poll.Poll;

import javax.annotation.Nullable;

public class PollNotificationChild extends NotificationBaseChild<PollNotificationChild> {
    private final Poll poll;

    private PollNotificationChild(Parcel in) {
        super(in);
        poll = in.readParcelable(PollNotificationChild.class.getClassLoader());
    }

    @Keep
    public PollNotificationChild(ServerJsonObject jsonObject) {
        super(jsonObject);
        // There is no guard here: an exception from the Poll constructor propagates and aborts the
        // Notification being built.
        poll = new Poll(jsonObject);
    }

    private PollNotificationChild(final PollNotificationChild other) {
        super(other);
        // The poll is copied so that edits to the copy do not reach the original.
        poll = other.poll != null ? other.poll.copy() : null;
    }

    @Override
    public PollNotificationChild copy() {
        return new PollNotificationChild(this);
    }

    @Nullable
    public Poll getPoll() {
        return poll;
    }

    @Override
    public void mergeMissingFromOld(final PollNotificationChild other) {

    }

    @Override
    public boolean isChanged(final PollNotificationChild other) {
        // Delegates entirely to the Poll's own comparison.
        return poll.isChanged(other.poll);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the poll, mirroring the single read in the Parcel constructor.
        dest.writeParcelable(this.poll, flags);
    }

    public static final Parcelable.Creator<PollNotificationChild> CREATOR = new Parcelable.Creator<PollNotificationChild>() {
        @Override
        public PollNotificationChild createFromParcel(Parcel source) {
            return new PollNotificationChild(source);
        }

        @Override
        public PollNotificationChild[] newArray(int size) {
            return new PollNotificationChild[size];
        }
    };
}
