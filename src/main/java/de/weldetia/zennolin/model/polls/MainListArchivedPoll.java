/*
 * A main-list entry for an archived poll, wrapping the API Poll held by MainListPoll. Ordering
 * goes by the poll, and equality by id, limited to other archived entries. Outside API version 2
 * the participation line says when the poll ended. As in the active variant, the parcel holds the
 * poll twice, and the private constructor reads the second copy to keep in step with
 * writeToParcel.
 */
package de.weldetia.zennolin.model.polls;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin_api.APIConfig;
import de.weldetia.zennolin_api.model.poll.Poll;

public class MainListArchivedPoll extends MainListPoll {
    public static final Parcelable.Creator<MainListArchivedPoll> CREATOR = new Parcelable.Creator<MainListArchivedPoll>() {
        @Override
        public MainListArchivedPoll createFromParcel(Parcel in) {
            return new MainListArchivedPoll(in);
        }

        @Override
        public MainListArchivedPoll[] newArray(int size) {
            return new MainListArchivedPoll[size];
        }
    };

    private MainListArchivedPoll(Parcel in) {
        super(in);
        // The base constructor has already read the first copy of the poll; this result is
        // discarded only to move past the second copy written in writeToParcel.
        in.readParcelable(Poll.class.getClassLoader());
    }

    public MainListArchivedPoll(@NonNull Poll poll) {
        super(poll);
    }

    @Override
    public boolean isChanged(MainListPoll oldPoll) {
        return poll.isChanged(oldPoll.poll);
    }

    @Override
    public void mergeMissingFromOld(MainListPoll other) {
        poll.mergeMissingFromOld(other.poll);
    }

    @Override
    public MainListPoll copy() {
        return new MainListArchivedPoll(poll.copy());
    }

    @Override
    public int compareTo(@NonNull MainListPoll o) {
        // The order comes from Poll.compareTo, the same rule the base class uses.
        return poll.compareTo(o.poll);
    }

    @Override
    public boolean equals(Object obj) {
        // Any object that is not an archived entry or a subclass of one is unequal, even if the
        // ids match.
        if (!MainListArchivedPoll.class.isAssignableFrom(obj.getClass())) return false;
        MainListArchivedPoll other = (MainListArchivedPoll) obj;
        // Compares the ids with ==, while hashCode comes from the poll, so two entries with the
        // same id are only guaranteed the same hash if their polls hash alike.
        return this.id == other.id;
    }


    @Override
    public int hashCode() {
        return poll.hashCode();
    }

    @Override
    public Poll getPoll() {
        return poll;
    }

    @Override
    public CharSequence getParticipationText(Context context) {
        if (APIConfig.getApiVersion() == 2) {
            return super.getParticipationText(context);
        } else {
            // With no end time, the text just says the poll ended, without a date.
            if (poll.getEndTime() == null) {
                return context.getString(R.string.ended);
            } else {
                return context.getString(R.string.ended_on, DateUtils.formatDate(context, poll.getEndTime()));
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // This write must stay paired with the readParcelable in the private constructor; if
        // either one is removed, the fields read after it shift.
        dest.writeParcelable(poll, flags);
    }
}
