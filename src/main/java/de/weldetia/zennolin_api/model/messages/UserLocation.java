package de.weldetia.zennolin_api.model.messages;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.user.Location;
import de.weldetia.zennolin_api.model.user.User;

import javax.annotation.Nullable;

/**
 * Diese Klasse erbt von Location.
 * Es kommt noch die UserId und ein APIDate Objekt dazu.
 */
public class UserLocation extends Location implements Parcelable {


    public static final Creator<UserLocation> CREATOR = new Creator<UserLocation>() {
        @Override
        public UserLocation createFromParcel(Parcel in) {
            return new UserLocation(in);
        }

        @Override
        public UserLocation[] newArray(int size) {
            return new UserLocation[size];
        }
    };
    private final long userId;

    @Nullable
    private final User user;

    private final APIDate time;

    /**
     * The superclass state is read first, then user id, user and time, matching the order in
     * writeToParcel.
     */
    protected UserLocation(Parcel in) {
        super(in);
        userId = in.readLong();
        user = in.readParcelable(User.class.getClassLoader());
        time = in.readParcelable(APIDate.class.getClassLoader());
    }

    /**
     * @param jsonObject Die Daten im Json-Format
     */
    @Keep
    public UserLocation(ServerJsonObject jsonObject) {
        super(jsonObject);
        userId = jsonObject.optLong("user_id");
        // The user may be absent from the JSON and then stays null; getUser is nullable for this
        // reason.
        user = jsonObject.optObject("user", User.class);
        time = jsonObject.optAPIDate("time");
    }

    protected UserLocation(UserLocation userLocation) {
        super(userLocation);
        this.userId = userLocation.userId;
        this.user = userLocation.user != null ? userLocation.user.copy() : null;
        // The time is copied into a new APIDate so the copy does not share a mutable date. A
        // missing time stays null in the copy.
        this.time = userLocation.time != null ? new APIDate(userLocation.time.getTime()) : null;

    }

    /**
     * @return Gibt die User ID des Nutzer zurück für den dieser Standortwert aktuell ist
     */
    public long getUserId() {
        return userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public UserLocation copy() {
        return new UserLocation(this);
    }

    /**
     * @return Gibt den Zeitpunkt zurück an dem der Standort aufgenommen wurde
     */
    public APIDate getTime() {
        return time;
    }

    @Nullable
    public User getUser() {
        return user;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass must write first, because the Parcel constructor calls super(in) before
        // reading these fields.
        super.writeToParcel(dest, flags);
        dest.writeLong(userId);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(time, flags);
    }
}
