/*
 * Row for one question in the poll editing list. It shows the question's name and shows or hides
 * itself from a shared MutableBoolean flag. A click opens the question options menu with the
 * listener and question it holds. Its index of -1 places it ahead of answer rows of the same
 * section whose index is 0 or more.
 */
package de.weldetia.zennolin.model.polls.edit.questions;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.customs.MutableBoolean;
import de.weldetia.zennolin.model.polls.edit.PollEditBaseModel;
import de.weldetia.zennolin.polls.bottom_sheets.PollEditQuestionOptionsMenu;
import de.weldetia.zennolin_api.model.poll.Question;

public class PollEditQuestionsQuestionModel extends PollEditQuestionsBaseModel {

    Question question;

    private PollEditQuestionOptionsMenu.ActionListener optionsListener;
    private MutableBoolean visibilityFlag;

    public PollEditQuestionsQuestionModel(Question question, int section, MutableBoolean visibilityFlag, PollEditQuestionOptionsMenu.ActionListener optionsListener) {
        // Example: question 7 gives id 71 while answer 7 gives 72, so a question row and an answer
        // row from the same number do not match in equals.
        super(question.getId() * 10 + 1);

        this.section = section;
        // With equal sections, the base compareTo checks index next: -1 against an answer's 0
        // gives -1, so the question comes first.
        this.index = -1;
        this.question = question;
        this.optionsListener = optionsListener;
        this.visibilityFlag = visibilityFlag;
    }

    public View.OnClickListener clickListener = v -> {
        showOptionsMenu(v);
    };

    private void showOptionsMenu(View v) {
        new PollEditQuestionOptionsMenu(v.getContext(), v, optionsListener, question).show();
    }

    public int getVisibility() {
        // The flag is read on every call, so flipping the shared MutableBoolean changes every row
        // built with it. A null flag yields GONE.
        return visibilityFlag != null && visibilityFlag.get() ? View.VISIBLE : View.GONE;
    }

    public String getQuestionName() {
        return question.getName();
    }

    @NonNull
    @Override
    public Identifier getIdentifier() {
        return PollEditBaseModel.Identifier.QUESTION_IDENTIFIER;
    }

    //region Parcelable
    PollEditQuestionsQuestionModel(Parcel in) {
        // Only the question is restored. The flag and the options listener are not parceled, so a
        // restored row reports GONE.
        super(in);
        question = in.readParcelable(Question.class.getClassLoader());
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(question, flags);
    }

    public static final Parcelable.Creator<PollEditQuestionsQuestionModel> CREATOR = new Parcelable.Creator<PollEditQuestionsQuestionModel>() {
        @Override
        public PollEditQuestionsQuestionModel createFromParcel(Parcel in) {
            return new PollEditQuestionsQuestionModel(in);
        }

        @Override
        public PollEditQuestionsQuestionModel[] newArray(int size) {
            return new PollEditQuestionsQuestionModel[size];
        }
    };
    //endregion

}
