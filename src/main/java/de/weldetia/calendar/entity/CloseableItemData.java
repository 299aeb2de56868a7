/*
 * Carries an item that has an id, a name, an optional description and an int of flags, and is both
 * Serializable and Android Parcelable. Identity rests on the id alone: equals and hashCode ignore
 * the name and the description. Parceling writes and reads the fields in one fixed order, so the
 * private Parcel constructor and writeToParcel must change together.
 */
package de.weldetia.calendar.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * This class represents some data with closeable capabilities.
 * An ID distinguishes the different items.
 */
public class CloseableItemData implements Serializable, Parcelable {
	/**
	 * Android uses this static CREATOR field to rebuild instances and arrays from a Parcel.
	 */
	public static final Creator<CloseableItemData> CREATOR = new Creator<CloseableItemData>() {
		@Override
		public CloseableItemData createFromParcel(Parcel in) {
			return new CloseableItemData(in);
		}

		@Override
		public CloseableItemData[] newArray(int size) {
			return new CloseableItemData[size];
		}
	};
	private String name;
	private long id;
	private String description;
	private int flags;

	public CloseableItemData(long id, String name) {
		this.id = id;
		this.name = name;
	}

	public CloseableItemData(long id, String name, String desciption) {
		this.id = id;
		this.name = name;
		this.description = desciption;
	}

	/**
	 * Reads the id, name and description in the order writeToParcel wrote them, then the flags
	 * last. Changing the order on one side only would shift every value read.
	 */
	private CloseableItemData(Parcel in) {
		this(in.readLong(), in.readString(), in.readString());
		flags = in.readInt();
	}

	public int getFlags() {
		return flags;
	}

	public long getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}

	public void setId(long id) {
		this.id = id;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		// An exact class match is required, so an SCUser and an SCChannel with the same id are not
		// equal.
		if (obj.getClass() != this.getClass()) {
			return false;
		}
		CloseableItemData other = (CloseableItemData) obj;

		return other.id == this.id;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int hashCode() {
		// Truncates the long id to an int. Equal ids give equal hashes, which keeps this
		// consistent with equals.
		return Long.valueOf(getId()).intValue();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(name);
		dest.writeString(description);
		// this.flags is needed because the flags parameter hides the field of the same name.
		dest.writeInt(this.flags);
	}
}
