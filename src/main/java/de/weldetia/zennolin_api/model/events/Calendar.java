/*
 * Models a calendar from the server with an id, event type, URL, name and access type, built from
 * JSON, copied, or restored from a Parcel. The no-arg constructor sets placeholders (-1, UNKNOWN
 * constants, "unknown"), and mergeMissingFromOld fills exactly those placeholders from an older
 * instance, while isChanged compares every field to detect updates. Identity for equals and
 * hashCode is the id alone, and ordering is by name.
 */
package de.weldetia.zennolin_api.model.events;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;
import de.weldetia.zennolin_api.model.enums.CalendarAccessType;
import de.weldetia.zennolin_api.model.enums.EventType;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Calendar extends ChangeableBaseModel<Calendar> implements Comparable<Calendar> {

	private @Nonnull
	EventType eventType;
	private @Nonnull
	String url, name;
	private @Nonnull CalendarAccessType accessType;

	public Calendar() {
		id = -1;
		eventType = EventType.UNKNOWN;
		url = "unknown";
		name = "unknown";
		accessType = CalendarAccessType.UNKNOWN;
	}

	@Keep
	public Calendar(@Nonnull ServerJsonObject json) {
		super(json);

		// A missing "id" falls back to -1, the placeholder mergeMissingFromOld treats as
		// missing.
		id = json.optLong("id", -1);
		eventType = EventType.findByKey(json.optString("type"));
		url = json.optString("url");
		name = json.optString("name");
		accessType = CalendarAccessType.findByKey(json.optString("access"));
	}

	private Calendar(@Nonnull Calendar other) {
		super(other);
		id = other.id;
		eventType = other.eventType;
		url = other.url;
		name = other.name;
		accessType = other.accessType;
	}

	/**
	 * Reads the fields in the same order writeToParcel writes them: id, event type, url, name,
	 * access type. Changing one side without the other misreads every later field.
	 */
	protected Calendar(Parcel in) {
		id = in.readLong();
		eventType = ParcelUtils.readEnumOrDefault(EventType.values(), in, EventType.UNKNOWN);
		url = ParcelUtils.readNonNullString(in);
		name = ParcelUtils.readNonNullString(in);
		accessType = ParcelUtils.readEnumOrDefault(CalendarAccessType.values(), in, CalendarAccessType.UNKNOWN);
	}

	@Override
	public Calendar copy() {
		return new Calendar(this);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(@Nullable Object otherObject) {
		if (otherObject == null) {
			return false;
		}
		// Accepts Calendar and any subclass; two calendars with the same id are equal even when
		// their names or URLs differ.
		if (!Calendar.class.isAssignableFrom(otherObject.getClass())) {
			return false;
		}
		Calendar other = (Calendar) otherObject;
		return this.id == other.id;
	}

	@Override
	public int hashCode() {
		// The long id is cast to int, so id 7 gives 558. This stays consistent with equals because
		// both depend only on the id.
		return 551 + (int) id;
	}

	@Override
	public boolean isChanged(Calendar other) {
		if (id != other.id) return true;
		if (eventType != other.eventType) return true;
		if (!url.equals(other.url)) return true;
		if (!name.equals(other.name)) return true;
		return accessType != other.accessType;
	}

	@Override
	public void mergeMissingFromOld(Calendar other) {
		// Only placeholder values are replaced, so a real value from the newer data is kept over
		// the old one.
		if (id == -1) id = other.id;
		if (eventType == EventType.UNKNOWN) eventType = other.eventType;
		if (url.equals("unknown")) url = other.url;
		if (name.equals("unknown")) name = other.name;
		if (accessType == CalendarAccessType.UNKNOWN) accessType = other.accessType;
	}

	@Override
	public int compareTo(Calendar o) {
		// Sorts by name with String.compareTo, which is case-sensitive, so "Zoo" sorts before
		// "apple".
		return name.compareTo(o.name);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		ParcelUtils.writeEnum(eventType, dest);
		dest.writeString(url);
		dest.writeString(name);
		ParcelUtils.writeEnum(accessType, dest);
	}

	public static final Parcelable.Creator<Calendar> CREATOR = new Parcelable.Creator<Calendar>() {
		@Override
		public Calendar createFromParcel(Parcel in) {
			return new Calendar(in);
		}

		@Override
		public Calendar[] newArray(int size) {
			return new Calendar[size];
		}
	};
}
