/*
 * Presents one Poll to a detail screen through data binding: who created it, a status line and
 * whether that line is shown. The status line and its visibility are computed only in setPoll, so
 * until the first call they stay empty and GONE. setPoll must run updateStatusText before
 * updateVisibility, because the latter reads the former's result. The creator text is rebuilt on
 * each read from the current user id in Settings.
 */
package de.weldetia.zennolin.model.polls;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.model.enums.PollStatus;
import de.weldetia.zennolin_api.model.poll.Poll;

public class PollDetailsViewModel extends BaseObservable {

    private final String className = getClass().getSimpleName();
    @NonNull
    private Poll poll;
    @NonNull
    private Context context;
    private String statusText;
    private int visibility;

    public PollDetailsViewModel(@NonNull Context context, @NonNull Poll poll) {
        this.context = context;
        this.poll = poll;
        statusText = "";
        visibility = View.GONE;
    }

    private String buildCreatedByText() {
        long userId = Settings.getInstance().getUserSettings().getUserId();
        // When the current user is the creator but not among the invited users, a blank line and
        // the not-participating note are appended to the created-by-me text.
        if (poll.getCreatorId() == userId) {
            return poll.isInvitedUser(userId) ?
                    context.getString(R.string.created_by_me) :
                    context.getString(R.string.created_by_me) + "\n\n" +
                            context.getString(R.string.poll_not_participating_myself);
        }

        return context.getString(R.string.poll_details_created_by, StringUtils.getDisplayName(poll.getCreator()));
    }

    public int getPollVisibility() {
        // VISIBLE only when the poll hides its results.
        return poll.isHiddenResults() ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public String getStatusText() {
        return statusText;
    }

    @Bindable
    public int getVisibility() {
        return visibility;
    }

    @NonNull
    public Poll getPoll() {
        return poll;
    }

    public String getPollName() {
        return poll.getName();
    }

    @Bindable
    public String getCreatedByText() {
        return buildCreatedByText();
    }

    private void updateStatusText() {
        long userId = Settings.getInstance().getUserSettings().getUserId();
        PollStatus pollStatus = poll.getStatus();
        // The checks are ordered: having answered wins over every status, then come not started
        // (with the formatted start date and time), ended and draft. Only a running poll for which
        // the user is neither invited nor creator gets the not-invited text; otherwise the line is
        // empty.
        if (poll.hasParticipant(userId)) {
            statusText = context.getString(R.string.poll_already_answered);
        } else if (pollStatus == PollStatus.NOT_YET_STARTED) {
            APIDate startTime = poll.getStartTime();
            String startDateText = DateUtils.formatDate(context, startTime);
            String startTimeText = DateUtils.formatTime(context, startTime);
            statusText = context.getString(R.string.poll_will_begin_at, startDateText, startTimeText);
        } else if (pollStatus == PollStatus.ENDED) {
            statusText = context.getString(R.string.poll_is_over);
        } else if (pollStatus == PollStatus.DRAFT) {
            statusText = context.getString(R.string.draft);
        } else if (!poll.isInvitedUser(userId) && poll.getCreatorId() != userId) {
            statusText = context.getString(R.string.poll_not_invited);
        } else {
            statusText = "";
        }
        notifyPropertyChanged(42);
    }

    private void updateVisibility() {
        // An empty status hides the line.
        visibility = getStatusText().isEmpty() ? View.GONE : View.VISIBLE;
        notifyPropertyChanged(43);
    }

    public void setPoll(@NonNull Poll poll) {
        // Replaces the poll and recomputes the derived text and visibility before the final
        // notification, so observers read consistent values.
        this.poll = poll;
        updateStatusText();
        updateVisibility();
        notifyPropertyChanged(478);
    }


}
