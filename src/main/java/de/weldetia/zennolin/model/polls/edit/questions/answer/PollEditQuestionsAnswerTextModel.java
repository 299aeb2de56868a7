/*
 * Answer row for every non-date answer type, as chosen by createForAnswer. It exposes the answer's
 * text for display and reports ANSWER_TEXT_IDENTIFIER.
 */
package de.weldetia.zennolin.model.polls.edit.questions.answer;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.model.polls.edit.PollEditBaseModel;
import de.weldetia.zennolin_api.model.poll.Answer;
import de.weldetia.zennolin_api.model.poll.Question;

public class PollEditQuestionsAnswerTextModel extends PollEditQuestionsAnswerModel {

    public PollEditQuestionsAnswerTextModel(Question question, Answer answer, int section, int index) {
        super(question, answer, section, index);
    }

    public String getAnswerText() {
        // Returns the text straight from the held answer, with no copy kept in this row.
        return answer.getText();
    }

    @NonNull
    @Override
    public Identifier getIdentifier() {
        // This identifier is not ADD_QUESTION_IDENTIFIER, so these rows sort by section and index
        // in the base compareTo.
        return PollEditBaseModel.Identifier.ANSWER_TEXT_IDENTIFIER;
    }

    //region Parcelable
    PollEditQuestionsAnswerTextModel(Parcel in) {
        // The parent restores the question and the answer in the order it writes them; this class
        // adds nothing to the parcel.
        super(in);
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<PollEditQuestionsAnswerTextModel> CREATOR = new Parcelable.Creator<PollEditQuestionsAnswerTextModel>() {
        @Override
        public PollEditQuestionsAnswerTextModel createFromParcel(Parcel in) {
            return new PollEditQuestionsAnswerTextModel(in);
        }

        @Override
        public PollEditQuestionsAnswerTextModel[] newArray(int size) {
            return new PollEditQuestionsAnswerTextModel[size];
        }
    };
    //endregion

}
