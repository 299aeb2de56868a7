/*
 * Header row that titles the questions part of a poll editing list. Its own compareTo places it
 * after the overview row and before all other rows. When a question row compares itself to the
 * header through the base compareTo, the header's section of Integer.MIN_VALUE + 10 still keeps it
 * first.
 */
package de.weldetia.zennolin.model.polls.edit.questions;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.adapter.polls.PollsEditOverviewAdapter;
import de.weldetia.zennolin.model.polls.edit.PollEditBaseModel;

public class PollEditQuestionsHeaderModel extends PollEditQuestionsBaseModel {
    private String title;

    public PollEditQuestionsHeaderModel(String title) {
        // Example: a question row in section 0 compares to the header as Integer.compare(0,
        // MIN_VALUE + 10) = 1, so it lands after the header from either side.
        super(Integer.MIN_VALUE + 10);

        this.section = Integer.MIN_VALUE + 10;
        this.index = Integer.MIN_VALUE;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int compareTo(@Nullable PollEditBaseModel o) {
        // Sorts after the overview row and before every other row. Another header compares equal.
        if (o instanceof PollsEditOverviewAdapter.OverviewPollViewModel) {
            return 1;
        }
        if (o instanceof PollEditQuestionsHeaderModel) {
            return 0;
        }
        return -1;
    }

    @NonNull
    @Override
    public Identifier getIdentifier() {
        return PollEditBaseModel.Identifier.QUESTIONS_HEADER;
    }

    //region Parcelable
    PollEditQuestionsHeaderModel(Parcel in) {
        // The title is read after the base section and index, matching the order in writeToParcel.
        super(in);
        this.title = in.readString();
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
    }

    public static final Parcelable.Creator<PollEditQuestionsHeaderModel> CREATOR = new Parcelable.Creator<PollEditQuestionsHeaderModel>() {
        @Override
        public PollEditQuestionsHeaderModel createFromParcel(Parcel in) {
            return new PollEditQuestionsHeaderModel(in);
        }

        @Override
        public PollEditQuestionsHeaderModel[] newArray(int size) {
            return new PollEditQuestionsHeaderModel[size];
        }
    };
    //endregion
}
