/*
 * Holds one user's read receipt for a message: the reader's id (kept in the inherited id), first
 * and last name, device and read time. Instances come from server JSON, from a Parcel, or from
 * copy(), and the Parcel constructor and writeToParcel must use the same field order. isChanged
 * and mergeMissingFromOld let a stored receipt be compared with another instance of the same
 * reader and have its empty fields filled from it.
 */
package de.weldetia.zennolin_api.model.messages;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;

import javax.annotation.Nullable;

/**
 * Gibt an wann dieser Nutzer diese Nachricht gelesen hat
 */
public class Seen extends ChangeableBaseModel<Seen> implements Parcelable {


    /**
     * Android rebuilds parcelled receipts through this public static field, and it delegates to
     * the Parcel constructor.
     */
    public static final Creator<Seen> CREATOR = new Creator<Seen>() {
        @Override
        public Seen createFromParcel(Parcel in) {
            return new Seen(in);
        }

        @Override
        public Seen[] newArray(int size) {
            return new Seen[size];
        }
    };
    @Nullable
    private APIDate time;
    @Nullable
    private String firstName; // String
    @Nullable
    private String lastName;
    @Nullable
    private String device;

    public Seen() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, first name, last name, time, device.
     * Changing one side without the other shifts every later read.
     */
    protected Seen(Parcel in) {
        id = in.readLong();
        firstName = in.readString();
        lastName = in.readString();
        time = in.readParcelable(APIDate.class.getClassLoader());
        device = in.readString();
    }

    /**
     * @param jsonObject Die Daten im Json-Format
     */
    @Keep
    public Seen(ServerJsonObject jsonObject) {
        super(jsonObject);
        // The id comes from user_id, so a receipt is identified by its reader. Device is not read
        // from JSON and stays null until setDevice or mergeMissingFromOld fills it.
        id = jsonObject.optLong("user_id");
        firstName = jsonObject.optString("first_name");
        lastName = jsonObject.optString("last_name");
        time = jsonObject.optAPIDate("time");
    }

    /**
     * Copies field references, including changeDate from the base model, so the copy holds the
     * same APIDate object for time.
     */
    protected Seen(Seen seen) {
        this.id = seen.id;
        this.changeDate = seen.changeDate;
        this.firstName = seen.firstName;
        this.lastName = seen.lastName;
        this.time = seen.time;
        this.device = seen.device;
    }

    public void setLastName(@Nullable String lastName) {
        this.lastName = lastName;
    }

    public void setTime(@Nullable APIDate time) {
        this.time = time;
    }

    /**
     * @param userId ID des nutzers der die Nachricht gelesen hat
     */
    public void setUserId(long userId) {
        // Writes the same id field that equals and hashCode use.
        this.id = userId;
    }

    @Nullable
    public String getLastName() {
        return lastName;
    }

    @Nullable
    public String getFirstName() {
        return firstName;
    }

    @Override
    public Seen copy() {
        return new Seen(this);
    }

    @Nullable
    public String getDevice() {
        return device;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        // isAssignableFrom also accepts subclasses of Seen. Two receipts are equal when their
        // reader ids match, whatever their names, time or device.
        if (!Seen.class.isAssignableFrom(obj.getClass())) return false;
        final Seen other = (Seen) obj;
        return this.id == other.id;
    }

    @Nullable
    public APIDate getTime() {
        return time;
    }

    @Override
    public int hashCode() {
        // Uses only id, which matches equals. The long is cast to int, so only its low 32 bits
        // count. For example, id 5 gives 295 + 5 = 300.
        int hash = 295;
        hash += (int) id;
        return hash;
    }

    /**
     * @return Gibt die ID des Nutzer zurück der diese Nachricht gelesen hat
     */
    /**
     * The reading user's details as the app stores them, filled in after loading; not parcelled.
     */
    @Nullable
    private transient Parcelable userLite;

    @Nullable
    public Parcelable getUserLite() {
        return userLite;
    }

    public void setUserLite(@Nullable Parcelable userLite) {
        this.userLite = userLite;
    }

    public long getUserId() {
        return id;
    }

    @Override
    public boolean isChanged(Seen seen) {
        // For first name, last name and device, a change is reported when both values exist and
        // differ, or when only the given receipt has a value. Time is not compared.
        if (firstName != null && seen.firstName != null) {
            if (!firstName.equals(seen.firstName)) return true;
        } else {
            if (seen.firstName != null) return true;
        }
        if (lastName != null && seen.lastName != null) {
            if (!lastName.equals(seen.lastName)) return true;
        } else {
            if (seen.lastName != null) return true;
        }
        if (device != null && seen.device != null) {
            if (!device.equals(seen.device)) return true;
        } else {
            if (seen.device != null) return true;
        }
        return false;
    }

    @Override
    public void mergeMissingFromOld(Seen oldModel) {
        // An empty string counts as missing for the text fields. For example, a first name of ""
        // takes the old receipt's first name, while time is replaced only when it is null.
        if (firstName == null || firstName.isEmpty()) {
            firstName = oldModel.firstName;
        }

        if (lastName == null || lastName.isEmpty()) {
            lastName = oldModel.lastName;
        }

        if (time == null) {
            time = oldModel.time;
        }

        if (device == null || device.isEmpty()) {
            device = oldModel.device;
        }
    }

    /**
     * @param firstName Vorname des Nutzers der die Nachricht gelesen hat
     */
    public void setFirstName(@Nullable String firstName) {
        this.firstName = firstName;
    }

    /**
     * @param device Geräte mit dem die Nachricht gelesen wurde
     */
    public void setDevice(@Nullable String device) {
        this.device = device;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor. Time goes through writeParcelable, which
        // also accepts null.
        dest.writeLong(id);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeParcelable(time, flags);
        dest.writeString(device);
    }
}
