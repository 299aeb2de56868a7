/*
 * Models a broadcast list as a BaseChat subtype that adds an owning user id and a creation date.
 * An instance is built from server JSON, copied, or restored from a Parcel. Missing values are
 * marked by -1 for the user id and by null for the date, and mergeMissingFromOld fills exactly
 * those markers from an older instance. isChanged and compareTo extend the BaseChat results, while
 * equals and hashCode depend only on the id. The Parcel constructor must read its two fields in
 * the same order writeToParcel writes them, after the BaseChat part.
 */
package de.weldetia.zennolin_api.model.broadcast;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.enums.ChatType;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

public class BroadcastList extends BaseChat {

    /**
     * Android uses this creator to rebuild broadcast lists from a Parcel through the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator<BroadcastList> CREATOR = new Parcelable.Creator<BroadcastList>() {
        @Override
        public BroadcastList createFromParcel(Parcel source)
        {
            return new BroadcastList(source);
        }

        @Override
        public BroadcastList[] newArray(int size) {
            return new BroadcastList[size];
        }
    };
    /**
     * -1 marks an unknown owner: the JSON constructor stores it when user_id is absent, and
     * mergeMissingFromOld treats it as missing.
     */
    private long userId;
    /**
     * Null means no creation date is known; compareTo falls back to this date when lastAction is
     * null.
     */
    private @Nullable APIDate createdDate;


    @SuppressWarnings("unused")
    public BroadcastList() {}

    @Keep
    public BroadcastList(ServerJsonObject json) {
        super(json);
        userId = json.optLong("user_id", -1L);
        createdDate = json.optAPIDate("created", null);
    }

    public BroadcastList(@Nonnull BroadcastList chat) {
        super(chat);
        userId = chat.userId;
        createdDate = chat.createdDate;
    }

    @Override
    public boolean isArchived(){
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void mergeMissingFromOld(BaseChat old) {
        super.mergeMissingFromOld(old);
        // After the BaseChat merge, this returns unless BroadcastList is assignable to the old
        // object's class.
        if(!old.getClass().isAssignableFrom(BroadcastList.class)) {
            return; // can't merge different class types
        }
        BroadcastList oldBL = (BroadcastList) old;
        // Only unset values are filled, so values that came with the newer data are kept over the
        // old ones.
        if(userId == -1L) {
            userId = oldBL.userId;
        }
        if(createdDate == null) {
            createdDate = oldBL.createdDate;
        }
    }

    @Override
    public BroadcastList copy() {
        return new BroadcastList(this);
    }

    @Nullable
    public APIDate getCreatedDate()
    {
        return createdDate;
    }

    public long getUserId() {
        return userId;
    }
    public void setCreatedDate(@Nullable APIDate createdDate) {
        this.createdDate = createdDate;
    }
    public void setUserId(long userId) {
        this.userId = userId;
    }
    @Override
    public boolean equals(@Nullable Object obj) {
        if(obj == null)
            return false;
        if(!BroadcastList.class.isAssignableFrom(obj.getClass()))
            return false;
        final BroadcastList other = (BroadcastList) obj;
        // Equality rests on the id alone, so two lists with the same id but different dates are
        // equal; isChanged is what detects content differences.
        return this.id == other.id;
    }


    @Override
    public boolean isChanged(BaseChat old) {
        if(old == null)
            return false;
        if(super.isChanged(old))
            return true; //changed before
        if(!old.getClass().isAssignableFrom(BroadcastList.class)) {
            return false; // can't compare different class types
        }
        BroadcastList oldBL = (BroadcastList) old;
        if(this.userId != oldBL.userId)
            return true;
        // A date change counts when exactly one side is null, or when both are set and compareTo
        // is not 0; two null dates count as unchanged.
        if(this.createdDate != null? oldBL.createdDate == null || this.createdDate.compareTo(oldBL.createdDate) != 0: oldBL.createdDate != null)
            return true;
        return false;
    }

    @Override
    public int hashCode() {
        int hash = 3;
        // For example, id 5 gives 107*3 + 5 = 326; the long id is cast to int, so only its low 32
        // bits take part.
        hash = 107 * hash + (int) this.id;
        return hash;
    }

    @Override
    public int compareTo(@NotNull BaseChat another)
    {
        // Comparisons with other chat types fall back to the BaseChat ordering.
        if (!BroadcastList.class.isAssignableFrom(another.getClass()))
            return super.compareTo(another);
        final BroadcastList otherChat = (BroadcastList) another; //get as chat instance
        // Each side is ordered by its last action, or by its creation date when there is no last
        // action. A side with neither date sorts after one that has a date: with no dates here and
        // a creation date on the other side the result is 1, and two dateless lists give 0.
        Date id_lastAction = lastAction != null ? lastAction : createdDate;
        if (id_lastAction == null)
            return (otherChat.lastAction != null || otherChat.createdDate != null) ? 1 : 0;
        Date other_lastAction = otherChat.lastAction != null ? otherChat.lastAction : otherChat.createdDate;
        if (other_lastAction == null)
            return -1;
        return id_lastAction.compareTo(other_lastAction);
    }

    @Nonnull
    @Override
    public ChatType getChatType() {
        return ChatType.BROADCAST;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // BaseChat writes its fields first, and the Parcel constructor reads them back in the same
        // order before these two.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.userId);
        dest.writeParcelable(this.createdDate, flags);
    }

    protected BroadcastList(Parcel in) {
        super(in);
        this.userId = in.readLong();
        this.createdDate = in.readParcelable(APIDate.class.getClassLoader());
    }
}
