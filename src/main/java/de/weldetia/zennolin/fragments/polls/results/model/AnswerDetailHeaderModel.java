/*
 * Wraps one poll answer as the header row of its results list and turns it into a detail text and
 * a vote-count text. It is parcelable: the base id is written before the answer, and the parcel
 * constructor reads them back in that same order.
 */
package de.weldetia.zennolin.fragments.polls.results.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin_api.model.poll.Answer;

public class AnswerDetailHeaderModel extends BaseDetailsViewModel {
    Answer answer;

    AnswerDetailHeaderModel(Parcel p) {
        super(p);
        answer = p.readParcelable(Answer.class.getClassLoader());
    }

    public AnswerDetailHeaderModel(Answer answer) {
        super();
        this.answer = answer;
    }

    @NonNull
    @Override
    public Identifier getIdentifier() {
        return Identifier.HEADER;
    }

    @Override
    public boolean hasChangedFrom(BaseDetailsViewModel viewModel) {
        // A model of an unrelated class is reported as unchanged instead of being cast.
        if (!viewModel.getClass().isAssignableFrom(this.getClass())) return false;
        return !answer.equals(((AnswerDetailHeaderModel) viewModel).answer);
    }

    public String getDetailText(Context context) {
        switch (answer.getType()) {
            case TEXT:
                return answer.getText();
            case DATE:
                // A DATE answer without a start falls through to the default branch and yields an
                // empty string; the time is included only when the answer is not all-day.
                if (answer.getStart() != null) {
                    return DateUtils.formatDateRangeWithTime(context, answer.getStart(), answer.getEnd(), !answer.isAllDay());
                }
            default:
                return "";
        }
    }

    public String getVotesText(Context context) {
        if (answer.getUsers() != null) {
            int usersCount = answer.getUsers().size();
            // The count both picks the plural form and fills the format argument, so 3 voters
            // gives the plural text with 3 in it.
            return context.getResources().getQuantityString(R.plurals.count_votes, usersCount, usersCount);
        }
        return "";
    }

    @Override
    public Long getId() {
        // Fixed at -2, not the base default of -1, so the header keeps one id across rebuilds.
        return -2L;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(answer, flags);
    }

    public static final Parcelable.Creator<AnswerDetailHeaderModel> CREATOR = new Parcelable.Creator<AnswerDetailHeaderModel>() {
        @Override
        public AnswerDetailHeaderModel createFromParcel(Parcel source) {
            return new AnswerDetailHeaderModel(source);
        }

        @Override
        public AnswerDetailHeaderModel[] newArray(int size) {
            return new AnswerDetailHeaderModel[size];
        }
    };
}
