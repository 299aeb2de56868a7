/*
 * Holds a latitude/longitude pair both as text and as numbers; the text can be replaced by AES
 * ciphertext and turned back into numbers with a key. Instances come from server JSON, plain
 * doubles, a Parcel or a copy, and toString writes the same JSON form that the ServerJsonObject
 * constructor reads. A location read from JSON as encrypted keeps NaN numbers until decrypt parses
 * the plaintext with the stored iv. Equality and hashing use only the numeric values.
 */
package de.weldetia.zennolin_api.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.APIUtils.CryptoUtils;
import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.encrypt.AESEncryptionKey;
import de.jalvirio.zennolin.stashlog.LogUtils;

import javax.annotation.Nullable;

import org.json.JSONException;

public class Location implements Parcelable {
	private double longitudeValue, latitudeValue;
	private String longitudeText, latitudeText;
	private boolean encrypted, wasEncrypted;
	@Nullable
	private String iv;

	/**
	 * The default constructor leaves both numbers at 0.0 and both texts null, so hasCoordinates
	 * returns false.
	 */
	public Location() {

	}

	public Location(double latitude, double longitude) {
		// The text fields get the Double.toString form, e.g. 52.5 becomes "52.5". encrypt later
		// works on this text.
		this(Double.toString(latitude), latitude, Double.toString(longitude), longitude, false, false, null);
	}

	@Keep
	public Location(@Nullable ServerJsonObject locationJSON) {
		if (locationJSON != null) {
			this.encrypted = locationJSON.optBoolean("encrypted", false);
			// If the JSON has no "wasEncrypted" key, it takes the value of encrypted.
			this.wasEncrypted = locationJSON.optBoolean("wasEncrypted", encrypted);
			this.longitudeText = locationJSON.optString("longitude");
			this.latitudeText = locationJSON.optString("latitude");
			if (!this.encrypted) {
				// The *_double keys are used only when both are present. Otherwise the numbers
				// come from the plain "latitude" and "longitude" keys, and a missing value gives
				// NaN.
				if (locationJSON.has("latitude_double") && locationJSON.has("longitude_double")) {
					this.longitudeValue = locationJSON.optDouble("longitude_double", Double.NaN);
					this.latitudeValue = locationJSON.optDouble("latitude_double", Double.NaN);
				} else {
					this.longitudeValue = locationJSON.optDouble("longitude", Double.NaN);
					this.latitudeValue = locationJSON.optDouble("latitude", Double.NaN);
				}
			} else {
				// Ciphertext is not a number, so both values stay NaN until decrypt succeeds.
				this.latitudeValue = Double.NaN;
				this.longitudeValue = Double.NaN;
			}
			this.iv = locationJSON.optString("iv");
		}
	}

	public Location(String latitudeText, double latitudeValue, String longitudeText, double longitudeValue, boolean encrypted, boolean wasEncrypted, @Nullable String iv) {
		this.longitudeValue = longitudeValue;
		this.longitudeText = longitudeText;
		this.latitudeValue = latitudeValue;
		this.latitudeText = latitudeText;
		this.encrypted = encrypted;
		this.wasEncrypted = wasEncrypted;
		this.iv = iv;
	}

	// copy constructor
	protected Location(Location other) {
		this.longitudeValue = other.longitudeValue;
		this.longitudeText = other.longitudeText;
		this.latitudeValue = other.latitudeValue;
		this.latitudeText = other.latitudeText;
		this.encrypted = other.encrypted;
		this.wasEncrypted = other.wasEncrypted;
		this.iv = other.iv;
	}

	public double getLatitude() {
		return latitudeValue;
	}

	public String getLatitudeText() {
		return latitudeText;
	}

	public double getLongitude() {
		return longitudeValue;
	}

	public String getLongitudeText() {
		return longitudeText;
	}

	public boolean isEncrypted() {
		return encrypted;
	}

	public boolean isWasEncrypted() {
		return wasEncrypted;
	}

	public boolean hasCoordinates() {
		// NaN on either axis, or exactly (0.0, 0.0), counts as no coordinates; (0.0, 5.0) counts
		// as coordinates.
		return !Double.isNaN(latitudeValue) && !Double.isNaN(longitudeValue) && (latitudeValue != 0.0 || longitudeValue != 0.0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(latitudeValue);
		dest.writeString(latitudeText);
		dest.writeDouble(longitudeValue);
		dest.writeString(longitudeText);
		ParcelUtils.writeBoolean(encrypted, dest);
		ParcelUtils.writeBoolean(wasEncrypted, dest);
		dest.writeString(iv);
	}

	protected Location(Parcel in) {
		latitudeValue = in.readDouble();
		latitudeText = in.readString();
		longitudeValue = in.readDouble();
		longitudeText = in.readString();
		encrypted = ParcelUtils.readBoolean(in);
		wasEncrypted = ParcelUtils.readBoolean(in);
		iv = in.readString();
	}

	public static final Creator<Location> CREATOR = new Creator<Location>() {
		@Override
		public Location createFromParcel(Parcel in) {
			return new Location(in);
		}

		@Override
		public Location[] newArray(int size) {
			return new Location[size];
		}
	};

	@Override
	public String toString() {
		ServerJsonObject metaJson = new ServerJsonObject();
		try {
			metaJson.put("longitude", this.longitudeText);
			// NaN values are left out, so a reader falls back to the text keys; the constructor
			// uses the *_double keys only when both exist.
			if (!Double.isNaN(this.longitudeValue))
				metaJson.put("longitude_double", this.longitudeValue);
			metaJson.put("latitude", this.latitudeText);
			if (!Double.isNaN(this.latitudeValue))
				metaJson.put("latitude_double", this.latitudeValue);
			metaJson.put("encrypted", this.encrypted);
			metaJson.put("wasEncrypted", this.wasEncrypted);
			metaJson.put("iv", this.iv);
			return metaJson.toString();
		} catch (JSONException e) {
			LogUtils.i(Location.class.getSimpleName(), "failed to create locationJSON: ", e);
		}
		return "";
	}

	public boolean encrypt(AESEncryptionKey key, String iv) {
		// Text that is already marked encrypted is returned as success without being encrypted
		// again.
		if (this.encrypted)
			return true;
		// Encryption goes ahead only when key.isLocked() is true; otherwise the method returns
		// false and changes nothing.
		if (!key.isLocked())
			return false;

		String latitudeEnc = CryptoUtils.encryptStringWithHexIv(this.latitudeText, key.getIv(), iv);
		String longitudeEnc = CryptoUtils.encryptStringWithHexIv(this.longitudeText, key.getIv(), iv);
		// Both axes must encrypt before any field changes, so the object is never left with one
		// axis encrypted and the other not. Only wasEncrypted is set here; the encrypted flag
		// keeps its value.
		if (longitudeEnc != null && latitudeEnc != null) {
			this.latitudeText = latitudeEnc;
			this.longitudeText = longitudeEnc;
			this.iv = iv;
			this.wasEncrypted = true;
			return true;
		}
		return false;
	}

	/**
	 * Decrypts with the stored iv and parses the result into the numeric values. The text fields
	 * keep the ciphertext. Decrypted text that is not a number returns false and changes nothing.
	 */
	public boolean decrypt(AESEncryptionKey key) {
		if (!encrypted)
			return true;
		if (!key.isLocked() || this.longitudeText.isEmpty() || this.latitudeText.isEmpty())
			return false;

		String longitude = CryptoUtils.decryptHexStringWithKey(this.longitudeText, key.getIv(), this.iv);
		String latitude = CryptoUtils.decryptHexStringWithKey(this.latitudeText, key.getIv(), this.iv);
		if (longitude != null && latitude != null) {
			try {
				// Both values are parsed before either field is assigned, so a parse failure on
				// the latitude also leaves the longitude unchanged.
				double longitudeParsed = Double.parseDouble(longitude);
				this.latitudeValue = Double.parseDouble(latitude);
				this.longitudeValue = longitudeParsed;
			} catch (NumberFormatException e) {
				return false;
			}
			this.encrypted = false;
			return true;
		}
		return false;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		if (!Location.class.isAssignableFrom(o.getClass())) {
			return false;
		}
		final Location other = (Location) o;
		// Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
		// the Double hash codes used in hashCode.
		if (Double.compare(this.latitudeValue, other.latitudeValue) != 0) {
			return false;
		}
		return Double.compare(this.longitudeValue, other.longitudeValue) == 0;
	}

	@Override
	public int hashCode() {
		return 31 * Double.valueOf(latitudeValue).hashCode() + Double.valueOf(longitudeValue).hashCode();
	}

	public Location copy() {
		return new Location(this);
	}
}
