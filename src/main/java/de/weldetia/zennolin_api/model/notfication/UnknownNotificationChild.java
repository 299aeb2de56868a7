/*
 * Keeps the content of a notification whose type has no dedicated child as its JSON text. That
 * text is the only state: it is parcelled as a string, copied, and compared as a string to detect
 * changes.
 */
package de.weldetia.zennolin_api.model.notfication;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.ServerJsonObject;

public class UnknownNotificationChild extends NotificationBaseChild<UnknownNotificationChild> {
    private final String json;

    private UnknownNotificationChild(final Parcel in) {
        super(in);
        json = in.readString();
    }

    @Keep
    public UnknownNotificationChild(final ServerJsonObject jsonObject) {
        super(jsonObject);
        // Stores the serialized text rather than the object, so it can be written with writeString
        // and compared with equals.
        json = jsonObject.toString();
    }

    private UnknownNotificationChild(final UnknownNotificationChild other) {
        super(other);
        // The string is shared directly because strings cannot be modified.
        json = other.json;
    }

    @Override
    public UnknownNotificationChild copy() {
        return new UnknownNotificationChild(this);
    }

    public String getJson() {
        return json;
    }

    @Override
    public void mergeMissingFromOld(final UnknownNotificationChild other) {
    }

    @Override
    public boolean isChanged(final UnknownNotificationChild other) {
        // A plain text comparison, so two payloads with the same data but a different key order or
        // spacing count as changed.
        return !json.equals(other.json);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Writes one string, matching the readString in the Parcel constructor.
        dest.writeString(this.json);
    }

    public static final Parcelable.Creator<UnknownNotificationChild> CREATOR = new Parcelable.Creator<UnknownNotificationChild>() {
        @Override
        public UnknownNotificationChild createFromParcel(final Parcel source) {
            return new UnknownNotificationChild(source);
        }

        @Override
        public UnknownNotificationChild[] newArray(final int size) {
            return new UnknownNotificationChild[size];
        }
    };
}
