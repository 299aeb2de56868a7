package de.weldetia.zennolin.model.polls.edit.question;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.model.polls.edit.PollEditBaseModel;
import de.weldetia.zennolin.utils.ui.ThemeUtils;

/**
 * ViewModel for Poll Edit Question Settings (currently only select_count)
 *
 * @see PollEditBaseModel
 * @see PollEditQuestionBaseModel
 */
public class PollEditQuestionSettingsModel extends PollEditQuestionBaseModel {

    private static final String TAG = PollEditQuestionSettingsModel.class.getSimpleName();
    /**
     * The Question ViewModel
     */
    private ViewModel viewModel;

    /**
     * Constructor
     *
     * @param res      required for String resources
     * @param maxValue The initial selected count
     */
    public PollEditQuestionSettingsModel(Resources res, int maxValue) {
        // Long.MAX_VALUE makes the settings row sort after every other question row.
        super(Long.MAX_VALUE);
        viewModel = new ViewModel(res, maxValue);
    }

    private PollEditQuestionSettingsModel(Parcel in) {
        super(in);
        viewModel = in.readParcelable(ViewModel.class.getClassLoader());
    }

    /**
     * Copy constructor
     *
     * @param other The model to copy from
     */
    public PollEditQuestionSettingsModel(PollEditQuestionSettingsModel other) {
        // The copy keeps the same fixed id as the original, so it sorts in the same place.
        super(Long.MAX_VALUE);
        // The copy gets its own view model, so later edits do not change the original.
        this.viewModel = other.viewModel.copy2();
    }

    @NonNull
    @Override
    public Identifier getIdentifier() {
        return Identifier.SETTINGS;
    }

    @Override
    public PollEditQuestionSettingsModel copy() {
        return new PollEditQuestionSettingsModel(this);
    }

    /**
     * Getter for {@link PollEditQuestionSettingsModel#viewModel}
     *
     * @return The view model
     */
    public ViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public boolean isChanged(PollEditBaseModel old) {
        if (!PollEditQuestionSettingsModel.class.isAssignableFrom(old.getClass())) {
            return false;
        }
        // Only the selected count counts as a change. The summary is derived from it.
        return viewModel.selectedCount != ((PollEditQuestionSettingsModel) old).viewModel.selectedCount;
    }

    @Override
    public void mergeMissingFromOld(PollEditBaseModel oldVersion) {
        // Nothing to do
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(viewModel, flags);
    }

    /**
     * Question Settings ViewModel
     */
    public static class ViewModel extends BaseObservable implements Parcelable {
        /**
         * The summary text
         */
        private String summary;
        /**
         * The selected count
         */
        private int selectedCount;

        /**
         * Constructor
         *
         * @param res   required for String resources
         * @param count The selected count
         */
        public ViewModel(Resources res, int count) {
            this.selectedCount = count;
            updateSummary(res);
        }

        protected ViewModel(Parcel in) {
            // The count and the summary are read back in the order they were written.
            this.selectedCount = in.readInt();
            this.summary = in.readString();
        }

        /**
         * Copy constructor
         *
         * @param other The model to copy from
         */
        public ViewModel(ViewModel other) {
            // The summary is copied as is, so no Resources are needed.
            selectedCount = other.selectedCount;
            summary = other.summary;
        }

        public ViewModel copy2 () {
            return new ViewModel(this);
        }

        /**
         * Getter for {@link PollEditQuestionSettingsModel.ViewModel#summary}
         *
         * @return The settings summary text
         * @see PollEditQuestionSettingsModel.ViewModel#updateSummary(Resources)
         */
        @Bindable
        public String getSummary() {
            return summary;
        }

        /**
         * Getter for {@link PollEditQuestionSettingsModel.ViewModel#selectedCount}
         *
         * @return The saved value
         */
        @Bindable()
        public int getCount() {
            return selectedCount;
        }

        /**
         * Set Click Listener that shows an input Dialog to the User
         */
        public final View.OnClickListener clickListener = this::showInputDialog;

        /**
         * Confirm listener, parses and sets results
         *
         * @param editText The input
         * @param v        The current view
         * @param dialog   The Dialog
         * @param which    The which
         */
        private void onConfirmInput(EditText editText, View v, DialogInterface dialog, int which) {
            // Empty or non-numeric input, and values outside the int range, leave this at 0. 0
            // means the "more options" mode.
            int answer = 0;
            try {
                answer = Integer.parseInt(editText.getText().toString());
            } catch (NumberFormatException ignore) {
                // If no number, set 0
            } finally {
                // Setter also notifies listeners, so we call it last
                setCount(answer, v.getResources());
            }
        }

        /**
         * Callback that shows a Dialog that takes in integers
         *
         * @param v The current View
         */
        private void showInputDialog(View v) {
            AlertDialog.Builder alert = new AlertDialog.Builder(v.getContext(), ThemeUtils.getPrimaryStyle());
            LayoutInflater inflater = LayoutInflater.from(v.getContext());
            @SuppressLint("InflateParams") View editText_view = inflater.inflate(
                    R.layout.dialog_number_input, null);

            EditText editText_input = editText_view.findViewById(R.id.tv_input);
            // A count of 0 or less shows an empty field, so the hint text is visible.
            editText_input.setText(selectedCount <= 0 ? "" : String.valueOf(selectedCount));
            editText_input.setHint(R.string.poll_more_options);
            alert.setView(editText_view);
            alert.setTitle(R.string.poll_edit_question_settings_options_selection);
            alert.setPositiveButton(R.string.ok, (dialog, which) ->
                    onConfirmInput(editText_input, v, dialog, which));
            alert.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
            alert.show();
        }

        /**
         * Setter for {@link PollEditQuestionSettingsModel.ViewModel#selectedCount}
         *
         * @param count The new count
         * @param res   required for any string resources
         */
        private void setCount(int count, Resources res) {
            // Re-entering the same value skips the summary rebuild and the notifications.
            if (count != selectedCount) {
                selectedCount = count;
                updateSummary(res);
                // Both bindable properties are notified because the count and the derived summary
                // change together.
                notifyPropertyChanged(421);
                notifyPropertyChanged(419);
            }
        }

        private void updateSummary(Resources res) {
            // A positive count uses the plural text, for example 3 with quantity 3. Zero or a
            // negative count shows the "more options" text.
            summary = (selectedCount > 0) ?
                    res.getQuantityString(R.plurals.poll_edit_question_selection_number, selectedCount, selectedCount) :
                    res.getString(R.string.poll_more_options);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The count and the summary are written, so no Resources are needed on restore.
            dest.writeInt(this.selectedCount);
            dest.writeString(this.summary);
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
    }

    public static final Parcelable.Creator<PollEditQuestionSettingsModel> CREATOR = new Parcelable.Creator<PollEditQuestionSettingsModel>() {
        @Override
        public PollEditQuestionSettingsModel createFromParcel(Parcel in) {
            return new PollEditQuestionSettingsModel(in);
        }

        @Override
        public PollEditQuestionSettingsModel[] newArray(int size) {
            return new PollEditQuestionSettingsModel[size];
        }
    };
}
