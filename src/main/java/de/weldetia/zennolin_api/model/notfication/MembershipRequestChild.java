/*
 * Notification child for a membership request to a channel. The Channel is parsed from the same
 * JSON object as the notification, and the child can be parcelled, deep-copied and compared
 * through that channel.
 */
package de.weldetia.zennolin_api.model.notfication;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.channel.Channel;

public class MembershipRequestChild extends NotificationBaseChild<MembershipRequestChild> {

    /**
     * Der Channel
     */
    private final Channel channel;

    /**
     * Android rebuilds parcelled membership-request children through this field, and it delegates
     * to the private Parcel constructor.
     */
    public static final Parcelable.Creator<MembershipRequestChild> CREATOR = new Parcelable.Creator<MembershipRequestChild>() {
        @Override
        public MembershipRequestChild createFromParcel(Parcel in) {
            return new MembershipRequestChild(in);
        }

        @Override
        public MembershipRequestChild[] newArray(int size) {
            return new MembershipRequestChild[size];
        }
    };

    private MembershipRequestChild(Parcel in) {
        // The base child's state is read first, then the channel.
        super(in);
        channel = in.readParcelable(Channel.class.getClassLoader());
    }

    /**
     * Konstruktor
     * @param jsonObject Die Daten im Json-Format
     */
    @Keep
    public MembershipRequestChild(ServerJsonObject jsonObject) {
        super(jsonObject);
        // The Channel is built from the whole notification JSON, not a nested key, so on this path
        // it is never null.
        channel = new Channel(jsonObject);
    }

    private MembershipRequestChild(MembershipRequestChild child) {
        super(child);
        // Deep copy of the channel, so changes to the copy's channel do not reach the original.
        this.channel = child.channel != null ? child.channel.copy() : null;
    }

    @Override
    public MembershipRequestChild copy() {
        return new MembershipRequestChild(this);
    }

    /**
     * @return Gibt den Channel zurück
     */
    public Channel getChannel() {
        return channel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean isChanged(MembershipRequestChild membershipRequestChild) {
        // Comparison is left entirely to Channel.isChanged, which is given the other child's
        // channel.
        return channel.isChanged(membershipRequestChild.channel);
    }

    @Override
    public void mergeMissingFromOld(MembershipRequestChild membershipRequestChild) {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(channel, flags);
    }
}
