/*
 * Holds a geolocation record read from a JSON object and passes it between Android components as a
 * Parcelable. Missing numbers become -1 and missing text becomes "unknown". The JSON constructor
 * and the Parcel constructor create instances; the getters and locationText read them.
 * writeToParcel and the Parcel constructor must keep the same field order, because Parcel data
 * carries no field names.
 */
package de.weldetia.zennolin_api.model.socket;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import javax.annotation.Nullable;

import org.json.JSONObject;

public class KeySyncRequestLocation implements Parcelable {
	private double latitude;
	private double longitude;
	private long zipCode, metroCode;
	private String city, regionName, regionCode, countryCode, countryName, timeZone;

	@Keep
	public KeySyncRequestLocation(@Nullable JSONObject locationJSON) {
		// A null object gives the same sentinel values as an object with every key missing, so
		// callers see one form of "no data" either way.
		if (locationJSON != null) {
			latitude = locationJSON.optDouble("latitude", -1.);
			longitude = locationJSON.optDouble("longitude", -1.);
			zipCode = locationJSON.optLong("zip_code", -1);
			metroCode = locationJSON.optLong("metro_code", -1);
			city = locationJSON.optString("city", "unknown");
			regionName = locationJSON.optString("region_name", "unknown");
			regionCode = locationJSON.optString("region_code", "unknown");
			countryCode = locationJSON.optString("country_code", "unknown");
			countryName = locationJSON.optString("country_name", "unknown");
			timeZone = locationJSON.optString("time_zone", "unknown");
		} else {
			latitude = -1.;
			longitude = -1.;
			zipCode = -1;
			metroCode = -1;
			city = "unknown";
			regionName = "unknown";
			regionCode = "unknown";
			countryCode = "unknown";
			countryName = "unknown";
			timeZone = "unknown";
		}
	}

	public long getZipCode() {
		return zipCode;
	}

	public long getMetroCode() {
		return metroCode;
	}

	public String getRegionCode() {
		return regionCode;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public String getCity() {
		return city;
	}

	public String getCountryName() {
		return countryName;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * The place as one line of text: city, region and country, those that are known.
	 */
	public String locationText() {
		// Null, empty and "unknown" parts are skipped, and ", " goes only between kept parts.
		// Example: city "Berlin", region "unknown" and country "Germany" give "Berlin, Germany";
		// if all three are unknown the result is "". Region code, country code and time zone are
		// never part of the text.
		StringBuilder text = new StringBuilder();
		for (String part : new String[]{city, regionName, countryName}) {
			if (part == null || part.isEmpty() || "unknown".equals(part)) continue;
			if (text.length() > 0) text.append(", ");
			text.append(part);
		}
		return text.toString();
	}

	public String getRegionName() {
		return regionName;
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them: two doubles, two longs,
	 * then six strings.
	 */
	protected KeySyncRequestLocation(Parcel in) {
		latitude = in.readDouble();
		longitude = in.readDouble();
		zipCode = in.readLong();
		metroCode = in.readLong();
		city = in.readString();
		regionName = in.readString();
		regionCode = in.readString();
		countryCode = in.readString();
		countryName = in.readString();
		timeZone = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The Android framework calls this to rebuild instances from a Parcel.
	 */
	public static final Creator<KeySyncRequestLocation> CREATOR = new Creator<KeySyncRequestLocation>() {
		@Override
		public KeySyncRequestLocation createFromParcel(Parcel in) {
			return new KeySyncRequestLocation(in);
		}

		@Override
		public KeySyncRequestLocation[] newArray(int size) {
			return new KeySyncRequestLocation[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeLong(zipCode);
		dest.writeLong(metroCode);
		dest.writeString(city);
		dest.writeString(regionName);
		dest.writeString(regionCode);
		dest.writeString(countryCode);
		dest.writeString(countryName);
		dest.writeString(timeZone);
	}
}
