/*
 * Represents a named tag with an id and an optional timestamp. A tag is built from server JSON,
 * copied, or passed through a Parcel, and two tags are equal when both id and name match.
 */
package de.weldetia.zennolin_api.model.tags;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.customs.ServerJsonObject;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Tag implements Parcelable {
	private long id;
	@Nonnull
	private String name;
	private APIDate time;

	public Tag(long id, @Nonnull String name, @Nullable APIDate time) {
		this.id = id;
		this.name = name;
		this.time = time;
	}

	@Deprecated
	public Tag() {
	}

	@Keep
	public Tag(ServerJsonObject jsonObject) {
		id = jsonObject.optLong("id");
		name = jsonObject.optString("name");
		time = jsonObject.optAPIDate("time");
	}

	protected Tag(Parcel in) {
		id = in.readLong();
		name = in.readString();
		// time is written with writeParcelable and read back with APIDate's class loader, so a
		// null time comes back as null after the round trip.
		time = in.readParcelable(APIDate.class.getClassLoader());
	}

	/**
	 * The copy shares the original's APIDate instance rather than cloning it.
	 */
	protected Tag(Tag other) {
		this.id = other.id;
		this.name = other.name;
		this.time = other.time;
	}

	public long getId() {
		return id;
	}

	@Nonnull
	public String getName() {
		return name;
	}

	@Nullable
	public Date getTime() {
		return time;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(name);
		dest.writeParcelable(time, flags);
	}

	public static final Creator<Tag> CREATOR = new Creator<Tag>() {
		@Override
		public Tag createFromParcel(Parcel in) {
			return new Tag(in);
		}

		@Override
		public Tag[] newArray(int size) {
			return new Tag[size];
		}
	};

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		if (!Tag.class.isAssignableFrom(o.getClass())) {
			return false;
		}
		final Tag other = (Tag) o;
		if (this.id != other.id) {
			return false;
		}
		return this.name.equals(other.name);
	}

	public Tag copy() {
		return new Tag(this);
	}

	@Override
	public int hashCode() {
		// Only the id feeds the hash. This stays consistent with equals, because tags that are
		// equal by id and name always share an id.
		int hash = 3;
		hash = 53 * hash + (int) (this.id);
		return hash;
	}
}
