/*
 * A main-list entry for a poll the user can still take part in, wrapping the API Poll held by
 * MainListPoll. Change detection, merging and ordering delegate to the poll or the base class, and
 * the participation line depends on the API version. Parcel writing and reading both go through
 * the base class first and then handle an extra copy of the poll.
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

public class MainListActivePoll extends MainListPoll {
    public static final Parcelable.Creator<MainListActivePoll> CREATOR = new Parcelable.Creator<MainListActivePoll>() {
        @Override
        public MainListActivePoll createFromParcel(Parcel in) {
            return new MainListActivePoll(in);
        }

        @Override
        public MainListActivePoll[] newArray(int size) {
            return new MainListActivePoll[size];
        }
    };

    private MainListActivePoll(Parcel in) {
        super(in);
        // The base constructor has already read the poll; this reads the second copy written by
        // writeToParcel and throws it away, keeping the parcel position in step.
        in.readParcelable(Poll.class.getClassLoader());
    }

    public MainListActivePoll(@NonNull Poll poll) {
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
    public MainListActivePoll copy() {
        // The poll is copied first, so the new entry does not share its Poll with this one.
        return new MainListActivePoll(poll.copy());
    }

    @Override
    public int compareTo(@NonNull MainListPoll o) {
        return super.compareTo(o);
    }

    @Override
    public boolean equals(Object obj) {
        // The base equals compares only ids, so an active and an archived entry with the same id
        // count as equal here.
        return super.equals(obj);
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

        // Under API version 2 the line shows whether the current user has already taken part;
        // otherwise it shows when the poll ends.
        if (APIConfig.getApiVersion() == 2) {
            return super.getParticipationText(context);
        } else {
            // A poll with no end time shows the open-end text instead of a date.
            if (poll.getEndTime() == null) {
                return context.getString(R.string.open_end);
            } else {
                return context.getString(R.string.ends_on, DateUtils.formatDate(context, poll.getEndTime()));
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // MainListPoll.writeToParcel already writes the poll, so it is written twice here. The
        // Parcel constructor reads both copies, so this order must match whatever reads it back.
        dest.writeParcelable(poll, flags);
    }
}
