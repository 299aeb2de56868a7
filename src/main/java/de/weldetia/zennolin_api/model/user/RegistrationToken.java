/*
 * Models a company registration token: ids, optional dates, usage counters, a key, a deleted
 * marker and an attached Role. A token is read from server JSON or passed through a Parcel.
 * writeToParcel writes the base fields first and then this class's fields in a fixed order, which
 * the private Parcel constructor reads back. isChanged reports no change for any pair of tokens,
 * and mergeMissingFromOld leaves the object as it is.
 */
package de.weldetia.zennolin_api.model.user;

import android.os.Parcel;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class RegistrationToken extends ChangeableBaseModel<RegistrationToken>{
	private long companyId;
	private long userId;
	@Nullable
	@CanBeUnset
	private Date time;
	@Nullable
	@CanBeUnset
	private Date expiry;
	@Nullable
	@CanBeUnset
	private Date lastUsage;
	@Nullable
	@CanBeUnset
	private Date companyMembershipExpiry;
	private int count;
	private int usage;
	@Nullable
	private String key;
	private byte deleted;
	@Nullable
	private Role role;

	@Keep
	public RegistrationToken(@Nonnull ServerJsonObject jsonObject) {
		// -1 marks ids and counters that are missing from the JSON.
		this.id = jsonObject.optLong("id", -1);
		this.companyId = jsonObject.optLong("company_id", -1);
		this.userId = jsonObject.optLong("user_id", -1);
		this.count = jsonObject.optInt("count", -1);
		this.usage = jsonObject.optInt("usage", -1);
		this.key = jsonObject.optString("key");
		this.time = jsonObject.optAPIDate("time");
		this.expiry = jsonObject.optAPIDate("expiry");
		this.lastUsage = jsonObject.optAPIDate("last_usage");
		this.companyMembershipExpiry = jsonObject.optAPIDate("company_membership_expiry");
		this.deleted = jsonObject.optByte("deleted");
		this.role = jsonObject.optObject("role", Role.class);
	}

	// copy constructor
	protected RegistrationToken(RegistrationToken other) {
		// The dates and the role are shared with the original, not cloned, so changing one Date
		// object affects both tokens.
		super(other);
		this.companyId = other.companyId;
		this.userId = other.userId;
		this.count = other.count;
		this.usage = other.usage;
		this.key = other.key;
		this.deleted = other.deleted;
		this.role = other.role;
		this.time = other.time;
		this.expiry = other.expiry;
		this.lastUsage = other.lastUsage;
		this.companyMembershipExpiry = other.companyMembershipExpiry;
	}

	/**
	 * companyMembershipExpiry is read from the parcel after lastUsage. The read order must mirror
	 * writeToParcel exactly.
	 */
	private RegistrationToken(Parcel in) {
		super(in);
		companyId = in.readLong();
		userId = in.readLong();
		// The dates go through Java serialization, so a null Date is read back as null.
		time = (Date) in.readSerializable();
		expiry = (Date) in.readSerializable();
		lastUsage = (Date) in.readSerializable();
		companyMembershipExpiry = (Date) in.readSerializable();
		count = in.readInt();
		usage = in.readInt();
		key = in.readString();
		deleted = in.readByte();
		role = in.readParcelable(Role.class.getClassLoader());
	}

	public static final Creator<RegistrationToken> CREATOR = new Creator<RegistrationToken>() {
		@Override
		public RegistrationToken createFromParcel(Parcel in) {
			return new RegistrationToken(in);
		}

		@Override
		public RegistrationToken[] newArray(int size) {
			return new RegistrationToken[size];
		}
	};

	@Nullable
	@CanBeUnset
	public Date getCompanyMembershipExpiry() {
		return this.companyMembershipExpiry;
	}

	public int getCount() {
		return count;
	}

	@Nullable
	@CanBeUnset
	public Date getExpiry() {
		return expiry;
	}

	@Nullable
	public String getKey() {
		return key;
	}

	@Nullable
	public Role getRole() {
		return role;
	}

	@Nullable
	@CanBeUnset
	public Date getTime() {
		return time;
	}

	@Nullable
	@CanBeUnset
	public Date getLastUsage() {
		return lastUsage;
	}

	public int getUsage() {
		return usage;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeLong(companyId);
		dest.writeLong(userId);
		dest.writeSerializable(time);
		dest.writeSerializable(expiry);
		dest.writeSerializable(lastUsage);
		dest.writeSerializable(companyMembershipExpiry);
		dest.writeInt(count);
		dest.writeInt(usage);
		dest.writeString(key);
		dest.writeByte(deleted);
		// The role is written with flags 0, and a null role is read back as null by
		// readParcelable.
		dest.writeParcelable(role, 0);
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		if (!RegistrationToken.class.isAssignableFrom(o.getClass())) {
			return false;
		}
		final RegistrationToken other = (RegistrationToken) o;
		if (this.id != other.id) {
			return false;
		}
		// Tokens are equal when both id and companyId match.
		return this.companyId == other.companyId;
	}

	@Override
	public int hashCode() {
		int hash = 7;
		hash = 79 * hash + (int) this.id;
		// This step multiplies by companyId. Example: id 2 and companyId 3 give 79 * (79 * 7 + 2)
		// * 3 = 131535, and companyId 0 gives 0. Equal tokens always share a hash, because equals
		// compares both inputs.
		hash = 79 * hash * (int) this.companyId;
		return hash;
	}

	@Override
	public RegistrationToken copy() {
		return new RegistrationToken(this);
	}

	@Override
	public void mergeMissingFromOld(RegistrationToken old) {
		// nothing to do
	}

	@Override
	public boolean isChanged(RegistrationToken other) {
		return false;
	}

	private RegistrationToken() {}
}
