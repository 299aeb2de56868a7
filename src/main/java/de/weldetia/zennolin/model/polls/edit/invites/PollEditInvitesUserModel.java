/*
 * Wraps a User as a row of the invite list, with an id derived from the user's id. Users order
 * among themselves through SortUtils.compareUsers, using the sort field and direction read from
 * Settings. Any other row falls back to the base comparison, which returns 0. The user is parceled
 * after the parent fields and read back with User's class loader.
 */
package de.weldetia.zennolin.model.polls.edit.invites;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.model.enums.SortBy;
import de.weldetia.zennolin.model.enums.SortOrder;
import de.weldetia.zennolin.model.polls.edit.PollEditBaseModel;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.SortUtils;
import de.weldetia.zennolin_api.model.user.User;

public class PollEditInvitesUserModel extends PollEditInvitesBaseModel {

    /**
     * Field initialisers run in every constructor, including the copy and Parcel ones. So each
     * instance takes the settings current at its own creation, not those of the model it was
     * copied or unparcelled from.
     */
    private final SortBy sortBy = Settings.getInstance().getAccountSettings().getSortBy();
    private final SortOrder sortOrder = Settings.getInstance().getUISettings().getSortOrder();

    private User user;

    public PollEditInvitesUserModel(User user) {
        super(user.getId().longValue());

        this.user = user;
    }

    public PollEditInvitesUserModel(PollEditInvitesUserModel other) {
        super(other);

        // Copies the reference, so the copy and the original share one User.
        this.user = other.user;
    }

    public PollEditInvitesUserModel(Parcel in) {
        super(in);

        user = in.readParcelable(User.class.getClassLoader());
    }

    @Override
    public int compareTo(@Nullable PollEditBaseModel o) {
        if (o instanceof PollEditInvitesUserModel) {
            return SortUtils.compareUsers(user, ((PollEditInvitesUserModel) o).user, sortBy, sortOrder);
        }
        return super.compareTo(o);
    }

    @NonNull
    @Override
    public Identifier getIdentifier() {
        return Identifier.INVITE_USER;
    }

    @Override
    public PollEditInvitesBaseModel copy() {
        return new PollEditInvitesUserModel(this);
    }

    public User getUser() {
        return user;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // Must stay the last write, because the Parcel constructor reads the user right after the
        // parent's fields.
        dest.writeParcelable(user, flags);
    }

    public static final Parcelable.Creator<PollEditInvitesUserModel> CREATOR = new Parcelable.Creator<PollEditInvitesUserModel>() {
        public PollEditInvitesUserModel createFromParcel(Parcel in) {
            return new PollEditInvitesUserModel(in);
        }

        public PollEditInvitesUserModel[] newArray(int size) {
            return new PollEditInvitesUserModel[size];
        }
    };
}
