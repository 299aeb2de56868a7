/*
 * Wraps one poll Answer as a clickable row of the question editor, using the answer's own id as
 * the row id. Display text is chosen by answer type: date answers are formatted as a range, text
 * answers show their text, and any other type or missing data shows the unknown string. Rows are
 * sorted by answer position among themselves and by id against other rows, and a tap hands the
 * stored Answer to the AnswerClickListener. Only the answer is parceled, so the listener is lost
 * on restore.
 */
package de.weldetia.zennolin.model.polls.edit.question;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.model.polls.edit.PollEditBaseModel;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin_api.model.poll.Answer;

/**
 * Question View Model for an Answer
 *
 * @see PollEditQuestionBaseModel
 */
public class PollEditQuestionAnswerViewModel extends PollEditQuestionBaseModel {

    /**
     * The answer
     */
    private Answer answer;
    /**
     * The answer click listener
     */
    private AnswerClickListener listener;

    /**
     * Constructor
     *
     * @param id The id
     */
    private PollEditQuestionAnswerViewModel(long id) {
        super(id);
    }

    /**
     * Constructor from Parcel
     *
     * @param in Parcel
     */
    private PollEditQuestionAnswerViewModel(Parcel in) {
        super(in);
        // Must be read after the base fields, matching the order in writeToParcel; the listener is
        // not restored and stays null.
        answer = in.readParcelable(Answer.class.getClassLoader());
    }

    /**
     * Constructor
     *
     * @param answer The answer
     */
    public PollEditQuestionAnswerViewModel(@NonNull Answer answer, AnswerClickListener listener) {
        this(answer.getId());
        this.answer = answer;
        this.listener = listener;
    }

    /**
     * Passes the saved answer to the listener
     *
     * @see AnswerClickListener
     */
    private void onClick(View view) {
        if (listener != null) {
            listener.onAnswerClick(answer);
        }
    }

    private String getDateText(Context context) {
        // A missing start date yields the unknown string even when an end is set; the last
        // argument passed is the inverse of isAllDay.
        if (answer != null && answer.getStart() != null) {
            return DateUtils.formatDateRangeWithTime(context, answer.getStart(), answer.getEnd(), !answer.isAllDay());
        } else {
            return context.getString(R.string.unknown);
        }
    }

    private String getAnswerText(Context context) {
        return answer != null ? answer.getText() : context.getString(R.string.unknown);
    }

    @Override
    public boolean isChanged(PollEditBaseModel old) {
        // A model of another class never counts as changed; otherwise the comparison is delegated
        // to Answer.isChanged on the two answers.
        if (!PollEditQuestionAnswerViewModel.class.isAssignableFrom(old.getClass())) {
            return false;
        }

        return answer.isChanged(((PollEditQuestionAnswerViewModel) old).answer);
    }

    @Override
    public void mergeMissingFromOld(PollEditBaseModel oldVersion) {
        // Nothing to do
    }

    @Override
    public int compareTo(PollEditBaseModel other) {
        if (!(other instanceof PollEditQuestionBaseModel)) {
            return super.compareTo(other);
        }
        PollEditQuestionBaseModel otherModel = (PollEditQuestionBaseModel) other;
        // We have a dedicated comparator since we have to order by Answer.pos instead of ids
        if (otherModel.getIdentifier() == Identifier.ANSWER && otherModel instanceof PollEditQuestionAnswerViewModel) {
            // Example: positions 2 and 5 give a negative result, so the first row sorts earlier
            // whatever the ids are; equal positions fall back to the id order of the base class.
            int answerCompare = Integer.compare(getAnswer().getPosition(), ((PollEditQuestionAnswerViewModel) otherModel).getAnswer().getPosition());
            if (answerCompare == 0)
                return super.compareTo(otherModel);
            return answerCompare;
        }
        return super.compareTo(otherModel);
    }

    /**
     * Bound to this instance, so a view can use it directly as its click handler.
     */
    public View.OnClickListener clickListener = this::onClick;

    @NonNull
    @Override
    public Identifier getIdentifier() {
        return Identifier.ANSWER;
    }

    @Override
    public PollEditQuestionBaseModel copy() {
        return new PollEditQuestionAnswerViewModel(answer, listener);
    }

    public Answer getAnswer() {
        return answer;
    }

    public String getDisplayText(Context context) {
        // Requires a non-null answer, unlike the helper methods, which guard against null.
        switch (answer.getType()) {
            case DATE:
                return getDateText(context);
            case TEXT:
                return getAnswerText(context);
            default:
                return context.getString(R.string.unknown);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base fields so the Parcel constructor reads them back in the same
        // order.
        dest.writeParcelable(answer, flags);
    }

    /**
     * Listener interface for when an answer is clicked
     */
    public interface AnswerClickListener {
        void onAnswerClick(Answer answer);
    }

    public static final Parcelable.Creator<PollEditQuestionAnswerViewModel> CREATOR = new Parcelable.Creator<PollEditQuestionAnswerViewModel>() {
        @Override
        public PollEditQuestionAnswerViewModel createFromParcel(Parcel in) {
            return new PollEditQuestionAnswerViewModel(in);
        }

        @Override
        public PollEditQuestionAnswerViewModel[] newArray(int size) {
            return new PollEditQuestionAnswerViewModel[size];
        }
    };
}
