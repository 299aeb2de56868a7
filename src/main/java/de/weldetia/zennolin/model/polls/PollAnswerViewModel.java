/*
 * The bindable view state for one answer row in poll participation: the Answer, whether the user
 * has taken part, whether the row is hidden, and the poll id. Click handling sends toggles,
 * disabled notices or info requests to a PollParticipateFragment listener. Instances are made with
 * the Builder or restored from a Parcel. Only the answer, the two flags and the poll id are
 * parceled, so a restored instance has no listener and no disable reason, and its click methods
 * then do nothing.
 */
package de.weldetia.zennolin.model.polls;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.fragments.polls.PollParticipateFragment;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin_api.model.poll.Answer;

public class PollAnswerViewModel extends BaseObservable implements Parcelable {
    public static final Creator<PollAnswerViewModel> CREATOR = new Creator<PollAnswerViewModel>() {
        @Override
        public PollAnswerViewModel createFromParcel(Parcel in) {
            return new PollAnswerViewModel(in);
        }

        @Override
        public PollAnswerViewModel[] newArray(int size) {
            return new PollAnswerViewModel[size];
        }
    };

    private Answer answer;
    private boolean participated;
    private boolean hidden;
    private long pollId;

    private PollParticipateFragment.OnAnswerClickedListener clickListener;
    private PollParticipateFragment.AnswerDisableReason disableReason;

    private PollAnswerViewModel(Parcel in) {
        answer = in.readParcelable(Answer.class.getClassLoader());
        // Booleans travel as ints, 1 for true and 0 for false, matching writeToParcel.
        participated = in.readInt() == 1;
        hidden = in.readInt() == 1;
        pollId = in.readLong();
    }

    private PollAnswerViewModel(@NonNull Builder builder) {
        this.answer = builder.answer;
        this.pollId = builder.pollId;
        this.participated = builder.participated;
        this.hidden = builder.hidden;
        this.clickListener = builder.clickListener;
        this.disableReason = builder.disableReason;
    }

    private String getDateText(Context context) {
        if (answer != null && answer.getStart() != null) {
            // Time of day is shown only for answers that are not all-day; the end is passed as
            // given.
            return DateUtils.formatDateRangeWithTime(context, answer.getStart(), answer.getEnd(), !answer.isAllDay());
        }
        // A missing answer or a missing start both show the unknown text.
        return context.getString(R.string.unknown);
    }

    private String getTextValue(Context context) {
        return answer != null ? answer.getText() : context.getString(R.string.unknown);
    }

    public Answer getAnswer() {
        return answer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getVisibility() {
        // GONE removes the row from the layout entirely, rather than only hiding it as INVISIBLE
        // would.
        return hidden ? View.GONE : View.VISIBLE;
    }

    public String getAnswerText(Context context) {
        // answer.getType() is called directly, so this needs a non-null answer, unlike the two
        // helpers it calls.
        switch (answer.getType()) {
            case TEXT:
                return getTextValue(context);
            case DATE:
                return getDateText(context);
            default:
                return context.getString(R.string.unknown);
        }
    }

    public boolean isParticipated() {
        return participated;
    }

    public void onClick() {
        // When participated is true, a click counts as a vote; otherwise the listener is told why
        // the answer is disabled, and that reason can be null if none was given to the Builder.
        if (participated) {
            onVote();
        } else {
            if (clickListener != null) {
                clickListener.onAnswerDisabled(disableReason);
            }
        }
    }

    public void onVote() {
        if (clickListener != null) {
            // The poll id and answer id let the listener toggle the right answer; answer must be
            // non-null here.
            clickListener.onAnswerToggled(pollId, answer.getId());
        }
    }

    public void showAnswerInfo() {
        if (clickListener != null) {
            clickListener.onAnswerSelected(answer);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly.
        dest.writeParcelable(answer, flags);
        dest.writeInt(participated ? 1 : 0);
        dest.writeInt(hidden ? 1 : 0);
        dest.writeLong(pollId);
    }

    //region Builder
    public static class Builder {
        private Answer answer;
        private long pollId;
        private boolean participated;
        private boolean hidden;

        private PollParticipateFragment.OnAnswerClickedListener clickListener;
        private PollParticipateFragment.AnswerDisableReason disableReason;

        public PollAnswerViewModel build() {
            return new PollAnswerViewModel(this);
        }

        public Builder setHidden(boolean hidden) {
            this.hidden = hidden;
            return this;
        }

        public Builder setAnswer(Answer answer) {
            this.answer = answer;
            return this;
        }

        public Builder setClickListener(@NonNull PollParticipateFragment.OnAnswerClickedListener listener) {
            this.clickListener = listener;
            return this;
        }

        public Builder setDisableReason(@NonNull PollParticipateFragment.AnswerDisableReason disableReason) {
            this.disableReason = disableReason;
            return this;
        }

        public Builder setParticipated(boolean participated) {
            this.participated = participated;
            return this;
        }

        public Builder setPollId(long pollId) {
            this.pollId = pollId;
            return this;
        }
    }

    //endregion
}
