/*
 * Holds the editable base data of a poll (name, description, anonymity, an enabled switch and
 * optional start and end moments) as a data-binding observable. It also supplies listeners that
 * edit those moments through Android date and time picker dialogs. Each moment is kept as separate
 * year, month, day, hour and minute fields plus a has-flag: the fields always hold a value for a
 * picker to open on, while the flag decides whether the moment counts and whether its text is
 * shown. ActionHandler reads the fields to seed each dialog and writes the picked values back
 * through the setters, which raise the change notifications.
 */
package de.weldetia.zennolin.model.polls;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import de.weldetia.zennolin.BR;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.model.poll.Poll;

import java.util.Calendar;
import java.util.Date;

public class PollBaseDataViewModel extends BaseObservable {

    //basic data
    protected final Context context;
    protected String pollName;
    protected String pollDescription;
    protected boolean anonymous;
    /**
     * Backs both isEnabled and isAllowVotes; no constructor assigns it, so it starts false.
     */
    protected boolean enabled;
    @StringRes
    protected int titleResId;
    /**
     * True only when the model was built from an existing Poll.
     */
    protected boolean existingPoll;
    //date data
    protected boolean hasStartDate;
    protected int startYear;
    /**
     * Zero-based Calendar month, the numbering DatePickerDialog also hands back, so January is 0.
     */
    protected int startMonth;
    protected int startDay;
    protected int startHour;
    protected int startMinute;
    protected boolean hasEndDate;
    protected int endYear;
    protected int endMonth;
    protected int endDay;
    protected int endHour;
    protected int endMinute;

    public PollBaseDataViewModel(Context context) {
        this.context = context;
        existingPoll = false;
        pollName = "";
        pollDescription = "";
        anonymous = false;

        // set default start and end date for the poll
        Calendar calendar = Calendar.getInstance();
        // Rounds up to the next full hour: at 14:37, adding one hour gives 15:37 and zeroing the
        // minute gives 15:00; at 23:37 Calendar carries into the next day, giving 00:00 tomorrow.
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        calendar.set(Calendar.MINUTE, 0);
        hasStartDate = false;
        startYear = calendar.get(Calendar.YEAR);
        startMonth = calendar.get(Calendar.MONTH);
        startDay = calendar.get(Calendar.DAY_OF_MONTH);
        startHour = calendar.get(Calendar.HOUR_OF_DAY);
        startMinute = 0;
        // The default end is one hour after the default start, so the 14:37 case yields 16:00; the
        // date fields are read again because this step may also cross midnight.
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        hasEndDate = false;
        endYear = calendar.get(Calendar.YEAR);
        endMonth = calendar.get(Calendar.MONTH);
        endDay = calendar.get(Calendar.DAY_OF_MONTH);
        endHour = calendar.get(Calendar.HOUR_OF_DAY);
        endMinute = 0;
    }

    /**
     * Copies name, description and the hidden-results flag from the poll, then fills the date
     * fields from its start and end times, falling back to defaults where a time is null.
     */
    public PollBaseDataViewModel(Context context, Poll poll) {
        this.context = context;
        existingPoll = true;
        pollName = poll.getName();
        pollDescription = poll.getDescription();
        anonymous = poll.isHiddenResults();

        APIDate apiStartDate = poll.getStartTime();
        hasStartDate = apiStartDate != null;
        //get and store the date from start date
        Calendar calendar = Calendar.getInstance();

        //without a start date, use the next full hour
        if (hasStartDate) {
            calendar.setTime(poll.getStartTime());
        } else {
            calendar.add(Calendar.HOUR_OF_DAY, 1);
            calendar.set(Calendar.MINUTE, 0);
        }
        startYear = calendar.get(Calendar.YEAR);
        startMonth = calendar.get(Calendar.MONTH);
        startDay = calendar.get(Calendar.DAY_OF_MONTH);
        startHour = calendar.get(Calendar.HOUR_OF_DAY);
        startMinute =
                hasStartDate ? calendar.get(Calendar.MINUTE) : 0; //reset to 0, when not enabled
        hasEndDate = poll.getEndTime() != null;
        //and again for the endDate
        if (hasEndDate) {
            calendar.setTime(poll.getEndTime());
        } else {
            // Without an end time the calendar moves one hour from wherever it stands: from the
            // poll's start time if there was one, otherwise from the next full hour. For a start
            // of 10:45 this gives hour 11, and the minute is forced to 0 below, so the end reads
            // 11:00.
            calendar.add(Calendar.HOUR_OF_DAY, 1);
        }
        endYear = calendar.get(Calendar.YEAR);
        endMonth = calendar.get(Calendar.MONTH);
        endDay = calendar.get(Calendar.DAY_OF_MONTH);
        endHour = calendar.get(Calendar.HOUR_OF_DAY);
        endMinute =
                hasEndDate ? calendar.get(Calendar.MINUTE) : 0; //reset to 0, when not enabled
    }

    //date pickers
    public void setStartDate(int startYear, int startMonth, int startDay) {
        // Called from the date picker; choosing a date switches the start on, and the two
        // notifications are the same pair raised by setStartTime and setHasStartDate.
        this.startYear = startYear;
        this.startMonth = startMonth;
        this.startDay = startDay;
        hasStartDate = true;

        notifyPropertyChanged(459);
        notifyPropertyChanged(464);
    }

    public void setStartTime(int startHour, int startMinute) {
        // Only hour and minute are replaced; the start date fields keep their values.
        this.startHour = startHour;
        this.startMinute = startMinute;
        hasStartDate = true;

        notifyPropertyChanged(459);
        notifyPropertyChanged(464);
    }

    public void setEndDate(int endYear, int endMonth, int endDay) {
        this.endYear = endYear;
        this.endMonth = endMonth;
        this.endDay = endDay;
        hasEndDate = true;

        notifyPropertyChanged(162);
        notifyPropertyChanged(168);
    }

    public void setEndTime(int endHour, int endMinute) {
        this.endHour = endHour;
        this.endMinute = endMinute;
        hasEndDate = true;

        notifyPropertyChanged(162);
        notifyPropertyChanged(168);
    }

    @Bindable
    public String getPollDescription() {
        return pollDescription;
    }

    public void setPollDescription(String pollDescription) {
        // Returns early when the text is unchanged, so a two-way binding writing back the same
        // value raises no further notification.
        if (this.pollDescription.equals(pollDescription)) {
            return;
        }
        this.pollDescription = pollDescription;
        notifyPropertyChanged(BR.description);
    }

    //setters/getters
    @Bindable
    public String getStartDateText() {
        // Empty when no start is set, even though the fields hold a default, so the field appears
        // blank until the user picks a value.
        if (hasStartDate) {
            return DateUtils.formatDate(context, getStartDate());
        }
        return "";
    }

    public Date getStartDate() {
        // Builds the start moment in the device's default time zone from the stored fields, with
        // seconds and milliseconds zeroed, whether or not hasStartDate is set; callers that care
        // must check hasStartDateSet first.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, startYear);
        calendar.set(Calendar.MONTH, startMonth);
        calendar.set(Calendar.DAY_OF_MONTH, startDay);
        calendar.set(Calendar.HOUR_OF_DAY, startHour);
        calendar.set(Calendar.MINUTE, startMinute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    @Bindable
    public String getStartTimeText() {
        if (hasStartDate) {
            return DateUtils.formatTime(context, getStartDate());
        }
        return "";
    }

    @Bindable
    public String getEndDateText() {
        if (hasEndDate) {
            return DateUtils.formatDate(context, getEndDate());
        }
        return "";
    }

    public Date getEndDate() {
        // Same construction as getStartDate, applied to the end fields.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, endYear);
        calendar.set(Calendar.MONTH, endMonth);
        calendar.set(Calendar.DAY_OF_MONTH, endDay);
        calendar.set(Calendar.HOUR_OF_DAY, endHour);
        calendar.set(Calendar.MINUTE, endMinute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    @Bindable
    public String getEndTimeText() {
        if (hasEndDate) {
            return DateUtils.formatTime(context, getEndDate());
        }
        return "";
    }

    @Bindable
    public String getPollName() {
        return pollName;
    }

    public void setPollName(String value) {
        if (pollName.equals(value)) {
            return;
        }
        pollName = value;
        notifyPropertyChanged(480);
    }

    @Bindable
    @StringRes
    public int getTitleResId() {
        return titleResId;
    }

    public void setTitleResId(@StringRes int titleResId) {
        this.titleResId = titleResId;
        notifyPropertyChanged(481);
    }

    public boolean isExistingPoll() {
        return existingPoll;
    }

    //visibility
    @Bindable
    public int getDetailsVisibility() {
        // GONE while the poll is disabled, so the detail fields are hidden.
        return enabled ? View.VISIBLE : View.GONE;
    }

    //flags

    @Bindable
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        // Disabling also clears both date flags through their setters, which raise the date
        // notifications; enabling leaves the flags false, so dates cleared by a disable do not
        // come back.
        this.enabled = enabled;
        if (!enabled) {
            setHasStartDate(false);
            setHasEndDate(false);
        }
        notifyPropertyChanged(295);
        notifyPropertyChanged(498);
    }

    /** The switch that opens the poll's time frame for voting; the same flag as enabled. */
    @Bindable
    public boolean isAllowVotes() {
        return enabled;
    }

    public void setAllowVotes(boolean allowVotes) {
        setEnabled(allowVotes);
    }

    public boolean hasStartDateSet() {
        return hasStartDate;
    }

    public void setHasStartDate(boolean hasStartDate) {
        // Only the flag changes; the stored fields stay, so the next picker opens on the last
        // chosen values.
        this.hasStartDate = hasStartDate;
        notifyPropertyChanged(459);
        notifyPropertyChanged(464);
    }

    public boolean hasEndDateSet() {
        return hasEndDate;
    }

    public void setHasEndDate(boolean hasEndDate) {
        this.hasEndDate = hasEndDate;
        notifyPropertyChanged(162);
        notifyPropertyChanged(168);
    }

    @Bindable
    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        // The early return skips the notification when nothing changes.
        if (this.anonymous == anonymous) {
            return;
        }
        this.anonymous = anonymous;
        notifyPropertyChanged(BR.anonymous);
    }

    /**
     * Bundles one click listener per date or time field; each opens a picker seeded with the
     * model's current fields and writes the result back through the model's setters.
     */
    public static class ActionHandler {

        public final View.OnClickListener startDateClickListener;
        public final View.OnClickListener startTimeClickListener;
        public final View.OnClickListener endDateClickListener;
        public final View.OnClickListener endTimeClickListener;
        /**
         * Lets a field that gains focus, for example through keyboard navigation, open its picker
         * as if it had been clicked.
         */
        public final View.OnFocusChangeListener focusChangeListener =
                (v, hasFocus) -> {
                    if (hasFocus) {
                        v.performClick();
                    }
                };

        public ActionHandler(Context context, PollBaseDataViewModel model) {

            startDateClickListener = (v) -> {
                DatePickerDialog datePickerDialog =
                        new DatePickerDialog(context, (datePicker, year, monthOfYear, dayOfMonth) -> model.setStartDate(
                                year,
                                monthOfYear,
                                dayOfMonth
                        ), model.startYear, model.startMonth, model.startDay);
                // The neutral button, labelled with the delete string, clears only the has-start
                // flag; the fields keep their values and the start texts become empty.
                datePickerDialog.setButton(
                        DialogInterface.BUTTON_NEUTRAL,
                        context.getString(R.string.delete),
                        (dialog, which) -> model.setHasStartDate(false)
                );
                // show() returns at once, and focus is then taken from the clicked view, so a
                // later focus gain passes through focusChangeListener again.
                datePickerDialog.show();
                //remove focus
                GUIUtils.removeFocus(v.getContext(), v);
            };

            startTimeClickListener = (v) -> {
                // The dialog uses 24-hour or 12-hour display according to the device setting; the
                // picked hour arrives as 0 to 23 either way.
                TimePickerDialog timePickerDialog = new TimePickerDialog(context, (timePicker, hourOfDay, minute) -> model.setStartTime(
                        hourOfDay,
                        minute
                ), model.startHour, model.startMinute, DateFormat.is24HourFormat(context));
                timePickerDialog.setButton(
                        DialogInterface.BUTTON_NEUTRAL,
                        context.getString(R.string.delete),
                        (dialog, which) -> model.setHasStartDate(false)
                );
                timePickerDialog.show();
                //remove focus
                GUIUtils.removeFocus(v.getContext(), v);
            };

            // Mirrors startDateClickListener, using the end fields and setHasEndDate.
            endDateClickListener = (v) -> {
                DatePickerDialog datePickerDialog =
                        new DatePickerDialog(context, (datePicker, year, monthOfYear, dayOfMonth) -> model.setEndDate(
                                year,
                                monthOfYear,
                                dayOfMonth
                        ), model.endYear, model.endMonth, model.endDay);
                datePickerDialog.setButton(
                        DialogInterface.BUTTON_NEUTRAL,
                        context.getString(R.string.delete),
                        (dialog, which) -> model.setHasEndDate(false)
                );
                datePickerDialog.show();
                //remove focus
                GUIUtils.removeFocus(v.getContext(), v);
            };

            endTimeClickListener = (v) -> {
                TimePickerDialog timePickerDialog = new TimePickerDialog(context, (timePicker, hourOfDay, minute) -> model.setEndTime(
                        hourOfDay,
                        minute
                ), model.endHour, model.endMinute, DateFormat.is24HourFormat(context));
                timePickerDialog.setButton(
                        DialogInterface.BUTTON_NEUTRAL,
                        context.getString(R.string.delete),
                        (dialog, which) -> model.setHasEndDate(false)
                );
                timePickerDialog.show();
                //remove focus
                GUIUtils.removeFocus(v.getContext(), v);
            };
        }
    }
}
