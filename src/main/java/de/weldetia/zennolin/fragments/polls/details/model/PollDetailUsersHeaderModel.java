/*
 * Row model for the heading above the user rows, holding only a count that
 * getParticipantsCountText formats into the participants_count string. Its fixed id -2 places it
 * after the poll header's -3 when rows of different kinds are compared. It counts as changed only
 * when the count differs, and it supports copying and Parcel round trips.
 */
package de.weldetia.zennolin.fragments.polls.details.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.R;

public class PollDetailUsersHeaderModel extends BaseDetailsViewModel {

    public static final Parcelable.Creator<PollDetailUsersHeaderModel> CREATOR = new Parcelable.Creator<PollDetailUsersHeaderModel>() {
        @Override
        public PollDetailUsersHeaderModel createFromParcel(Parcel in) {
            return new PollDetailUsersHeaderModel(in);
        }

        @Override
        public PollDetailUsersHeaderModel[] newArray(int size) {
            return new PollDetailUsersHeaderModel[size];
        }
    };

    /**
     * buildDetailItems fills this with the poll's invited-user count.
     */
    int participantCount;

    public PollDetailUsersHeaderModel(int participantCount) {
        this.participantCount = participantCount;
    }

    PollDetailUsersHeaderModel(Parcel in) {
        super(in);
        // Read after the base fields, matching the order used by writeToParcel.
        participantCount = in.readInt();
    }

    PollDetailUsersHeaderModel(PollDetailUsersHeaderModel source) {
        this.participantCount = source.participantCount;
    }

    @NonNull
    @Override
    public Identifier getIdentifier() {
        return Identifier.LIST_HEADER;
    }

    @Override
    public int compareTo(@NonNull BaseDetailsViewModel other) {
        // buildDetailItems adds only one header of this kind per list, so no tie-break is needed.
        return 0;
    }

    @Override
    public Long getId() {
        return -2L;
    }


    public String getParticipantsCountText(Context context) {
        return context.getString(R.string.participants_count, participantCount);
    }

    @Override
    public boolean isChanged(@NonNull BaseDetailsViewModel other) {
        // Rows of another class are reported as unchanged before the cast.
        if (!other.getClass().isAssignableFrom(getClass()))
            return false;
        PollDetailUsersHeaderModel otherModel = (PollDetailUsersHeaderModel) other;
        return participantCount != otherModel.participantCount;
    }

    @Override
    public void mergeMissingFromOld(@NonNull BaseDetailsViewModel old) {
    }

    @Override
    public BaseDetailsViewModel copy() {
        return new PollDetailUsersHeaderModel(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(participantCount);
    }
}
