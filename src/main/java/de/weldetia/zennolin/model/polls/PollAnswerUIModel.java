/*
 * A list item for one poll answer, holding a PollAnswerViewModel and taking its item id from the
 * answer's id. Answers are sorted by their position among themselves and by the base ordering
 * against other item types. Change checks compare the underlying Answer objects, and parceling
 * writes the base data followed by the view model.
 */
package de.weldetia.zennolin.model.polls;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class PollAnswerUIModel extends PollBaseUIModel {
    public static final Parcelable.Creator<PollAnswerUIModel> CREATOR = new Parcelable.Creator<PollAnswerUIModel>() {
        @Override
        public PollAnswerUIModel createFromParcel(Parcel in) {
            return new PollAnswerUIModel(in);
        }

        @Override
        public PollAnswerUIModel[] newArray(int size) {
            return new PollAnswerUIModel[size];
        }
    };

    private PollAnswerViewModel answer;

    private PollAnswerUIModel(Parcel in) {
        super(in);
        answer = in.readParcelable(PollAnswerViewModel.class.getClassLoader());
    }

    public PollAnswerUIModel(@NonNull PollAnswerViewModel answer) {
        // The item type and id come from the wrapped answer, so the answer view model and its
        // Answer must not be null.
        super(ItemType.ANSWER_TEXT, answer.getAnswer().getId());
        this.answer = answer;
    }

    @Override
    public int compareTo(@NonNull PollBaseUIModel o) {
        if (o instanceof PollAnswerUIModel) {
            PollAnswerUIModel other = (PollAnswerUIModel) o;
            // Between two answers the position decides, so positions 1 and 3 give a negative
            // result and put the first one earlier. Equal positions fall back to the base
            // ordering.
            int posComp = Integer.compare(getAnswer().getAnswer().getPosition(), other.getAnswer().getAnswer().getPosition());
            if (posComp == 0) {
                return super.compareTo(o);
            } else {
                return posComp;
            }
        }
        return super.compareTo(o);
    }

    @Override
    public PollAnswerUIModel copy() {
        // The new item wraps the same view model object, so the two items share its state.
        return new PollAnswerUIModel(answer);
    }

    public PollAnswerViewModel getAnswer() {
        return answer;
    }

    @Override
    public boolean isChanged(PollBaseUIModel oldItem) {
        // An old item of another kind never counts as changed.
        if (!PollAnswerUIModel.class.isAssignableFrom(oldItem.getClass())) return false;
        PollAnswerUIModel old = (PollAnswerUIModel) oldItem;
        return answer.getAnswer().isChanged(old.answer.getAnswer());
    }

    @Override
    public void mergeMissingFromOld(PollBaseUIModel old) {
        // Nothing to do
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Read back in this same order by the private Parcel constructor.
        dest.writeParcelable(answer, flags);
    }
}
