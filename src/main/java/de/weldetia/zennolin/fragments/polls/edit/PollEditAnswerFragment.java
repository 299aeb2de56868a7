/*
 * Runs a full-screen editor for one poll answer of text or date type, and returns either the
 * edited answer or a deletion request to the host activity. The static builders pack the answer,
 * its type text and an optional question into a creation bundle. onCreateView reads the type to
 * choose the date or the text layout, readArguments builds the ViewModel and ActionHandler, and
 * onBindViews hands both to the binding. The ViewModel copies answerType when it is built, so the
 * type reaches it only if onCreateView has already run. ActionHandler turns clicks, focus and
 * picker results into ViewModel calls, and the ViewModel keeps the edit state, validates it on
 * submit and talks to the host through FullScreenDialogInterface.
 */
package de.weldetia.zennolin.fragments.polls.edit;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.extensions.UIExtensionsKt;
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin_api.model.poll.Answer;
import de.weldetia.zennolin_api.model.poll.AnswerType;
import de.weldetia.zennolin_api.model.poll.Question;
import de.zennolin.messenger.fragments.base.TopBarBaseFragment;
import de.zennolin.messenger.ui_models.AppBarModel;

import java.util.Calendar;
import java.util.Date;

public class PollEditAnswerFragment extends TopBarBaseFragment {

    private ViewModel viewModel;

    /**
     * Inflated in onCreateView from one of two layouts; submit also uses its root to find the
     * subject field when text validation fails.
     */
    private ViewDataBinding binding;
    private PollEditAnswerFragment.ActionHandler actionHandler;

    /**
     * Stays UNSET when there are no arguments, and in that case the text layout is used.
     */
    @NonNull
    private AnswerType answerType = AnswerType.UNSET;
    /**
     * Null when a new answer is created, because that bundle has no key_answer entry.
     */
    @Nullable
    private Answer answer;

    /**
     * The type is stored as its text so that onCreateView can map it back with
     * AnswerType.findByKey. The question is added only when it is non-null, so readArguments then
     * reads null for it.
     */
    public static FragmentCreationBundle createEditBundle(@NonNull final Answer answer, @Nullable final Question question) {
        final FragmentCreationBundle.Builder builder = new FragmentCreationBundle.Builder(PollEditAnswerFragment.class, FullscreenTopbarDialog.class).withInterface(FullScreenDialogInterface.class);
        builder.putParcelable("key_answer", answer);
        builder.putString("key_answer_type", answer.getType().getText());
        if (question != null) {
            builder.putParcelable("key_question", question);
        }
        return builder.build();
    }

    /**
     * No answer is stored, so readArguments reads a null answer and the ViewModel starts from its
     * default times, empty text and a participant limit of 0.
     */
    public static FragmentCreationBundle createNewAnswerBundle(@NonNull final AnswerType answerType, @Nullable final Question question) {
        final FragmentCreationBundle.Builder builder = new FragmentCreationBundle.Builder(PollEditAnswerFragment.class, FullscreenTopbarDialog.class).withInterface(FullScreenDialogInterface.class);
        builder.putString("key_answer_type", answerType.getText());
        if (question != null) {
            builder.putParcelable("key_question", question);
        }
        return builder.build();
    }

    @Override
    public void initAppBar(@NonNull final AppBarModel appBar, @NonNull final Context context) {
        // Reads viewModel through getTitleResId, so readArguments must have created it before the
        // app bar is set up.
        this.getAppBarModel().setTitleFromResource(context, getTitleResId());
    }

    @Override
    public boolean hasCustomTopBar() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {

        final Bundle args = getArguments();
        if (args != null) {
            // A bundle without the type key still gets passed to findByKey, and the result
            // replaces the UNSET default.
            this.answerType = AnswerType.findByKey(args.getString("key_answer_type"));
        }

        // Only DATE gets the date layout; TEXT, UNSET and any other type share the text layout.
        final int layoutId = this.answerType == AnswerType.DATE ? R.layout.fragment_edit_poll_answer_date : R.layout.fragment_edit_poll_answer_text;
        // Not attached to the container here; the returned root is what the fragment shows.
        this.binding = DataBindingUtil.inflate(inflater, layoutId, container, false);

        return this.binding.getRoot();
    }

    @Override
    protected void readArguments(@NonNull final Bundle args) {
        super.readArguments(args);

        // getParcelable yields null for a missing key, which is how a new answer is told apart
        // from an edited one.
        this.answer = args.getParcelable("key_answer");
        final Question question = args.getParcelable("key_question");

        // Both helpers keep this context and ViewModel for the rest of the fragment's life; the
        // listeners capture them once.
        this.viewModel = new ViewModel(getContext(), this.answer, this.answerType, question);
        this.actionHandler = new ActionHandler(getContext(), this.viewModel);
    }

    @Override
    protected void onBindViews(final Bundle savedInstanceState) {
        super.onBindViews(savedInstanceState);

        // The numeric values are binding variable ids, one for the ViewModel and one for the
        // ActionHandler, and both layouts have to declare them for setVariable to take effect.
        this.binding.setVariable(856, this.viewModel);
        this.binding.setVariable(16, this.actionHandler);
    }

    @Override
    protected void onViewPrepared(@NonNull final View view, @NonNull final Context context) {

    }

    private int getTitleResId(){
        // An existing answer gives the "edit" title and a new one gives the "create" title. For a
        // new answer, buildAnswer later fills this field, so the result depends on when the title
        // is read.
        return this.viewModel.answer == null ? R.string.poll_edit_create_answer : R.string.poll_edit_edit_answer;
    }

    /**
     * Exposes one public listener field per UI action so the layouts can bind to them; each lambda
     * forwards to the ViewModel that was passed to the constructor.
     */
    public class ActionHandler {

        /**
         * The lambda parameter named fragment is the focused View; focusing a field is turned into
         * a click on it.
         */
        public final View.OnFocusChangeListener focusClickListener = (fragment, isFocused) -> ActionHandler.this.onFocusChanged(fragment, isFocused);
        public final View.OnClickListener addEndDateClickListener;
        public final View.OnClickListener participantLimitClickListener;
        public final View.OnClickListener submitClickListener;
        public final View.OnClickListener deleteOrCancelClickListener;
        public final View.OnClickListener startDateClickListener;
        public final View.OnClickListener startTimeClickListener;
        public final View.OnClickListener endDateClickListener;
        public final View.OnClickListener endTimeClickListener;

        public ActionHandler(final Context context, final ViewModel viewModel) {
            this.addEndDateClickListener = fragment -> ActionHandler.this.onAddEndDateClicked(viewModel, fragment);
            this.participantLimitClickListener = fragment -> ActionHandler.this.showParticipantLimitDialog(context, viewModel, fragment);
            this.submitClickListener = fragment -> ActionHandler.this.onSubmitClicked(viewModel, fragment);
            this.deleteOrCancelClickListener = fragment -> ActionHandler.this.onDeleteOrCancelClicked(viewModel, fragment);
            this.startDateClickListener = fragment -> ActionHandler.this.showStartDatePicker(context, viewModel, fragment);
            this.startTimeClickListener = fragment -> ActionHandler.this.showStartTimePicker(context, viewModel, fragment);
            this.endDateClickListener = fragment -> ActionHandler.this.showEndDatePicker(context, viewModel, fragment);
            this.endTimeClickListener = fragment -> ActionHandler.this.showEndTimePicker(context, viewModel, fragment);
        }

        private void onFocusChanged(final View fragment, final boolean isFragmentFocused) {
            if (isFragmentFocused) {
                // Only gaining focus triggers the click, so moving focus away does not open the
                // picker or dialog again.
                fragment.performClick();
            }
        }

        private void onDeleteOrCancelClicked(final ViewModel viewModel, final View view) {
            viewModel.handleDeleteOrCancel();
        }

        private void onSubmitClicked(final ViewModel vm, final View view) {
            vm.submit();
        }

        private void onAddEndDateClicked(final ViewModel vm, final View view) {
            vm.addEndDate();
        }

        private void showStartDatePicker(final Context context, final ViewModel vm, final View view) {
            // The picker opens on the ViewModel's stored start date; for a new answer that is the
            // default one hour from now. Months are zero-based in both Calendar and
            // DatePickerDialog, so they pass through unchanged.
            new DatePickerDialog(context, (v, year, month, day) -> ActionHandler.this.applyStartDate(vm, v, year, month, day), vm.startYear, vm.startMonth, vm.startDay).show();
        }

        private void applyStartDate(final ViewModel vm, final DatePicker picker, final int year, final int month, final int day) {
            vm.setStartDate(year, month, day);
        }

        private void showStartTimePicker(final Context context, final ViewModel vm, final View view) {
            // The clock style follows the device's 24-hour setting.
            new TimePickerDialog(context, (v, hour, minute) -> ActionHandler.this.applyStartTime(vm, v, hour, minute), vm.startHour, vm.startMinute, DateFormat.is24HourFormat(context)).show();
        }

        private void applyStartTime(final ViewModel vm, final TimePicker picker, final int hour, final int minute) {
            vm.setStartTime(hour, minute);
        }

        private void showEndDatePicker(final Context context, final ViewModel vm, final View view) {
            final DatePickerDialog datePickerDialog = new DatePickerDialog(context, (v, year, month, day) -> ActionHandler.this.applyEndDate(vm, v, year, month, day), vm.endYear, vm.endMonth, vm.endDay);
            // The neutral "delete" button calls resetEndDateTime, which clears hasEnd and puts
            // back the default end. hasEndDate is left as it was, so the end rows stay visible.
            datePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, context.getText(R.string.delete), (dialog, which) -> vm.resetEndDateTime());
            datePickerDialog.show();
        }

        private void applyEndDate(final ViewModel vm, final DatePicker picker, final int year, final int month, final int day) {
            vm.setEndDate(year, month, day);
        }

        private void showEndTimePicker(final Context context, final ViewModel vm, final View view) {
            final TimePickerDialog timePickerDialog = new TimePickerDialog(context, (v, hour, minute) -> ActionHandler.this.applyEndTime(vm, v, hour, minute), vm.endHour, vm.endMinute, DateFormat.is24HourFormat(context));
            // Same neutral reset as the end date picker, so the end can be cleared from either
            // dialog.
            timePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, context.getText(R.string.delete), (dialog, which) -> vm.resetEndDateTime());
            timePickerDialog.show();
        }

        private void applyEndTime(final ViewModel vm, final TimePicker picker, final int hour, final int minute) {
            vm.setEndTime(hour, minute);
        }

        private void showParticipantLimitDialog(final Context context, final ViewModel vm, final View view) {
            final View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_number_input, null);
            final EditText input = (EditText) inflate.findViewById(R.id.tv_input);
            // A limit of 0 or below shows as an empty field with the "all" hint, which matches
            // getParticipantsText.
            input.setText(vm.participantLimit <= 0 ? "" : String.valueOf(vm.participantLimit));
            input.setHint(R.string.all);
            // On OK the text is parsed; for example "12" gives 12, while empty or non-numeric text
            // throws and is stored as 0, meaning no limit. A parsed negative number is stored as
            // it is and also shows as "all".
            UIExtensionsKt.createDialogBuilder(context).setView(inflate).k(R.string.poll_edit_option_settings_selection).setPositiveButton(R.string.ok, (dialog, which) -> {
                final int limit;
                try {
                    limit = Integer.parseInt(input.getText().toString());
                } catch (NumberFormatException e) {
                    vm.setParticipantLimit(0);
                    return;
                }
                vm.setParticipantLimit(limit);
            }).setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss()).I();
        }
    }

    /**
     * Observable edit state for the bound layout. Setters store values and then call
     * notifyPropertyChanged with the binding ids of every property derived from them, so the
     * matching views refresh.
     */
    public class ViewModel extends BaseObservable {

        @Nullable
        private Answer answer;
        /**
         * Starts as the answer's text or as an empty string; onTextChanged replaces it as the user
         * types.
         */
        private String answerText;
        @NonNull
        private AnswerType answerType;
        @Nullable
        private Question question;

        /**
         * Calendar-style parts (zero-based month, 24-hour hour) that getStartDate puts together;
         * they only count once hasStart is true.
         */
        private int startYear;
        private int startMonth;
        private int startDay;
        private int startHour;
        private int startMinute;

        /**
         * End parts put together by getEndDate; resetEndDateTime fills them with a default even
         * while hasEnd is false.
         */
        private int endYear;
        private int endMonth;
        private int endDay;
        private int endHour;
        private int endMinute;

        /**
         * A value of 0 or below means no limit, and it is shown as "all".
         */
        private int participantLimit;

        /**
         * hasEnd and hasStart record whether a value was actually set, by loading or by a picker.
         * hasEndDate only controls whether the end rows are shown.
         */
        private boolean hasEnd;
        private boolean hasStart;
        private boolean allDay;

        @StringRes
        private int errorMessageRes;
        /**
         * Set at the end of the constructor, so the setters called while loading an answer skip
         * the colour checks.
         */
        private boolean initialized;

        private Context context;
        private boolean hasEndDate = false;

        /**
         * Resolved once from the theme and resources in the constructor; the four label colours
         * below switch between these two.
         */
        private @ColorInt int textColor;
        private @ColorInt int dangerColor;

        private @ColorInt int startDateColor;
        private @ColorInt int endDateColor;

        private @ColorInt int startTimeColor;
        private @ColorInt int endTimeColor;

        private ViewModel(final Context context, @Nullable final Answer answer, @NonNull final AnswerType answerType, @Nullable final Question question) {
            super();

            this.context = context;

            TypedValue typedValue = new TypedValue();
            // With resolveRefs true, typedValue.data holds the final colour value that the theme
            // attribute points to.
            context.getTheme().resolveAttribute(R.attr.textColor, typedValue, true);

            textColor = typedValue.data;
            dangerColor = ContextCompat.getColor(context, R.color.state_danger);

            startDateColor = textColor;
            endDateColor = textColor;

            startTimeColor = textColor;
            endTimeColor = textColor;

            this.answer = answer;
            this.answerType = answerType;
            this.question = question;

            // One Calendar is reused, first for the start and then for the end.
            final Calendar calendar = Calendar.getInstance();
            boolean allDay = false;

            // For an existing answer, only the parts it has are loaded. With no start date,
            // hasStart stays false and the start fields keep zero.
            if (answer != null) {
                if (answer.getStartDate() != null) {
                    calendar.setTime(answer.getStartDate());
                    setStartDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    setStartTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                }
                if (answer.getEndDate() != null) {
                    calendar.setTime(answer.getEndDate());
                    setEndDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    setEndTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                    // Shows the end rows for answers that already have an end.
                    hasEndDate = true;
                }
                this.answerText = answer.getText();
                this.participantLimit = answer.getParticipantLimit();
                allDay = answer.isAllDay();
            } else {
                // New answers default to a start one hour ahead and an end two hours ahead, both
                // on the hour and both marked as not set.
                resetStartDateTime();
                resetEndDateTime();
                this.answerText = "";
                this.participantLimit = 0;
            }

            // Set directly without notifying, because nothing is bound yet at this point.
            this.allDay = allDay;

            this.initialized = true;
        }

        public String getDoneText() {
            return this.context.getString(R.string.done);
        }

        /**
         * Notifies every binding id that depends on allDay, which includes the time row and delete
         * button visibility.
         */
        public void setAllDay(final boolean allDay) {
            this.allDay = allDay;
            notifyPropertyChanged(34);
            notifyPropertyChanged(757);
            notifyPropertyChanged(269);
        }

        public void setErrorMessageRes(@StringRes final int errorMessageRes) {
            this.errorMessageRes = errorMessageRes;
            this.notifyPropertyChanged(810);
        }

        /**
         * Has the TextWatcher onTextChanged signature so the layout can bind to it. Null and
         * unchanged text return early, so writing the same text back through the binding raises no
         * change event.
         */
        public void onTextChanged(final CharSequence sequence, final int i, final int i1, final int i2) {
            if (sequence == null) {
                return;
            }
            if (this.answerText.equals(sequence.toString())) {
                return;
            }

            this.answerText = sequence.toString();
            notifyPropertyChanged(809);
        }

        /**
         * The two notifications refresh the limit and its "all"/count label.
         */
        public void setParticipantLimit(final int limit) {
            this.participantLimit = limit;
            this.notifyPropertyChanged(696);
            this.notifyPropertyChanged(693);
        }

        public int getParticipantLimit() {
            return this.participantLimit;
        }

        public String getNegativeButtonText() {
            // Matches handleDeleteOrCancel: a new answer offers Cancel and an existing one offers
            // Delete.
            return this.answer == null ? this.context.getString(R.string.cancel) : this.context.getString(R.string.delete);
        }

        @Bindable
        public String getParticipantsText() {
            if (this.participantLimit <= 0) {
                return this.context.getString(R.string.all);
            } else {
                final Resources res = context.getResources();
                // The limit is passed both as the plural quantity and as the format argument; for
                // example, 3 selects the plural form for three with 3 inserted.
                return res.getQuantityString(R.plurals.count_participants, this.participantLimit, this.participantLimit);
            }
        }

        @Bindable
        public int getDeleteButtonVisibility() {
            // Hidden for all-day answers even after an end was added; otherwise it follows
            // hasEndDate.
            return allDay ? View.GONE : hasEndDate ? View.VISIBLE : View.GONE;
        }

        @Bindable
        public int getClearEndVisibility() {
            return hasEndDate ? View.VISIBLE : View.GONE;
        }

        @Bindable
        public String getStartDateText() {
            // A new answer shows blank start labels until a picker sets a value, even though
            // default values are already stored.
            if (!this.hasStart) {
                return "";
            }

            return DateUtils.formatDate(this.context, this.getStartDate());
        }

        @Bindable
        public String getStartTimeText() {
            if (!this.hasStart) {
                return "";
            }

            return DateUtils.formatTime(this.context, this.getStartDate());
        }

        @Bindable
        public String getEndDateText() {
            if (!this.hasEnd) {
                return "";
            }

            return DateUtils.formatDate(this.context, this.getEndDate());
        }

        @Bindable
        public String getEndTimeText() {
            if (!this.hasEnd) {
                return "";
            }

            return DateUtils.formatTime(this.context, this.getEndDate());
        }

        /**
         * Both start labels are notified because date and time text are both formatted from the
         * same combined start. Colours are checked again only when an end exists and loading has
         * finished.
         */
        public void setStartDate(final int year, final int month, final int dayOfMonth) {
            this.startYear = year;
            this.startMonth = month;
            this.startDay = dayOfMonth;
            this.hasStart = true;

            this.notifyPropertyChanged(750);
            this.notifyPropertyChanged(755);

            if (this.hasEnd && this.initialized) {
                updateStartColors();
            }
        }

        public void setStartTime(final int hour, final int minute) {
            this.startHour = hour;
            this.startMinute = minute;
            this.hasStart = true;

            this.notifyPropertyChanged(750);
            this.notifyPropertyChanged(755);

            if (this.hasEnd && this.initialized) {
                updateStartColors();
            }
        }

        /**
         * Mirrors setStartDate for the end, but calls updateEndColors, which marks the time labels
         * instead of the date labels.
         */
        public void setEndDate(final int year, final int month, final int dayOfMonth) {
            this.endYear = year;
            this.endMonth = month;
            this.endDay = dayOfMonth;
            this.hasEnd = true;

            this.notifyPropertyChanged(261);
            this.notifyPropertyChanged(267);

            if (this.hasStart && this.initialized) {
                updateEndColors();
            }
        }

        public void setEndTime(final int hour, final int minute) {
            this.endHour = hour;
            this.endMinute = minute;
            this.hasEnd = true;

            this.notifyPropertyChanged(261);
            this.notifyPropertyChanged(267);

            if (this.hasStart && this.initialized) {
                updateEndColors();
            }
        }

        public void setStartDateColor(@ColorInt int startDateColor) {
            this.startDateColor = startDateColor;
            this.notifyPropertyChanged(751);
        }

        public void setStartTimeColor(@ColorInt int startTimeColor) {
            this.startTimeColor = startTimeColor;
            this.notifyPropertyChanged(262);
        }

        public void setEndDateColor(@ColorInt int endDateColor) {
            this.endDateColor = endDateColor;
            this.notifyPropertyChanged(756);
        }

        public void setEndTimeColor(@ColorInt int endTimeColor) {
            this.endTimeColor = endTimeColor;
            this.notifyPropertyChanged(268);
        }

        @Bindable
        public int getTimeRowVisibility() {
            // All-day answers hide the time pickers; buildAnswer then fixes the times to the edges
            // of the day.
            return this.allDay ? View.GONE : View.VISIBLE;
        }

        /**
         * Both end rows are shown once an end has been added, and stay hidden while no end is
         * added.
         */
        @Bindable
        public int getEndDateVisibility() {
            return this.hasEndDate ? View.VISIBLE : View.GONE;
        }

        @Bindable
        public int getEndTimeVisibility() {
            return this.hasEndDate ? View.VISIBLE : View.GONE;
        }

        @Bindable
        public String getAnswerText() {
            return this.answerText;
        }

        @Bindable
        @StringRes
        public int getErrorMessageRes() {
            return this.errorMessageRes;
        }

        @Bindable
        public boolean isAllDay() {
            return this.allDay;
        }

        @Bindable
        public int getStartDateColor() {
            return startDateColor;
        }

        @Bindable
        public int getStartTimeColor() {
            return startTimeColor;
        }

        @Bindable
        public int getEndDateColor() {
            return endDateColor;
        }

        @Bindable
        public int getEndTimeColor() {
            return endTimeColor;
        }

        /**
         * An existing answer is handed back as a deletion, while a new one is just left with
         * goBack and no result.
         */
        public void handleDeleteOrCancel() {
            if (this.answer != null) {
                deleteAnswer();
            } else {
                PollEditAnswerFragment.this.goBack();
            }
        }

        public void deleteAnswer() {
            if (this.answer == null) {
                return;
            }

            // If the host activity is null, nothing happens and the editor stays open.
            final FullScreenDialogInterface fullScreenDialogInterface = (FullScreenDialogInterface) PollEditAnswerFragment.this.getHostActivity();
            if (fullScreenDialogInterface != null) {
                final Intent resultIntent = new Intent();
                resultIntent.putExtra("key_answer", this.answer);
                fullScreenDialogInterface.finishWithDeletion(resultIntent);
            }
        }

        /**
         * Only TEXT and DATE answers are checked; any other type goes straight to submitResult.
         */
        public void submit() {
            // check if answer is valid and map view content back
            if (this.answerType == AnswerType.TEXT) {
                // Whitespace-only text such as "   " trims to empty and counts as missing. The
                // error is shown, and the subject field gets focus and the keyboard.
                if (this.answerText == null || this.answerText.trim().isEmpty()) {
                    this.setErrorMessageRes(R.string.field_cannot_be_empty);
                    PollEditAnswerFragment.this.binding.getRoot().findViewById(R.id.tv_subject).requestFocus();
                    GUIUtils.showKeyboard(this.context, PollEditAnswerFragment.this.binding.getRoot().findViewById(R.id.tv_subject));
                    return;
                }
            }

            if (this.answerType == AnswerType.DATE) {
                if (!this.validateDates()) {
                    return;
                }
            }

            submitResult();
        }

        /**
         * A missing start always fails. An end is compared only when hasEnd is true, and after()
         * is strict, so start 10:00 with end 10:00 passes while start 11:00 with end 10:00 shows
         * the ordering hint.
         */
        private boolean validateDates() {
            if (!this.hasStart) {
                UIExtensionsKt.createDialogBuilder(this.context).F(R.string.hint).k(R.string.poll_edit_answer_no_start_set).setPositiveButton(R.string.ok, (dialog, which) -> ViewModel.this.dismissNoStartDialog(dialog, which)).I();
                return false;
            } else if (this.hasEnd && this.getStartDate().after(this.getEndDate())) {
                UIExtensionsKt.createDialogBuilder(this.context).F(R.string.hint).k(R.string.error_start_before_end).setPositiveButton(R.string.ok, (dialog, which) -> ViewModel.this.dismissStartErrorDialog(dialog,which)).I();
                return false;
            } else {
                return true;
            }
        }

        /**
         * Changes and returns this.answer. For a new answer it first creates one with id -1, so
         * after this call the field is no longer null.
         */
        @Nullable
        public Answer buildAnswer() {

            if (this.answer == null) {
                this.answer = new Answer(-1L, this.answerType, this.answerText);
            }

            if (this.hasStart) {
                final Calendar startDate = Calendar.getInstance();
                startDate.setTime(this.getStartDate());

                // All-day start is moved to 00:00 of its day; for example, 14:30 on the 5th
                // becomes 00:00 on the 5th.
                if (this.allDay) {
                    startDate.set(Calendar.HOUR_OF_DAY, 0);
                    startDate.set(Calendar.MINUTE, 0);
                }

                answer.setStartDate(startDate.getTime());
            }

            // The hasEnd flag is copied as it is; without a set end, the end value is cleared as
            // well.
            answer.setHasEnd(this.hasEnd);

            if (this.hasEnd) {
                final Calendar endDate = Calendar.getInstance();
                endDate.setTime(this.getEndDate());

                if (this.allDay) {
                    // All-day end is moved to 23:59 of its day, so a one-day event covers the
                    // whole date.
                    endDate.set(Calendar.HOUR_OF_DAY, 23);
                    endDate.set(Calendar.MINUTE, 59);
                }

                answer.setEndDate(endDate.getTime());
            } else {
                answer.setEnd(null);
            }

            answer.setText(this.answerText);
            // allDay is stored as the byte 1 or 0.
            answer.setAllDay((byte) (this.allDay ? 1 : 0));
            answer.setParticipantLimit(participantLimit);

            return answer;
        }

        private void dismissNoStartDialog(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
        }

        private void dismissStartErrorDialog(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
        }

        /**
         * Runs after a start change. A start later than the end marks both date labels with the
         * danger colour. Otherwise all four labels go back to the text colour, which also clears
         * marks set earlier by updateEndColors.
         */
        private void updateStartColors() {
            if (hasEnd) {
                if (this.getStartDate().after(this.getEndDate())) {
                    setStartDateColor(dangerColor);
                    setEndDateColor(dangerColor);
                } else {
                    setStartDateColor(textColor);
                    setEndDateColor(textColor);
                    setStartTimeColor(textColor);
                    setEndTimeColor(textColor);
                }
            }
        }

        /**
         * Runs after an end change. A start later than the end marks both time labels; otherwise
         * all four labels are reset. For example, start 12 March 09:00 and end 12 March 08:00
         * turns the time labels to the danger colour.
         */
        private void updateEndColors() {
            if (hasEnd) {
                if (this.getStartDate().after(this.getEndDate())) {
                    setStartTimeColor(dangerColor);
                    setEndTimeColor(dangerColor);
                } else {
                    setStartDateColor(textColor);
                    setEndDateColor(textColor);
                    setStartTimeColor(textColor);
                    setEndTimeColor(textColor);
                }
            }
        }

        /**
         * Starts from the current moment and overwrites year through minute with the stored parts;
         * the month stays zero-based.
         */
        Date getStartDate() {
            final Calendar start = Calendar.getInstance();
            start.set(Calendar.YEAR, this.startYear);
            start.set(Calendar.MONTH, this.startMonth);
            start.set(Calendar.DAY_OF_MONTH, this.startDay);
            start.set(Calendar.HOUR_OF_DAY, this.startHour);
            start.set(Calendar.MINUTE, this.startMinute);
            return start.getTime();
        }

        Date getEndDate() {
            final Calendar end = Calendar.getInstance();
            end.set(Calendar.YEAR, this.endYear);
            end.set(Calendar.MONTH, this.endMonth);
            end.set(Calendar.DAY_OF_MONTH, this.endDay);
            end.set(Calendar.HOUR_OF_DAY, this.endHour);
            end.set(Calendar.MINUTE, this.endMinute);
            return end.getTime();
        }

        /**
         * Shows the end rows and fills the default end, but leaves hasEnd false, so validation and
         * buildAnswer ignore the end until a picker sets it.
         */
        public void addEndDate() {
            this.hasEndDate = true;
            resetEndDateTime();
            this.notifyPropertyChanged(263);
            this.notifyPropertyChanged(269);
            this.notifyPropertyChanged(27);
            this.notifyPropertyChanged(35);
        }

        /**
         * The default end is two hours from now with minutes set to zero. For example, at 21:40 it
         * becomes 23:00 the same day, and at 23:15 it becomes 01:00 the next day, since
         * Calendar.add carries the day over.
         */
        public void resetEndDateTime() {
            final Calendar defaultEnd = Calendar.getInstance();
            defaultEnd.add(Calendar.HOUR_OF_DAY, 2);
            this.hasEnd = false;
            this.endMinute = 0;
            this.endHour = defaultEnd.get(Calendar.HOUR_OF_DAY);
            this.endDay = defaultEnd.get(Calendar.DAY_OF_MONTH);
            this.endMonth = defaultEnd.get(Calendar.MONTH);
            this.endYear = defaultEnd.get(Calendar.YEAR);
            this.notifyPropertyChanged(261);
            this.notifyPropertyChanged(267);
        }

        /**
         * Same rule as the end, one hour ahead: 09:50 gives 10:00. It sends no notifications; the
         * constructor calls it before binding.
         */
        public void resetStartDateTime() {
            final Calendar defaultStart = Calendar.getInstance();
            defaultStart.add(Calendar.HOUR_OF_DAY, 1);
            this.hasStart = false;
            this.startMinute = 0;
            this.startHour = defaultStart.get(Calendar.HOUR_OF_DAY);
            this.startDay = defaultStart.get(Calendar.DAY_OF_MONTH);
            this.startMonth = defaultStart.get(Calendar.MONTH);
            this.startYear = defaultStart.get(Calendar.YEAR);
        }

        public void submitResult() {
            final FullScreenDialogInterface fullScreenDialogInterface = (FullScreenDialogInterface) PollEditAnswerFragment.this.getHostActivity();
            if (fullScreenDialogInterface != null) {
                final Intent resultIntent = new Intent();
                // buildAnswer runs before the second extra is read and may assign this.answer, so
                // key_original_answer reads the field as it is afterwards. Nothing is sent when
                // the host activity is null.
                resultIntent.putExtra("key_answer", this.buildAnswer());
                resultIntent.putExtra("key_original_answer", this.answer);
                fullScreenDialogInterface.finishWithResult(resultIntent);
            }
        }
    }
}
