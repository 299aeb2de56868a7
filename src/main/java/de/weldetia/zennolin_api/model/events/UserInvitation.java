/*
 * An invitation addressed to one user, adding the user's response time, a response status and the
 * invited user to the Invitation fields. Each override runs the Invitation logic first and then
 * handles these fields. This applies to isChanged, mergeMissingFromOld, writeToParcel and the
 * Parcel constructor, so the parcel holds the base fields followed by responded, status and user.
 */
package de.weldetia.zennolin_api.model.events;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.enums.RespondStatus;
import de.weldetia.zennolin_api.model.user.User;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class UserInvitation extends Invitation {

    @Nullable
    private APIDate responded;
    @Nonnull
    private de.weldetia.zennolin_api.model.enums.RespondStatus status;
    @Nullable
    private User user;

    @Keep

    public UserInvitation(@Nonnull ServerJsonObject jsonObject) {
        super(jsonObject);
        responded = jsonObject.optAPIDate("responded");
        status = RespondStatus.findByKey(jsonObject.optString("status"));
        user = jsonObject.optModel("user", User.class);
    }

    //Copy
    private UserInvitation(@Nonnull UserInvitation other) {
        super(other);
        responded = other.responded;
        status = other.status;
        user = other.user;
    }

    //Parcel
    private UserInvitation(Parcel in) {
        // The Invitation fields are read first, then these three fields in the same order
        // writeToParcel writes them after super.
        super(in);
        responded = in.readParcelable(APIDate.class.getClassLoader());
        status = ParcelUtils.readEnumOrDefault(RespondStatus.values(), in, RespondStatus.UNSET);
        user = in.readParcelable(User.class.getClassLoader());
    }

    @Nullable
    public APIDate getResponded() {
        return responded;
    }

    @Override
    public boolean isChanged(@Nonnull Invitation o) {
        // Against an invitation of another subclass, only the Invitation comparison counts. The
        // user field is never compared here, only responded and status.
        if (super.isChanged(o)) return true;
        if (!(o instanceof UserInvitation)) return false;
        UserInvitation other = (UserInvitation) o;
        // A null responded date on exactly one side counts as a change. When both dates are
        // present, they differ only if compareTo is non-zero.
        if (responded != null ? other.responded == null || responded.compareTo(other.responded) != 0 : other.responded != null)
            return true;
        return status != other.status;
    }

    @Override
    public void mergeMissingFromOld(final @Nonnull Invitation o) {
        super.mergeMissingFromOld(o);
        // Subclass fields are filled only from another UserInvitation, and a status of UNKNOWN
        // counts as unset.
        if (!(o instanceof UserInvitation)) return;
        final UserInvitation other = (UserInvitation) o;
        if (responded == null) responded = other.responded;
        if (status == RespondStatus.UNKNOWN) status = other.status;
        if (user == null) user = other.user;
    }

    @Override
    public Invitation copy() {
        return new UserInvitation(this);
    }

    @Nullable
    public User getUser() {
        return user;
    }

    @Nonnull
    public RespondStatus getStatus() {
        return status;
    }

    public static final Parcelable.Creator<UserInvitation> CREATOR = new Parcelable.Creator<UserInvitation>() {
        @Override
        public UserInvitation createFromParcel(Parcel in) {
            return new UserInvitation(in);
        }

        @Override
        public UserInvitation[] newArray(int size) {
            return new UserInvitation[size];
        }
    };


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first, because the Parcel constructor calls super(in) before reading
        // these fields.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(responded, flags);
        ParcelUtils.writeEnum(status, dest);
        dest.writeParcelable(user, flags);
    }
}
