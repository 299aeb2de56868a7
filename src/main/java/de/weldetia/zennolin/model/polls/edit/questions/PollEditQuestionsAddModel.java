/*
 * Row model for the add-question entry in the poll editing list. A click opens the question-type
 * menu with the listener given at construction. It always sorts after the other question rows,
 * because of its identifier check in the base compareTo.
 */
package de.weldetia.zennolin.model.polls.edit.questions;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.model.polls.edit.PollEditBaseModel;
import de.weldetia.zennolin.polls.bottom_sheets.PollQuestionTypeOptionsMenu;

public class PollEditQuestionsAddModel extends PollEditQuestionsBaseModel {
    private PollQuestionTypeOptionsMenu.ActionListener actionListener;

    public PollEditQuestionsAddModel(PollQuestionTypeOptionsMenu.ActionListener actionListener) {
        // Id, section and index all take Integer.MAX_VALUE. The order among question rows comes
        // from the ADD_QUESTION_IDENTIFIER branch of the base compareTo, not from these numbers.
        super(Integer.MAX_VALUE);
        this.section = Integer.MAX_VALUE;
        this.index = Integer.MAX_VALUE;
        this.actionListener = actionListener;
    }


    public void showQuestionTypeMenu(View v) {
        new PollQuestionTypeOptionsMenu(v.getContext(), v, actionListener).show();
    }

    @NonNull
    @Override
    public Identifier getIdentifier() {
        return PollEditBaseModel.Identifier.ADD_QUESTION_IDENTIFIER;
    }

    //region Parcelable

    PollEditQuestionsAddModel(Parcel in) {
        // Only the base fields are restored. The listener is not parceled, so a restored row holds
        // a null actionListener.
        super(in);
    }

    public static final Parcelable.Creator<PollEditQuestionsAddModel> CREATOR = new Parcelable.Creator<PollEditQuestionsAddModel>() {
        @Override
        public PollEditQuestionsAddModel createFromParcel(Parcel in) {
            return new PollEditQuestionsAddModel(in);
        }

        @Override
        public PollEditQuestionsAddModel[] newArray(int size) {
            return new PollEditQuestionsAddModel[size];
        }
    };
    //endregion
}
