/*
 * Wraps a poll Question as a list item of type QUESTION. Its id is the negated question id, so
 * under the ascending order of PollBaseUIModel a question with id 5 sorts as -5, ahead of any item
 * with a non-negative id. Change checks compare the wrapped questions, and parcelling writes the
 * question after the base data.
 */
package de.weldetia.zennolin.model.polls;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import de.weldetia.zennolin_api.model.poll.Question;

public class PollQuestionUIModel extends PollBaseUIModel {

    public static final Parcelable.Creator<PollQuestionUIModel> CREATOR =
            new Parcelable.Creator<PollQuestionUIModel>() {
                @Override
                public PollQuestionUIModel createFromParcel(Parcel in) {
                    return new PollQuestionUIModel(in);
                }

                @Override
                public PollQuestionUIModel[] newArray(int size) {
                    return new PollQuestionUIModel[size];
                }
            };
    private Question question;

    private PollQuestionUIModel(Parcel in) {
        super(in);

        // The question is read after the base fields, the same order writeToParcel uses.
        question = in.readParcelable(Question.class.getClassLoader());
    }

    /**
     * Create the UI model of a question; the negated question id is used as id
     *
     * @param question question
     */
    public PollQuestionUIModel(@NonNull Question question) {
        super(ItemType.QUESTION, -question.getId());
        this.question = question;
    }

    @Override
    public PollQuestionUIModel copy() {
        // The copy wraps the same Question reference rather than a duplicate.
        return new PollQuestionUIModel(question);
    }

    public String getQuestionName() {
        // Falls back to an empty string when question is null.
        return question != null ? question.getName() : "";
    }

    @Override
    public boolean isChanged(PollBaseUIModel other) {
        // Any other kind of item counts as unchanged.
        if (!PollQuestionUIModel.class.isAssignableFrom(other.getClass())) {
            return false;
        }
        return question.isChanged(((PollQuestionUIModel) other).question);
    }

    @Override
    public void mergeMissingFromOld(PollBaseUIModel oldModel) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeParcelable(question, flags);
    }
}
