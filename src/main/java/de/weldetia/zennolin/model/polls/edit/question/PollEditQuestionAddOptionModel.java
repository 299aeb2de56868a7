/*
 * Models the add-option row of a poll question editor, which carries no data and only forwards a
 * tap to an AddOptionListener through fireAddOption. Its fixed id of Long.MAX_VALUE - 1 sorts it,
 * under the base class id ordering, after every row with a smaller id and just before the settings
 * row, whose id is Long.MAX_VALUE.
 */
package de.weldetia.zennolin.model.polls.edit.question;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.model.polls.edit.PollEditBaseModel;

public class PollEditQuestionAddOptionModel extends PollEditQuestionBaseModel {

    private AddOptionListener listener;

    private PollEditQuestionAddOptionModel(long id) {
        super(id);
    }

    /**
     * Only the base fields are restored; the listener is not parceled, so a restored row has a
     * null listener.
     */
    private PollEditQuestionAddOptionModel(Parcel in) {
        super(in);
    }

    public PollEditQuestionAddOptionModel(AddOptionListener listener) {
        // The id is fixed, not taken from data, so every instance, copies included, has the same
        // sort position and hash code.
        this(Long.MAX_VALUE - 1);
        this.listener = listener;
    }

    @NonNull
    @Override
    public Identifier getIdentifier() {
        return Identifier.ADD_ANSWER;
    }

    @Override
    public PollEditQuestionBaseModel copy() {
        return new PollEditQuestionAddOptionModel(listener);
    }

    @Override
    public boolean isChanged(PollEditBaseModel old) {
        return false;
    }

    @Override
    public void mergeMissingFromOld(PollEditBaseModel oldVersion) {
        // Nothing to do
    }

    public void fireAddOption() {
        // The null check makes firing a no-op for rows restored from a Parcel, since they carry no
        // listener.
        if (listener != null)
            listener.onAddOption();
    }

    public interface AddOptionListener {
        void onAddOption();
    }

    public static final Parcelable.Creator<PollEditQuestionAddOptionModel> CREATOR = new Parcelable.Creator<PollEditQuestionAddOptionModel>() {
        @Override
        public PollEditQuestionAddOptionModel createFromParcel(Parcel in) {
            return new PollEditQuestionAddOptionModel(in);
        }

        @Override
        public PollEditQuestionAddOptionModel[] newArray(int size) {
            return new PollEditQuestionAddOptionModel[size];
        }
    };
}
