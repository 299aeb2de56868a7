/*
 * Provides a full-screen editor for one poll answer, either creating a new one or changing an
 * existing one; the layout depends on the answer type, with one layout for date answers and
 * another for everything else. The static bundle factories put the answer, its type and an
 * optional question into the arguments. readArguments turns them into a ViewModel and an
 * ActionHandler, onCreateView inflates the matching data-binding layout, and bindViewModel hands
 * both objects to that binding. The ViewModel holds the editable state: text, separate start and
 * end date and time fields, an all-day flag and a participant limit. It also owns validation and
 * builds the Answer that it sends back through the host activity's FullScreenDialogInterface. The
 * ActionHandler turns clicks into pickers, dialogs and ViewModel calls.
 */
package de.weldetia.zennolin.fragments.polls;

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
import android.widget.EditText;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.BR;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ui.ThemeUtils;
import de.weldetia.zennolin_api.model.poll.Answer;
import de.weldetia.zennolin_api.model.poll.AnswerType;
import de.weldetia.zennolin_api.model.poll.Question;

import java.util.Calendar;
import java.util.Date;

public class PollEditAnswerFragment extends TopBarBaseFragment implements ResourceActionBarInterface {

    /**
     * Assigned only in onCreateView, so bindViewModel and the save validation rely on the view
     * having been inflated first.
     */
    private ViewDataBinding binding;

    /**
     * Created in readArguments together with actionHandler; getTitleRes dereferences it, so it
     * must not be called before the arguments are read.
     */
    private ViewModel viewModel;

    private ActionHandler actionHandler;

    /**
     * Null when creating a new answer, for example when the fragment was opened through
     * createBundleForType, which stores no "key_answer".
     */
    private Answer answer;
    /**
     * Stays UNSET until the arguments are read; only DATE switches onCreateView to the date
     * layout.
     */
    private AnswerType answerType = AnswerType.UNSET;

    /**
     * The "key_answer" and "key_answer_type" keys must match those read in readArguments and
     * onCreateView. The type is passed as its text so AnswerType.findByKey can map it back.
     */
    public static FragmentCreationBundle createAnswerBundle(@NonNull Answer answer, @Nullable Question question) {
        // The question is optional; when it is null the "key_question" entry is left out, and
        // readArguments then passes a null question to the ViewModel.
        FragmentCreationBundle.Builder builder = new FragmentCreationBundle.Builder(PollEditAnswerFragment.class, FullscreenTopbarDialog.class)
                                                         .addClass(FullScreenDialogInterface.class)
                                                         .putParcelable("key_answer", answer)
                                                         .putString("key_answer_type", answer.getType().getText());
        if (question != null) {
            builder.putParcelable("key_question", question);
        }
        return builder.build();
    }

    /**
     * Opens the editor in create mode: with no answer in the bundle, the ViewModel starts from
     * reset dates, empty text and no participant limit.
     */
    public static FragmentCreationBundle createBundleForType(@NonNull AnswerType answerType, @Nullable Question question) {
        FragmentCreationBundle.Builder builder = new FragmentCreationBundle.Builder(PollEditAnswerFragment.class, FullscreenTopbarDialog.class)
                                                         .addClass(FullScreenDialogInterface.class)
                                                         .putString("key_answer_type", answerType.getText());
        if (question != null) {
            builder.putParcelable("key_question", question);
        }
        return builder.build();
    }

    @Override
    protected void initViews(@NonNull View view, @NonNull Context context) {

    }

    /**
     * Attaches the view model and action handler to the layout by numeric binding ids. It needs
     * both the binding from onCreateView and the objects built in readArguments.
     */
    @Override
    protected void bindViewModel(Bundle savedInstanceState) {
        super.bindViewModel(savedInstanceState);

        binding.setVariable(536, viewModel);
        binding.setVariable(11, actionHandler);
    }

    @Override
    protected void readArguments(@NonNull Bundle bundle) {
        super.readArguments(bundle);

        // Both parcelables may be absent, in which case getParcelable yields null and the
        // ViewModel runs its create-mode branch.
        answer = bundle.getParcelable("key_answer");
        Question question = bundle.getParcelable("key_question");

        // The answer type is read from the arguments here so the ViewModel receives it before
        // onCreateView runs.
        answerType = AnswerType.findByKey(bundle.getString("key_answer_type"));
        // getContext() supplies the context for theme colours, strings and dialogs inside the
        // ViewModel and ActionHandler.
        viewModel = new ViewModel(getContext(), answer, answerType, question);
        actionHandler = new ActionHandler(getContext(), viewModel);
    }

    public boolean isDismissible() {
        return false;
    }

    /**
     * The title depends on viewModel.answer rather than on the fragment field. buildAnswer fills
     * that field for a new answer, so after a save the title resource would switch to the edit
     * variant.
     */
    @Override
    public int getTitleRes() {
        return viewModel.answer == null ? R.string.poll_edit_create_answer : R.string.poll_edit_edit_answer;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Reads the type again from the arguments so the layout choice does not depend on
        // readArguments having already set the field.
        Bundle args = getArguments();
        if (args != null) {
            answerType = AnswerType.findByKey(args.getString("key_answer_type"));
        }

        // A DATE answer gets the date layout, and every other type, including UNSET, falls back to
        // the text layout.
        binding = DataBindingUtil.inflate(inflater, answerType == AnswerType.DATE ? R.layout.fragment_edit_poll_answer_date
                                                      : R.layout.fragment_edit_poll_answer_text, container, false);
        return binding.getRoot();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    // Helper classes
    ////////////////////////////////////////////////////////////////////////////////////////////

    public class ViewModel extends BaseObservable {

        /**
         * ViewModel is the observable state behind both layouts: bindable getters derive text,
         * colours and visibilities from the raw fields, and setters notify the binding of the
         * properties they affect.
         */
        private Context context;

        @Nullable
        private Answer answer;

        @NonNull
        private AnswerType answerType;

        @Nullable
        private Question question;

        private String text;

        /**
         * Calendar-style fields: the month is zero-based, which matches both
         * Calendar.get(Calendar.MONTH) and the month that DatePickerDialog reports, so values pass
         * between them unchanged.
         */
        private int startYear,
                startMonth,
                startDay,
                startHour,
                startMinute;

        private int endYear,
                endMonth,
                endDay,
                endHour,
                endMinute;

        /**
         * hasStart and hasEnd record whether the user or the loaded answer actually set that date;
         * the reset methods fill the numeric fields with defaults but clear the flag, so the date
         * texts stay empty.
         */
        private boolean hasStart,
                hasEnd,
                allDay;

        /**
         * Controls the end date row and the hint rows. It becomes true when a loaded answer has an
         * end date or when resetDates is called.
         */
        private boolean hasDateSet = false;

        /**
         * String resource for the text field's error; zero until onSaveClicked rejects blank text.
         */
        @StringRes
        private int errorRes;

        /**
         * Zero or less means no limit, which getParticipantsText shows as the "all" string.
         */
        private int participantCount;

        /**
         * textColor is the themed normal colour and dangerColor marks a start that is later than
         * the end; the four date and time colours switch between these two.
         */
        @ColorInt
        private int textColor, dangerColor, startDateColor, endDateColor, startTimeColor, endTimeColor;

        /**
         * Set at the end of the constructor, so the setters called while loading an answer skip
         * the colour updates until all fields are filled.
         */
        private boolean initialized;

        private ViewModel(Context context, @Nullable Answer answer, @NonNull AnswerType answerType, @Nullable Question question) {
            this.context = context;
            // resolveAttribute with resolveRefs true follows references, so typedValue.data holds
            // the final colour value of the theme's textColor attribute.
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = context.getTheme();
            theme.resolveAttribute(R.attr.textColor, typedValue, true);

            textColor = typedValue.data;
            dangerColor = ContextCompat.getColor(context, R.color.state_danger);

            endDateColor = startDateColor = startTimeColor = endTimeColor = textColor;

            this.answer = answer;
            this.answerType = answerType;
            this.question = question;

            // When editing, each date is split into year, month, day, hour and minute through the
            // public setters, which also set hasStart or hasEnd.
            if (answer != null) {

                if (answer.getStart() != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(answer.getStart());
                    setStartDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    setStartTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                }
                // Only an existing end date marks hasDateSet; an answer with only a start keeps
                // the end row and clear button hidden and the hints visible.
                if (answer.getEnd() != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(answer.getEnd());
                    setEndDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    setEndTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                    hasDateSet = true;
                }
                text = answer.getText();
                participantCount = answer.getLimit();
                allDay = answer.isAllDay();
            } else {
                // In create mode the dates default to the next full hours, and both flags stay
                // false because the reset methods clear them.
                resetStartDate();
                resetEndDate();
                text = "";
                participantCount = 0;
                allDay = false;
            }
            initialized = true;
        }

        //////////////////////////////////////////////////////////////
        // Validation
        //////////////////////////////////////////////////////////////

        private boolean isValidDateRange() {
            // Date answers need a start but not an end. If there is an end, it may not lie before
            // the start; either problem shows a hint dialog and blocks the save.
            if (!hasStart) {
                new AlertDialog.Builder(context, ThemeUtils.getPrimaryStyle()).setTitle(R.string.hint)
                        .setMessage(R.string.poll_edit_answer_no_start_set)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .show();
                return false;
            } else if (hasEnd && getStartDate().after(getEndDate())) {
                // The comparison uses the full start and end dates rebuilt from the fields. For
                // example, a start at 15:00 and an end at 14:00 on the same day fails here.
                new AlertDialog.Builder(context, ThemeUtils.getPrimaryStyle()).setTitle(R.string.hint)
                        .setMessage(R.string.error_start_before_end)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .show();
                return false;
            }
            return true;
        }


        /**
         * Runs after a time change. An inverted range turns only the two time labels red, while a
         * valid range resets all four labels, including dates that a date change may have marked.
         */
        private void updateTimeColors() {
            if (hasEnd) {
                if (getStartDate().after(getEndDate())) {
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
         * Same as updateTimeColors, except that an inverted range marks the date labels instead of
         * the time labels. Both do nothing without an end date.
         */
        private void updateDateColors() {
            if (hasEnd) {
                if (getStartDate().after(getEndDate())) {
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
         * Builds the date from the end fields on top of the current time, so seconds and
         * milliseconds come from the moment of the call rather than from the stored fields.
         */
        Date getEndDate() {
            Calendar start = Calendar.getInstance();
            start.set(Calendar.YEAR, endYear);
            start.set(Calendar.MONTH, endMonth);
            start.set(Calendar.DAY_OF_MONTH, endDay);
            start.set(Calendar.HOUR_OF_DAY, endHour);
            start.set(Calendar.MINUTE, endMinute);

            return start.getTime();
        }

        /**
         * Empty until an end is set, so a reset end date disappears from the view even though its
         * fields still hold defaults.
         */
        @Bindable
        public String getEndDateText() {
            return hasEnd ? DateUtils.getDateString(context, getEndDate()) : "";
        }

        @Bindable
        public int getStartTimeColor() {
            return startTimeColor;
        }

        @Bindable
        public int getEndDateVisibility() {
            return hasDateSet ? View.VISIBLE : View.GONE;
        }

        @Bindable
        public String getEndTimeText() {
            return hasEnd ? DateUtils.getTimeString(context, getEndDate()) : "";
        }

        @Bindable
        public int getEndTimeColor() {
            return endTimeColor;
        }

        /**
         * The clear control is hidden for all-day answers; otherwise it follows hasDateSet.
         */
        @Bindable
        public int getClearVisibility() {
            return allDay ? View.GONE : hasDateSet ? View.VISIBLE : View.GONE;
        }

        /**
         * For example, a count of 3 gives the quantity string for three participants, while 0 or a
         * negative count gives the plain "all" string.
         */
        @Bindable
        public String getParticipantsText() {
            if (participantCount <= 0) {
                return context.getString(R.string.all);
            }
            return context.getResources().getQuantityString(R.plurals.count_participants, this.participantCount, this.participantCount);
        }

        /**
         * Same construction as getEndDate but from the start fields; comparisons between the two
         * therefore depend only on the minute-level fields plus whatever seconds pass between the
         * two calls.
         */
        Date getStartDate() {
            Calendar start = Calendar.getInstance();
            start.set(Calendar.YEAR, startYear);
            start.set(Calendar.MONTH, startMonth);
            start.set(Calendar.DAY_OF_MONTH, startDay);
            start.set(Calendar.HOUR_OF_DAY, startHour);
            start.set(Calendar.MINUTE, startMinute);

            return start.getTime();
        }

        @Bindable
        public String getStartDateText() {
            return hasStart ? DateUtils.getDateString(context, getStartDate()) : "";
        }

        @Bindable
        public int getStartDateColor() {
            return startDateColor;
        }

        @Bindable
        public String getStartTimeText() {
            return hasStart ? DateUtils.getTimeString(context, getStartDate()) : "";
        }

        @Bindable
        public int getEndDateColor() {
            return endDateColor;
        }

        /**
         * All-day answers hide both time rows, since buildAnswer replaces their times with fixed
         * day boundaries anyway.
         */
        @Bindable
        public int getStartTimeVisibility() {
            return allDay ? View.GONE : View.VISIBLE;
        }

        @Bindable
        public int getEndTimeVisibility() {
            return getStartTimeVisibility();
        }

        @Bindable
        public String getText2() {
            return text;
        }

        @Bindable
        @StringRes
        public int getErrorRes() {
            return errorRes;
        }

        @Bindable
        public boolean isAllDay() {
            return allDay;
        }

        public void setAllDay(boolean b) {
            allDay = b;
            notifyPropertyChanged(BR.allDay);
            notifyPropertyChanged(BR.startTimeVisibility);
            notifyPropertyChanged(BR.endTimeVisibility);
        }

        /**
         * Has the signature of a text watcher's onTextChanged, so the layout can call it on every
         * edit; the three int arguments are ignored.
         */
        public void onTextChanged(CharSequence sequence, int a, int b, int c) {
            if (sequence == null) {
                return;
            }
            // Skips the notification when the content did not change, for example when the binding
            // writes the same text back into the field.
            if (text.equals(sequence.toString())) {
                return;
            }

            text = sequence.toString();
            notifyPropertyChanged(502);
        }


        ////////////////////////////////////////////////////////////////////////
        // setter for binding values
        ///////////////////////////////////////////////////////////////////////

        public void resetEndDate() {
            // Defaults the end to the top of the hour two hours from now: at 14:37 this gives
            // 16:00, and at 23:10 the calendar rolls over to 01:00 on the next day.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.HOUR_OF_DAY, 2);

            // Clearing hasEnd removes the end from the displayed text and from buildAnswer, and it
            // makes isValidDateRange skip the range check.
            hasEnd = false;

            endMinute = 0;
            endHour = calendar.get(Calendar.HOUR_OF_DAY);
            endDay = calendar.get(Calendar.DAY_OF_MONTH);
            endMonth = calendar.get(Calendar.MONTH);
            endYear = calendar.get(Calendar.YEAR);

            notifyPropertyChanged(162);
            notifyPropertyChanged(168);
        }

        /**
         * Mirrors resetEndDate with a one-hour offset, so 14:37 becomes 15:00. This method sends
         * no property notification, so callers that need the view to update must notify on their
         * own.
         */
        public void resetStartDate() {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.HOUR_OF_DAY, 1);

            hasStart = false;

            startMinute = 0;
            startHour = calendar.get(Calendar.HOUR_OF_DAY);
            startDay = calendar.get(Calendar.DAY_OF_MONTH);
            startMonth = calendar.get(Calendar.MONTH);
            startYear = calendar.get(Calendar.YEAR);
        }

        public void setStartTimeColor(@ColorInt int startTimeColor) {
            this.startTimeColor = startTimeColor;
            notifyPropertyChanged(163);
        }

        public void setEndTimeColor(@ColorInt int endTimeColor) {
            this.endTimeColor = endTimeColor;
            notifyPropertyChanged(169);
        }

        public void setStartDateColor(@ColorInt int startDateColor) {
            this.startDateColor = startDateColor;
            notifyPropertyChanged(460);
        }

        public void setEndDateColor(@ColorInt int endDateColor) {
            this.endDateColor = endDateColor;
            notifyPropertyChanged(465);
        }

        public void setErrorRes(@StringRes int errorRes) {
            this.errorRes = errorRes;
            notifyPropertyChanged(503);
        }

        /**
         * Accepts the zero-based month from DatePickerDialog and marks the end as set; the colour
         * check runs only when both ends exist and construction has finished.
         */
        public void setEndDate(int year, int month, int day) {
            this.endYear = year;
            this.endMonth = month;
            this.endDay = day;
            this.hasEnd = true;

            notifyPropertyChanged(162);
            notifyPropertyChanged(168);

            if (hasStart && initialized) {
                updateDateColors();
            }
        }

        /**
         * Also sets hasEnd, so picking only a time makes the end count as set, together with
         * whatever date the end fields already hold.
         */
        public void setEndTime(int hour, int minute) {
            this.endHour = hour;
            this.endMinute = minute;
            this.hasEnd = true;

            notifyPropertyChanged(162);
            notifyPropertyChanged(168);

            if (hasStart && initialized) {
                updateTimeColors();
            }
        }

        /**
         * Sends two notifications so the participant text and the related bound property both
         * refresh after the limit changes.
         */
        public void setParticipants(int count) {
            this.participantCount = count;
            notifyPropertyChanged(421);
            notifyPropertyChanged(419);
        }

        /**
         * Marks the start as set; this is the only way, besides setStartTime, for isValidDateRange
         * to accept a date answer.
         */
        public void setStartDate(int year, int month, int day) {
            this.startYear = year;
            this.startMonth = month;
            this.startDay = day;
            hasStart = true;

            notifyPropertyChanged(459);
            notifyPropertyChanged(464);

            if (hasEnd && initialized) {
                updateDateColors();
            }
        }

        public void setStartTime(int hour, int minute) {
            this.startHour = hour;
            this.startMinute = minute;
            hasStart = true;

            notifyPropertyChanged(459);
            notifyPropertyChanged(464);

            if (hasEnd && initialized) {
                updateTimeColors();
            }
        }

        /**
         * Shows the end date row and hides the hints by setting hasDateSet, then clears the end
         * through resetEndDate; the start fields are left untouched.
         */
        public void resetDates() {
            hasDateSet = true;
            resetEndDate();

            notifyPropertyChanged(BR.endDateVisibility);
            notifyPropertyChanged(BR.endTimeVisibility);
            notifyPropertyChanged(19);
            notifyPropertyChanged(22);
        }

        //////////////////////////////////////////////////////////////////////////////////
        // action methods
        //////////////////////////////////////////////////////////////////////////////////

        public void saveAnswer() {
            // Sending results depends on the host activity implementing FullScreenDialogInterface;
            // when the fragment has no activity, nothing is sent. buildAnswer runs first and
            // assigns the answer field before it is put in the intent.
            FullScreenDialogInterface dialog = (FullScreenDialogInterface) getActivity();
            if (dialog != null) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("key_answer", buildAnswer());
                resultIntent.putExtra("key_original_answer", answer);
                dialog.onDone(resultIntent);
            }
        }

        /**
         * Only an existing answer can be deleted; in create mode this returns without contacting
         * the host.
         */
        public void deleteAnswer() {
            if (answer == null) {
                return;
            }
            FullScreenDialogInterface dialog = (FullScreenDialogInterface) getActivity();
            if (dialog != null) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("key_answer", answer);
                dialog.onDelete(resultIntent);
            }
        }

        /**
         * The same button cancels in create mode and deletes in edit mode, matching the label from
         * getDeleteOrCancelText.
         */
        public void cancelOrDelete() {
            if (answer != null) {
                deleteAnswer();
            } else {
                goBack();
            }
        }

        public void onSaveClicked() {
            // Text answers need non-blank text, so an input of only spaces is rejected. The error
            // is shown, and the subject field gets focus and the keyboard.
            if (answerType == AnswerType.TEXT && (text == null || text.trim().isEmpty())) {
                setErrorRes(R.string.field_cannot_be_empty);
                binding.getRoot().findViewById(R.id.tv_subject).requestFocus();
                GUIUtils.showKeyboard(context, binding.getRoot().findViewById(R.id.tv_subject));
                return;
            }

            // Date answers pass through isValidDateRange, which shows its own dialog on failure.
            // Other types are saved without a date check.
            if (answerType == AnswerType.DATE && !isValidDateRange()) {
                return;
            }

            saveAnswer();
        }

        @Bindable
        public int getDateHintVisibility() {
            return hasDateSet ? View.GONE : View.VISIBLE;
        }

        @Bindable
        public int getTimeHintVisibility() {
            return hasDateSet ? View.GONE : View.VISIBLE;
        }

        /**
         * Changes the held Answer in place, or creates one with id -1 in create mode, and writes
         * the edited fields into it.
         */
        @Nullable
        public Answer buildAnswer() {
            if (answer == null) {
                answer = new Answer(-1L, answerType, text);
            }

            // Without a start, setStart is not called, so an edited answer keeps whatever start it
            // already had.
            if (hasStart) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(getStartDate());
                // an all-day answer starts at the beginning of the day
                if (allDay) {
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                }
                answer.setStart(calendar.getTime());
            }
            answer.setStartTimeFlag(hasEnd);
            // An all-day range is widened to whole days. A start on one day at 10:30 becomes
            // 00:00, and an end at 16:00 becomes 23:59 of its own day.
            if (hasEnd) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(getEndDate());
                // an all-day answer ends at the last minute of the day
                if (allDay) {
                    calendar.set(Calendar.HOUR_OF_DAY, 23);
                    calendar.set(Calendar.MINUTE, 59);
                }
                answer.setEnd(calendar.getTime());
            } else {
                // Without an end the answer's end is cleared explicitly, so an end removed by the
                // user does not survive the edit.
                answer.setEnd((Date) null);
            }
            answer.setText(text);
            // The all-day flag is stored as a byte, 1 for true and 0 for false.
            answer.setAllDay((byte) (allDay ? 1 : 0));
            answer.setLimit(participantCount);
            return answer;
        }

        /**
         * Its label must stay in step with cancelOrDelete, which branches on the same null check
         * of answer.
         */
        public String getDeleteOrCancelText() {
            return context.getString(answer == null ? R.string.cancel : R.string.delete);
        }

        public String getDoneText() {
            return context.getString(R.string.done);
        }
    }


    /**
     * ActionHandler holds one listener per control; each is built once in the constructor and
     * captures the context and the ViewModel passed in.
     */
    public class ActionHandler {

        public final View.OnClickListener resetDatesListener;

        public final View.OnClickListener optionSettingsListener;

        public final View.OnFocusChangeListener focusListener;

        public final View.OnClickListener saveListener;

        public final View.OnClickListener cancelListener;

        public final View.OnClickListener startDateListener;

        public final View.OnClickListener startTimeListener;

        public final View.OnClickListener endDateListener;

        public final View.OnClickListener endTimeListener;

        public ActionHandler(Context context, ViewModel viewModel) {


            // Resets through the ViewModel, which shows the end row while clearing any end date
            // already chosen.
            resetDatesListener = v -> {
                viewModel.resetDates();
            };

            // Asks for the participant limit in a number dialog. The current limit is pre-filled,
            // but an unlimited value of 0 or less leaves the field empty so the "all" hint shows
            // through.
            optionSettingsListener = v -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(context, ThemeUtils.getPrimaryStyle());
                View view = LayoutInflater.from(context).inflate(R.layout.dialog_number_input, null);
                EditText editText = view.findViewById(R.id.tv_input);
                editText.setText(viewModel.participantCount <= 0 ? "" : String.valueOf(viewModel.participantCount));
                editText.setHint(R.string.all);
                builder.setView(view);
                builder.setMessage(R.string.poll_edit_option_settings_selection);

                builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                    int number;
                    // An empty or non-numeric input such as "" throws NumberFormatException and
                    // sets the limit to 0, meaning all participants; "12" sets 12.
                    try {
                        number = Integer.parseInt(editText.getText().toString());
                    } catch (NumberFormatException ex) {
                        viewModel.setParticipants(0);
                        return;
                    } catch (Throwable t) {
                        // Any other failure also resets the limit to 0 before the exception is
                        // passed on.
                        viewModel.setParticipants(0);
                        throw t;
                    }
                    viewModel.setParticipants(number);
                });
                builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                });
                builder.show();
            };

            // When a view gains focus, its click is triggered, so reaching a date or time field by
            // focus opens the same picker as tapping it.
            focusListener = (v, hasFocus) -> {
                if (hasFocus) {
                    v.performClick();
                }
            };

            saveListener = v -> {
                viewModel.onSaveClicked();
            };

            cancelListener = v -> {
                viewModel.cancelOrDelete();
            };

            // The picker opens on the current start fields, so an unset start shows the default
            // from resetStartDate, the next full hour.
            startDateListener = v -> {
                DatePickerDialog dialog = new DatePickerDialog(context,
                        (view, year, month, day) -> viewModel.setStartDate(year, month, day),
                        viewModel.startYear, viewModel.startMonth, viewModel.startDay);
                dialog.show();
            };

            startTimeListener = v -> {

                // The clock style follows the device's 12/24-hour setting.
                TimePickerDialog dialog = new TimePickerDialog(context,
                        (view, hour, minute) -> viewModel.setStartTime(hour, minute),
                        viewModel.startHour, viewModel.startMinute, DateFormat.is24HourFormat(context));
                dialog.show();
            };

            endDateListener = v -> {
                DatePickerDialog dialog = new DatePickerDialog(context,
                        (view, year, month, day) -> viewModel.setEndDate(year, month, day),
                        viewModel.endYear, viewModel.endMonth, viewModel.endDay);
                // The neutral "delete" button on the end pickers calls resetEndDate, which clears
                // hasEnd and the end text instead of picking a value.
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, context.getText(R.string.delete),
                        (dialog1, which) -> viewModel.resetEndDate());
                dialog.show();
            };

            endTimeListener = v -> {
                TimePickerDialog dialog = new TimePickerDialog(context,
                        (view, hour, minute) -> viewModel.setEndTime(hour, minute),
                        viewModel.endHour, viewModel.endMinute, DateFormat.is24HourFormat(context));
                // Same clear action as on the end date picker, so either end picker can remove the
                // whole end date and time.
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, context.getText(R.string.delete),
                        (dialog1, which) -> viewModel.resetEndDate());
                dialog.show();
            };
        }
    }
}
