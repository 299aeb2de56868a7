/*
 * Holds the header row of a question editor: an observable view model with the editable question
 * name and a subtitle, seeded from an optional Question. The fixed id Long.MIN_VALUE sorts the
 * header before every other row under the base class id ordering. Change detection looks only at
 * the name, so edits to the subtitle are not reported as changes. Only the view model is parceled,
 * so a restored header keeps its texts but has no question.
 */
package de.weldetia.zennolin.model.polls.edit.question;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import de.weldetia.zennolin.model.polls.edit.PollEditBaseModel;
import de.weldetia.zennolin_api.model.poll.Question;

/**
 * Question View Model for the Question Header
 *
 * @see PollEditQuestionBaseModel
 */
public class PollEditQuestionHeaderModel extends PollEditQuestionBaseModel {

    /**
     * The ViewModel
     */
    private ViewModel viewModel;
    /**
     * The question
     */
    @Nullable
    private Question question;

    /**
     * Constructor from Parcel
     */
    private PollEditQuestionHeaderModel(Parcel in) {
        super(in);
        // Read after the base fields, in the order writeToParcel writes them; the question is not
        // parceled and stays null.
        viewModel = in.readParcelable(ViewModel.class.getClassLoader());
    }

    public PollEditQuestionHeaderModel(@Nullable Question question) {
        super(Long.MIN_VALUE);
        this.question = question;
        // With no question the name starts as an empty string; the subtitle always starts null
        // here.
        viewModel = new ViewModel(question != null ? question.getName() : "");
    }

    @NonNull
    @Override
    public Identifier getIdentifier() {
        return Identifier.HEADER;
    }

    @Override
    public PollEditQuestionBaseModel copy() {
        // The copy keeps the question and takes the name and subtitle from the current view model.
        PollEditQuestionHeaderModel result = new PollEditQuestionHeaderModel(question);
        // The fields are set directly rather than through the setters, so no change notification
        // fires on the fresh copy.
        result.viewModel.name = viewModel.name;
        result.viewModel.subtitle = viewModel.subtitle;
        return result;
    }

    public ViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public boolean isChanged(PollEditBaseModel old) {
        // A model of another class is never reported as changed.
        if (!PollEditQuestionHeaderModel.class.isAssignableFrom(old.getClass())) {
            return false;
        }
        // Names are compared exactly, so letter case and spaces count: "Poll" against "poll" is a
        // change.
        return viewModel.name.compareTo(((PollEditQuestionHeaderModel) old).viewModel.name) != 0;
    }

    @Override
    public void mergeMissingFromOld(PollEditBaseModel oldVersion) {
        // Nothing to do
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base fields to match the order in which the Parcel constructor reads
        // them.
        dest.writeParcelable(viewModel, flags);
    }

    /**
     * Question Header ViewModel
     */
    public static class ViewModel extends BaseObservable implements Parcelable {
        /**
         * The Question Text
         */
        private String name;
        /**
         * The Sub-Heading Text
         */
        private String subtitle;

        /**
         * Constructor
         *
         * @param name The question text
         */
        public ViewModel(String name) {
            this.name = name;
        }

        protected ViewModel(Parcel in) {
            // The name is read before the subtitle, the same order writeToParcel uses; either may
            // come back null.
            this.name = in.readString();
            this.subtitle = in.readString();
        }

        /**
         * Getter for {@link ViewModel#name}
         *
         * @return The question text
         */
        @Bindable
        public String getName() {
            return name;
        }

        /**
         * Getter for {@link ViewModel#subtitle}
         *
         * @return The sub-heading
         */
        @Bindable
        public String getSubtitle() {
            return subtitle;
        }

        /**
         * Setter for {@link ViewModel#name} and notifies
         *
         * @param name The question text
         */
        public void setName(String name) {
            this.name = name;
            // Notifies data binding with a property id so bound views refresh; setSubtitle uses a
            // different id.
            notifyPropertyChanged(399);
        }

        /**
         * Setter for {@link ViewModel#subtitle} and notifies
         *
         * @param subtitle The sub-heading text
         */
        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            notifyPropertyChanged(400);
        }


        public static final Creator<ViewModel> CREATOR = new Creator<ViewModel>() {
            @Override
            public ViewModel createFromParcel(Parcel in) {
                return new ViewModel(in);
            }

            @Override
            public ViewModel[] newArray(int size) {
                return new ViewModel[size];
            }
        };

        @Override
        public int describeContents() {
            // No file descriptors are written, so the content flags are 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.subtitle);
        }
    }

    public static final Parcelable.Creator<PollEditQuestionHeaderModel> CREATOR = new Parcelable.Creator<PollEditQuestionHeaderModel>() {
        @Override
        public PollEditQuestionHeaderModel createFromParcel(Parcel in) {
            // Delegates to the private Parcel constructor, which rebuilds the header from its base
            // fields and view model.
            return new PollEditQuestionHeaderModel(in);
        }

        @Override
        public PollEditQuestionHeaderModel[] newArray(int size) {
            return new PollEditQuestionHeaderModel[size];
        }
    };
}
