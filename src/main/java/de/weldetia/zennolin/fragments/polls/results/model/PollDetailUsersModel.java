/*
 * Represents one voter in an answer's results list: it exposes the user and their display name,
 * uses the user's id as its list id, and orders itself against other voters by the sort settings
 * read when the model is built. Parcelling writes the base id, then the user.
 */
package de.weldetia.zennolin.fragments.polls.results.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.model.enums.SortBy;
import de.weldetia.zennolin.model.enums.SortOrder;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.SortUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.model.user.User;

public class PollDetailUsersModel extends BaseDetailsViewModel {

    private User user;

    private SortBy sortBy;
    private SortOrder sortOrder;

    {
        // Runs for both constructors, including the parcel one; the settings are not parcelled, so
        // a model keeps the order it was built with until a new model is created.
        sortBy = Settings.getInstance().getAccountSettings().getSortBy();
        sortOrder = Settings.getInstance().getUISettings().getSortOrder();
    }

    PollDetailUsersModel(Parcel p) {
        super(p);
        user = p.readParcelable(User.class.getClassLoader());
    }

    public PollDetailUsersModel(User user) {
        super();
        this.user = user;
    }

    @Override
    public int compareTo(@NonNull BaseDetailsViewModel object) {
        if (object instanceof PollDetailUsersModel) {
            return SortUtils.compareUsers(user, ((PollDetailUsersModel) object).user, sortBy, sortOrder);
        }
        // Against other row kinds, ids are compared: a user with id 5 against the header's -2
        // gives Long.compare(5, -2) = 1, which places the user after the header.
        return Long.compare(getId(), object.getId());
    }

    @NonNull
    @Override
    public Identifier getIdentifier() {
        return Identifier.USER;
    }

    @Override
    public boolean hasChangedFrom(BaseDetailsViewModel viewModel) {
        // A model of an unrelated class is reported as unchanged.
        if (!viewModel.getClass().isAssignableFrom(this.getClass())) return false;
        return !user.equals(((PollDetailUsersModel) viewModel).user);
    }

    public User getUser() {
        return user;
    }

    public String getUserName() {
        return StringUtils.getUserDisplayName(user);
    }

    @Override
    public Long getId() {
        return user.getId();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(user, flags);
    }

    public static final Parcelable.Creator<PollDetailUsersModel> CREATOR = new Parcelable.Creator<PollDetailUsersModel>() {
        @Override
        public PollDetailUsersModel createFromParcel(Parcel source) {
            return new PollDetailUsersModel(source);
        }

        @Override
        public PollDetailUsersModel[] newArray(int size) {
            return new PollDetailUsersModel[size];
        }
    };
}
