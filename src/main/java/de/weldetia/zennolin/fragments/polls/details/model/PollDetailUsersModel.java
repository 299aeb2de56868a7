/*
 * Row model for one invited user of a poll, pairing the User with whether they participated and
 * choosing the status color, icon and text from that flag. Rows of this kind sort among each other
 * through SortUtils, using the sort field and order read from Settings when the row is built, and
 * against other kinds by id, which is the user's id. A row counts as changed when the user is no
 * longer equal or the participation flag differs.
 */
package de.weldetia.zennolin.fragments.polls.details.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.model.enums.SortBy;
import de.weldetia.zennolin.model.enums.SortOrder;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.SortUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.model.user.User;

public class PollDetailUsersModel extends BaseDetailsViewModel {


    public static final Parcelable.Creator<PollDetailUsersModel> CREATOR = new Parcelable.Creator<PollDetailUsersModel>() {
        @Override
        public PollDetailUsersModel createFromParcel(Parcel in) {
            return new PollDetailUsersModel(in);
        }

        @Override
        public PollDetailUsersModel[] newArray(int size) {
            return new PollDetailUsersModel[size];
        }
    };

    private User user;
    private boolean participated;

    /**
     * Both sort settings are read whenever a model is built, including through the Parcel
     * constructor, because they are not written to the parcel; later settings changes only affect
     * rows built afterwards.
     */
    private SortBy sortBy = Settings.getInstance().getAccountSettings().getSortBy();
    private SortOrder sortOrder = Settings.getInstance().getUISettings().getSortOrder();

    public PollDetailUsersModel(User user, boolean participated) {
        this.user = user;
        this.participated = participated;
    }

    public String getUserName() {
        return StringUtils.getUserName(user);
    }

    @Override
    public boolean isChanged(@NonNull BaseDetailsViewModel other) {
        if (!other.getClass().isAssignableFrom(getClass()))
            return false;
        PollDetailUsersModel otherModel = (PollDetailUsersModel) other;
        // Calls equals on this row's user, so user must be non-null.
        return !this.user.equals(otherModel.user) || otherModel.participated != this.participated;
    }

    @Override
    public void mergeMissingFromOld(@NonNull BaseDetailsViewModel old) {
    }

    @Override
    @NonNull
    public Identifier getIdentifier() {
        return Identifier.USER;
    }

    @Override
    public int compareTo(@NonNull BaseDetailsViewModel other) {
        // Another user row is ordered by SortUtils with this row's sort settings; any other kind
        // falls back to ids, so user id 7 against the participants header's -2 gives 1.
        if (other instanceof PollDetailUsersModel) {
            PollDetailUsersModel uOther = (PollDetailUsersModel) other;
            return SortUtils.compareUsers(user, uOther.user, sortBy, sortOrder);
        } else {
            return Long.compare(getId(), other.getId());
        }
    }

    @Override
    public Long getId() {
        // Requires a non-null user, since ids drive sorting and row identity.
        return user.getId();
    }

    private PollDetailUsersModel(PollDetailUsersModel source) {
        // The copy shares the same User object and takes the source's sort settings over the ones
        // just read from Settings.
        this.user = source.user;
        this.participated = source.participated;
        this.sortBy = source.sortBy;
        this.sortOrder = source.sortOrder;
    }

    @Override
    public BaseDetailsViewModel copy() {
        return new PollDetailUsersModel(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(user, flags);
        // The flag is stored as one byte, 1 or 0, and read back after the user in the Parcel
        // constructor.
        dest.writeByte((byte) (participated ? 1 : 0));
    }

    PollDetailUsersModel(Parcel in) {
        super(in);
        user = in.readParcelable(User.class.getClassLoader());
        participated = in.readByte() != 0;
    }

    @ColorInt
    public int getStatusColor(Context context) {
        // A participated user gets the participated theme color, anyone else the pending one.
        return GUIUtils.getThemeColor(participated ? R.attr.color_status_participated : R.attr.color_status_pending, context);
    }

    public Drawable getStatusIcon(Context context) {
        return ContextCompat.getDrawable(context, participated ? R.drawable.ic_outline_check_circle_24px : R.drawable.ic_help_outline_white_24px);
    }

    public String getStatusText(Context context) {
        return context.getString(participated ? R.string.participated : R.string.pending);
    }

    public User getUser() {
        return user;
    }
}
