/*
 * Notification child saying that a user's membership in a company expires. It holds the user id,
 * company id, company name and expiry date read from server JSON, and can be parcelled, copied and
 * compared field by field. The Parcel constructor and writeToParcel share one field order.
 */
package de.weldetia.zennolin_api.model.notfication;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.customs.ServerJsonObject;

import java.util.Date;

import javax.annotation.Nullable;

public class MembershipExpiresChild extends NotificationBaseChild<MembershipExpiresChild> {

    /**
     * Die Nutzer ID
     */
    private final long userId;
    /**
     * Die Firmen ID
     */
    private final long companyId;
    /**
     * Der Firmen Name
     */
    @Nullable
    private final String companyName;
    /**
     * Das Ablaufdatum
     */
    private final APIDate expiry;

    /**
     * Android rebuilds parcelled expiry children through this field, and it delegates to the
     * private Parcel constructor.
     */
    public static final Parcelable.Creator<MembershipExpiresChild> CREATOR = new Parcelable.Creator<MembershipExpiresChild>() {
        @Override
        public MembershipExpiresChild createFromParcel(Parcel in) {
            return new MembershipExpiresChild(in);
        }

        @Override
        public MembershipExpiresChild[] newArray(int size) {
            return new MembershipExpiresChild[size];
        }
    };


    /**
     * The base state comes first, then userId, companyId, expiry and companyName, matching
     * writeToParcel.
     */
    private MembershipExpiresChild(Parcel in) {
        super(in);
        userId = in.readLong();
        companyId = in.readLong();
        expiry = in.readParcelable(APIDate.class.getClassLoader());
        companyName = in.readString();
    }

    /**
     * @param jsonObject Die Daten im Json-Format
     */
    @Keep
    public MembershipExpiresChild(ServerJsonObject jsonObject) {
        super(jsonObject);
        // Missing ids become -1 and a missing company name becomes null. A missing expiry becomes
        // an APIDate built from 0L, so getExpiry never returns null for a child built from JSON.
        this.userId = jsonObject.optLong("user_id", -1);
        this.companyId = jsonObject.optLong("company_id", -1);
        this.companyName = jsonObject.optString("company_name", null);
        this.expiry = jsonObject.optAPIDate("expiry", new APIDate(0L));
    }

    /**
     * Values are copied as they are. The copy holds the same APIDate object as the original.
     */
    private MembershipExpiresChild(MembershipExpiresChild child) {
        super(child);
        this.userId = child.userId;
        this.companyId = child.companyId;
        this.expiry = child.expiry;
        this.companyName = child.companyName;
    }

    @Override
    public MembershipExpiresChild copy() {
        return new MembershipExpiresChild(this);
    }

    /**
     * @return Gibt die Firmen ID zurück
     */
    public long getCompanyId() {
        return companyId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @return Gibt den Firmennamen zurück
     */
    @Nullable
    public String getCompanyName() {
        return companyName;
    }

    /**
     * @return Das Ablaufdatum (APIDate)
     */
    public Date getExpiry() {
        // The APIDate is returned through its Date type.
        return expiry;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeLong(companyId);
        dest.writeParcelable(expiry, flags);
        dest.writeString(companyName);
    }

    @Override
    public boolean isChanged(MembershipExpiresChild membershipExpiresChild) {
        // Company names are compared without risking a null: two nulls match, and exactly one null
        // counts as a change. After that, a differing user id, company id or expiry also reports a
        // change.
        if (this.companyName != null && membershipExpiresChild.companyName != null) {
            if (!this.companyName.equals(membershipExpiresChild.companyName)) return true;
        } else {
            if (this.companyName != membershipExpiresChild.companyName) return true;
        }
        // Expiry is compared by value, so an equal date held in another object does not count as
        // a change.
        return this.userId != membershipExpiresChild.userId || this.companyId != membershipExpiresChild.companyId || (this.expiry == null ? membershipExpiresChild.expiry != null : !this.expiry.equals(membershipExpiresChild.expiry));
    }

    @Override
    public void mergeMissingFromOld(MembershipExpiresChild membershipExpiresChild) {

    }
}
