/*
 * A main-list entry for a poll the current user created. It swaps the usual creator and
 * participation lines for a status label and a count of pending answers, and colors the secondary
 * text green-state while the poll is active. Unlike the active and archived entries, it writes and
 * reads the poll only once through the base class.
 */
package de.weldetia.zennolin.model.polls;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin_api.model.enums.PollStatus;
import de.weldetia.zennolin_api.model.poll.Poll;

public class MainListOwnPoll extends MainListPoll {
    public static final Parcelable.Creator<MainListOwnPoll> CREATOR = new Parcelable.Creator<MainListOwnPoll>() {
        @Override
        public MainListOwnPoll createFromParcel(Parcel in) {
            return new MainListOwnPoll(in);
        }

        @Override
        public MainListOwnPoll[] newArray(int size) {
            return new MainListOwnPoll[size];
        }
    };

    private MainListOwnPoll(Parcel in) {
        // Only the base data and one poll are read, matching writeToParcel, which adds nothing
        // after the base class.
        super(in);
    }

    public MainListOwnPoll(@NonNull Poll poll) {
        super(poll);
    }

    @Override
    public
    @ColorInt
    int getSecondaryTextColor(Context context) {
        if (poll.getStatus() == PollStatus.ACTIVE) {
            // Only ACTIVE gets the state_ok color; every other status falls back to the theme's
            // secondary text color.
            return ContextCompat.getColor(context, R.color.state_ok);
        }
        return super.getSecondaryTextColor(context);
    }

    @Override
    public MainListOwnPoll copy() {
        return new MainListOwnPoll(poll.copy());
    }

    /**
     * Four cases: no invited users gives the no-participants text; a remaining count of 0 gives
     * the completed text; -1 gives an empty string; any other count picks a plural form, so 3
     * gives the count_pending_answers form for 3.
     */
    public String getPendingAnswersText(Context context) {
        if (poll.getInvitedUsersCount() == 0) {
            return context.getResources().getString(R.string.no_participants);
        } else {
            int pendingAnswers = poll.getRemainingCount();
            if (pendingAnswers == 0) {
                return context.getResources().getString(R.string.participation_completed);
            } else if (pendingAnswers != -1) {
                return context.getResources().getQuantityString(R.plurals.count_pending_answers, pendingAnswers, pendingAnswers);
            }
        }
        return "";
    }

    public SpannableString getStatusLabel(Context context) {
        int result;
        PollStatus tmp = poll.getStatus();

        // Statuses not listed here, including any added to PollStatus later, show the unknown
        // label.
        switch (tmp) {
            case DRAFT:
                result = R.string.draft;
                break;
            case NOT_YET_STARTED:
                result = R.string.pending;
                break;
            case ACTIVE:
                result = R.string.active;
                break;
            case ENDED:
                result = R.string.ended;
                break;
            default:
                result = R.string.unknown;
                break;
        }

        return new SpannableString(context.getString(result));
    }

    @Override
    public boolean equals(Object obj) {
        // Only another own-poll entry can be equal, and then only by id.
        if (!MainListOwnPoll.class.isAssignableFrom(obj.getClass())) return false;
        MainListOwnPoll other = (MainListOwnPoll) obj;
        return this.id == other.id;
    }

    @Override
    public CharSequence getCreatedByText(Context context) {
        // In the base class getTitleText calls this method, so an own poll's title line shows its
        // status instead of who created it.
        return getStatusLabel(context);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public CharSequence getParticipationText(Context context) {
        // Through getStatusText in the base class, the status line shows pending answers for own
        // polls.
        return getPendingAnswersText(context);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
