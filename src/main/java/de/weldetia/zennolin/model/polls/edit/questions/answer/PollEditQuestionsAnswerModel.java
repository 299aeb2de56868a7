/*
 * Base for answer rows in the poll editing list. It holds the question and the answer and builds
 * the row id from the answer id. Its factory picks the concrete row type from the answer's type.
 * Parceling appends the question and then the answer after the base section and index.
 */
package de.weldetia.zennolin.model.polls.edit.questions.answer;

import android.os.Parcel;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.model.polls.edit.questions.PollEditQuestionsBaseModel;
import de.weldetia.zennolin_api.model.poll.Answer;
import de.weldetia.zennolin_api.model.poll.Question;

public abstract class PollEditQuestionsAnswerModel extends PollEditQuestionsBaseModel {

    Question question;
    Answer answer;

    /* package private */ PollEditQuestionsAnswerModel(Question question, Answer answer, int section, int index) {
        // Answer id times ten plus two, so answer 7 gives 72, which differs from the id of
        // question row 7, 71.
        super(answer.getId() * 10 + 2);
        this.section = section;
        this.index = index;
        this.question = question;
        this.answer = answer;
    }

    public static PollEditQuestionsAnswerModel createForAnswer(Question question, Answer answer, int section, int index) {
        switch (answer.getType()) {
            // Only DATE answers get the date row; every other answer type falls through to the
            // text row.
            case DATE:
                return new PollEditQuestionsAnswerDateModel(question, answer, section, index);
            default:
                return new PollEditQuestionsAnswerTextModel(question, answer, section, index);
        }
    }

    //region Parcelable

    /* package private */ PollEditQuestionsAnswerModel(Parcel in) {
        super(in);
        question = in.readParcelable(Question.class.getClassLoader());
        // Must stay in the same order as writeToParcel: question first, then answer.
        answer = in.readParcelable(Answer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(question, flags);
        dest.writeParcelable(answer, flags);
    }
    //endregion

}
