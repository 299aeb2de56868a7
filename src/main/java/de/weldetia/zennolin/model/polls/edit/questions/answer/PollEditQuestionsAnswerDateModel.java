/*
 * Answer row for date answers in the poll editing list. It turns the answer's start and end into
 * display text through DateUtils and reports ANSWER_DATE_IDENTIFIER. Fields, id and parceling all
 * come from PollEditQuestionsAnswerModel.
 */
package de.weldetia.zennolin.model.polls.edit.questions.answer;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.model.polls.edit.PollEditBaseModel;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin_api.model.poll.Answer;
import de.weldetia.zennolin_api.model.poll.Question;

public class PollEditQuestionsAnswerDateModel extends PollEditQuestionsAnswerModel {


    public PollEditQuestionsAnswerDateModel(Question question, Answer answer, int section, int index) {
        super(question, answer, section, index);
    }

    public String getDateText(Context context) {
        // An answer with no start yields the empty string, and DateUtils is not called at all.
        String dateText = "";
        if(answer.getStart() != null) {
           // The last argument is the negation of isAllDay, so an all-day answer passes false and
           // a timed answer passes true.
           dateText = DateUtils.formatDateRange(context, answer.getStart(), answer.getEnd(), !answer.isAllDay());
        }
        return dateText;
    }

    @NonNull
    @Override
    public Identifier getIdentifier() {
        return PollEditBaseModel.Identifier.ANSWER_DATE_IDENTIFIER;
    }

    //region Parcelable
    PollEditQuestionsAnswerDateModel(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Adds no fields, so the parcel layout stays the parent's: base fields, then question,
        // then answer.
        super.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<PollEditQuestionsAnswerDateModel> CREATOR = new Parcelable.Creator<PollEditQuestionsAnswerDateModel>() {
        @Override
        public PollEditQuestionsAnswerDateModel createFromParcel(Parcel in) {
            return new PollEditQuestionsAnswerDateModel(in);
        }

        @Override
        public PollEditQuestionsAnswerDateModel[] newArray(int size) {
            return new PollEditQuestionsAnswerDateModel[size];
        }
    };
    //endregion

}
