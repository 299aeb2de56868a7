/*
 * Row model for the top of the poll detail list, wrapping one Poll and giving formatted texts and
 * View visibility values for the bound layout. Its fixed id -3 puts it before the participants
 * header's -2 when rows of different kinds are compared. It reports a change only when the wrapped
 * poll no longer equals the other's, and it can be copied or written to and read from a Parcel.
 */
package de.weldetia.zennolin.fragments.polls.details.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.model.poll.Poll;

public class PollDetailHeaderModel extends BaseDetailsViewModel {

    public static final Parcelable.Creator<PollDetailHeaderModel> CREATOR = new Parcelable.Creator<PollDetailHeaderModel>() {
        @Override
        public PollDetailHeaderModel createFromParcel(Parcel in) {
            return new PollDetailHeaderModel(in);
        }

        @Override
        public PollDetailHeaderModel[] newArray(int size) {
            return new PollDetailHeaderModel[size];
        }
    };

    Poll poll;

    public PollDetailHeaderModel(Poll poll) {
        this.poll = poll;
    }


    public String getFifthLineText() {
        return poll.getName();
    }

    public String getCreatorText(Context context) {
        // The creator id is compared with the logged-in user's id from Settings; a match gives the
        // created_by_me text, otherwise the creator's full name is formatted into
        // poll_details_created_by.
        final long userId = Settings.getInstance().getUserInformation().getUserId();
        if (poll.getCreatorId() == userId)
            return context.getString(R.string.created_by_me);
        else
            return context.getString(R.string.poll_details_created_by, StringUtils.getFullName(poll.getCreator()));
    }

    public String getDescription() {
        return poll.getDescription();
    }

    public int getDescriptionVisibility() {
        // The description is hidden when it is null as well as when it is empty.
        return poll.getDescription() != null && !poll.getDescription().isEmpty() ? View.VISIBLE : View.GONE;
    }

    public String getCreatedDateText(Context context) {
        // No null check here; getCreatedVisibility hides this date when the start time is null,
        // and getExpiryVisibility does the same for the end time.
        return DateUtils.formatDateAndTime(context, poll.getStartTime());
    }

    public int getCreatedVisibility() {
        return poll.getStartTime() != null ? View.VISIBLE : View.GONE;
    }

    public String getExpiryDateText(Context context) {
        return DateUtils.formatDateAndTime(context, poll.getEndTime());
    }

    public int getExpiryVisibility() {
        return poll.getEndTime() != null ? View.VISIBLE : View.GONE;
    }

    public int getAnonymousVisibility() {
        return poll.isHiddenResults() ? View.VISIBLE : View.GONE;
    }

    @Override
    public boolean isChanged(@NonNull BaseDetailsViewModel other) {
        // A model whose class this one cannot be assigned to is reported as unchanged before the
        // cast, so the cast below cannot fail on another row kind.
        if (!other.getClass().isAssignableFrom(getClass()))
            return false;
        PollDetailHeaderModel otherModel = (PollDetailHeaderModel) other;
        return !this.poll.equals(otherModel.poll);
    }

    @Override
    public void mergeMissingFromOld(@NonNull BaseDetailsViewModel old) {

    }

    @NonNull
    @Override
    public Identifier getIdentifier() {
        return Identifier.DETAILS_HEADER;
    }

    @Override
    public int compareTo(@NonNull BaseDetailsViewModel other) {
        // Returns 0 because buildDetailItems adds only one row of this kind per list.
        return 0;
    }

    @Override
    public Long getId() {
        return -3L;
    }

    PollDetailHeaderModel(PollDetailHeaderModel source) {
        // The copy gets its own Poll from Poll.copy() instead of sharing the source's.
        poll = source.poll.copy();
    }

    @Override
    public BaseDetailsViewModel copy() {
        return new PollDetailHeaderModel(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields are written first, then the poll; the Parcel constructor must read them in
        // the same order.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(poll, flags);
    }

    PollDetailHeaderModel(Parcel in) {
        super(in);
        poll = in.readParcelable(Poll.class.getClassLoader());
    }
}
