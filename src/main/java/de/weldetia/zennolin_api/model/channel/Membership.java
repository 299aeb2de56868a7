/*
 * Holds one membership state in a channel: three byte flags for membership, management and write
 * access, plus the join, confirmation and mute dates, read from server JSON or a Parcel. Each flag
 * counts as true only when it equals 1, so -1 for unknown and 0 both read as false. equals
 * compares every flag and date, and Channel.isChanged relies on it to detect membership changes.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package de.weldetia.zennolin_api.model.channel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.customs.ServerJsonObject;

import javax.annotation.Nullable;

public class Membership implements Parcelable
{

    /**
     * Each flag stays -1 until JSON or a Parcel sets it, and every boolean check requires exactly
     * 1.
     */
    private byte memberFlag = -1, manageFlag = -1, writeFlag = -1;
    private @Nullable APIDate joined, confirmation, muted;

    @SuppressWarnings("unused")
    public Membership() {}

    @Keep
    public Membership(ServerJsonObject json) {
        this.memberFlag = json.optByte("is_member");
        this.manageFlag = json.optByte("may_manage");
        this.writeFlag = json.optByte("write");
        this.joined = json.getAPIDate("joined");
        this.confirmation = json.getAPIDate("confirmation");
        this.muted = json.getAPIDate("muted");
    }

    public byte getManageFlag() {
        return manageFlag;
    }

    public @Nullable APIDate getJoined() {
        return joined;
    }

    public @Nullable APIDate getMuted() {
        return muted;
    }

    public void setConfirmation(APIDate confirmation) {
        this.confirmation = confirmation;
    }

    public byte getMemberFlag() {
        return memberFlag;
    }
    public boolean isWritable() {
        // Only the value 1 grants write access; Channel.isAllowedMember uses this for negative
        // user ids.
        return this.writeFlag == 1;
    }

    public byte getWriteFlag() {
        return writeFlag;
    }

    public @Nullable APIDate getConfirmation() {
        return confirmation;
    }

    public void setWriteFlag(byte writeFlag) {
        this.writeFlag = writeFlag;
    }

    public boolean isManager() {
        // Only the value 1 counts as management; Channel.isMember uses this for negative user ids.
        return this.manageFlag == 1;
    }

    public void setMuted(APIDate muted) {
        this.muted = muted;
    }

    public void setManageFlag(byte manageFlag) {
        this.manageFlag = manageFlag;
    }

    public void setJoined(APIDate joined) {
        this.joined = joined;
    }

    public boolean isMember() {
        return this.memberFlag == 1;
    }

    public void setMemberFlag(byte memberFlag) {
        this.memberFlag = memberFlag;
    }


    @Override
    public boolean equals(@Nullable Object obj) {
        if(obj == null)
            return false;
        // Subclasses of Membership pass this check, and their extra state is ignored.
        if(!Membership.class.isAssignableFrom(obj.getClass()))
            return false;
        final Membership other = (Membership) obj;
        if(this.memberFlag != other.memberFlag)
            return false;
        if(this.manageFlag != other.manageFlag)
            return false;
        if(this.writeFlag != other.writeFlag)
            return false;
        // A date pair matches when both are null or compareTo returns 0; it differs when exactly
        // one side is null.
        if(this.joined != null && other.joined != null)
        {
            if(this.joined.compareTo(other.joined) != 0)
                return false;
        }
        else if(this.joined != other.joined)
            return false;
        if(this.confirmation != null && other.confirmation != null)
        {
            if(this.confirmation.compareTo(other.confirmation) != 0)
                return false;
        }
        else if(this.confirmation != other.confirmation)
            return false;
        if(this.muted != null && other.muted != null)
        {
            if(this.muted.compareTo(other.muted) != 0)
                return false;
        }
        else if(this.muted != other.muted)
            return false;
        return (this.manageFlag == other.manageFlag);
    }

    //************************************ Parcelable implementation ****************************//

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The three flags come first and the three dates after them, and the Parcel constructor
        // must read them in this exact order.
        dest.writeByte(this.memberFlag);
        dest.writeByte(this.manageFlag);
        dest.writeByte(this.writeFlag);
        dest.writeParcelable(this.joined, flags);
        dest.writeParcelable(this.confirmation, flags);
        dest.writeParcelable(this.muted, flags);
    }

    protected Membership(Parcel in)
    {
        this.memberFlag = in.readByte();
        this.manageFlag = in.readByte();
        this.writeFlag = in.readByte();
        this.joined = in.readParcelable(APIDate.class.getClassLoader());
        this.confirmation = in.readParcelable(APIDate.class.getClassLoader());
        this.muted = in.readParcelable(APIDate.class.getClassLoader());
    }

    /**
     * Android uses this creator to rebuild memberships from a Parcel, for example when Channel
     * reads its membership field.
     */
    public static final Creator<Membership> CREATOR = new Creator<Membership>()
    {

        @Override
        public Membership createFromParcel(Parcel source) { return new Membership(source); }

        @Override
        public Membership[] newArray(int size) { return new Membership[size];}
    };
}
