/*
 * Notification child for a key request. It carries the requesting User, parsed from the same JSON
 * object as the notification. The child can be parcelled and deep-copied, and isChanged compares
 * the requester with another child's.
 */
package de.weldetia.zennolin_api.model.notfication;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.user.User;

import javax.annotation.Nullable;

/**
 * KeyRequestNotification
 */
public class KeyRequestNotificationChild extends NotificationBaseChild<KeyRequestNotificationChild> {


    /**
     * Android rebuilds parcelled key-request children through this field, and it delegates to the
     * private Parcel constructor.
     */
    public static final Parcelable.Creator<KeyRequestNotificationChild> CREATOR = new Parcelable.Creator<KeyRequestNotificationChild>() {
        @Override
        public KeyRequestNotificationChild createFromParcel(Parcel in) {
            return new KeyRequestNotificationChild(in);
        }

        @Override
        public KeyRequestNotificationChild[] newArray(int size) {
            return new KeyRequestNotificationChild[size];
        }
    };
    /**
     * Der User, der den request gestellt hat
     */
    @Nullable
    private final User user;

    private KeyRequestNotificationChild(Parcel in) {
        super(in);
        // The base child's state is read first, then the user.
        user = in.readParcelable(User.class.getClassLoader());
    }

    /**
     * Konstruktor
     *
     * @param jsonObject Die Daten im Json-Format
     */
    @Keep
    public KeyRequestNotificationChild(ServerJsonObject jsonObject) {
        super(jsonObject);
        // The User is built from the whole notification JSON rather than from a nested key.
        user = new User(jsonObject);
    }

    private KeyRequestNotificationChild(KeyRequestNotificationChild child) {
        super(child);
        // Deep copy of the user, so the copy's user can change without touching the original.
        this.user = child.user != null ? child.user.copy() : null;
    }

    @Override
    public KeyRequestNotificationChild copy() {
        return new KeyRequestNotificationChild(this);
    }

    /**
     * @return Gibt den User zurück, der den request gestellt hat
     */
    @Nullable
    public User getUser() {
        return user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean isChanged(KeyRequestNotificationChild changedModel) {
        // When both users exist, User.isChanged decides. Otherwise references are compared:
        // exactly one null user counts as a change, and two nulls do not.
        if (user != null && changedModel.user != null) {
            return user.isChanged(changedModel.user);
        }

        return this.user != changedModel.user;
    }

    @Override
    public void mergeMissingFromOld(KeyRequestNotificationChild oldModel) {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(user, flags);
    }
}
