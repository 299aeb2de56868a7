/*
 * Runs the form for creating a calendar event: title, location, note, all-day flag, begin and end
 * date and time, a repeat rule with an optional end date, an event type and the users or channels
 * to invite. onCreateView binds the views, seeds begin and end from the day selected in the
 * activity (initDates) and picks the first permitted type (initTypes). onResume then gets the
 * presenter and stack helper from the activity, lets the presenter refill the form through
 * showAppointment, and shows the invite section for the current type. The three Calendar fields
 * are shared state: picker callbacks change them, adjustEndTime keeps begin before end, and
 * updateDateColors marks an invalid end in red. Input reaches the presenter only through
 * submitAppointment, which runs on pause and right before each save, so the presenter must be set
 * (between onResume and onDetach) whenever it runs.
 */
package de.weldetia.calendar.ui.appointment.create;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputEditText;

import de.weldetia.calendar.CalendarDataProvider;
import de.weldetia.calendar.R;
import de.weldetia.calendar.SCCalendarActivity;
import de.weldetia.calendar.StaticValues;
import de.weldetia.calendar.domain.presenter.appointment.create.CreateAppointmentPresenter;
import de.weldetia.calendar.domain.presenter.appointment.create.CreateAppointmentView;
import de.weldetia.calendar.entity.CloseableItemData;
import de.weldetia.calendar.entity.SCChannel;
import de.weldetia.calendar.entity.SCEventRepeat;
import de.weldetia.calendar.entity.SCEventType;
import de.weldetia.calendar.entity.SCInvitation;
import de.weldetia.calendar.entity.SCUser;
import de.weldetia.calendar.permissions.Permission;
import de.weldetia.calendar.ui.appointment.create.repeat.RepeatDialogHelper;
import de.weldetia.calendar.ui.appointment.create.type.TypeDialogHelper;
import de.weldetia.calendar.ui.appointment.util.DateStringConverter;
import de.weldetia.calendar.ui.base.BaseFragment;
import de.weldetia.calendar.util.DateUtils;
import de.weldetia.calendar.util.FragmentStackHelper;
import de.weldetia.calendar.util.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implementation of {@link CreateAppointmentView} that handles the creation of events.
 */
public class CreateAppointmentFragment extends BaseFragment implements CreateAppointmentView {
    //# Views
    private ConstraintLayout inviteView, typeView, repeatView;
    /**
     * Plain TextViews used as tappable buttons; they show the formatted dates, times and choices
     * and open the matching picker or dialog.
     */
    private TextView typeActionButton, repeatActionButton, endDateButton, beginDateButton, repeatUntilButton,
            beginTimeButton,
            endTimeButton, inviteActionButton, createButton, cancelButton;
    private TextInputEditText titleEditText, locationEditText, noteEditText;
    private SwitchCompat allDaySwitch, channelNotificationSwitch, companyNotificationSwitch;
    private ProgressBar progressBar;
    private Group inviteGroup;
    //# Repeat
    private SCEventRepeat repeat;

    //# Presenter
    private CreateAppointmentPresenter presenter;
    //# Time/Date
    private Calendar beginCalendar;
    /**
     * Always ahead of or equal to beginCalendar after initDates; pickers may move it before begin,
     * and then updateDateColors shows the end in red.
     */
    private Calendar endCalendar;
    /**
     * Null until the user picks a repeat-until date or showAppointment supplies one;
     * submitAppointment then sends 0 in its place.
     */
    private Calendar repeatUntilCalendar;
    //# Types
    private SCEventType[] availableTypes;
    /**
     * Set by initTypes to the first permitted type, then replaced by the type dialog, or by
     * showAppointment when it gets a known type.
     */
    private SCEventType eventType;
    /**
     * Holds only the most recently shown date picker; cleared in onDetach.
     */
    private DatePickerDialog datePickerDialog;

    /**
     * Taken from the activity in onResume and cleared in onDetach, so the back-stack calls work
     * only while the fragment is resumed.
     */
    private FragmentStackHelper fragmentStackHelper;
    private final String className = getClass().getName();

    /**
     * Mode values passed from the click handlers through showDatePicker into onDatePicked, where
     * they choose which calendar and label a picked date updates.
     */
    private final int beginMode = 0;
    private final int endMode = 1;
    private final int repeatUntilMode = 2;

    /**
     * Options listed in the repeat dialog; their positions must match RepeatDialogHelper.toIndex
     * and repeatForIndex, which turn a repeat value into a row and back.
     */
    private SCEventRepeat[] repeatOptions = SCEventRepeat.UNKNOWN.getRepeatOptionsArray();

    /**
     * New selection screens are created in every onCreateView; applyUserSelection and
     * applyChannelSelection read the chosen items back from them.
     */
    private SelectDataFragment selectUserFragment;
    private SelectDataFragment selectChannelFragment;

    /**
     * Starting with NONE means submitAppointment sends a repeat-until of 0 until the user picks a
     * repeat rule.
     */
    public CreateAppointmentFragment() {
        repeat = SCEventRepeat.NONE;
    }

    /**
     * The begin-to-end gap is measured before the calendar is changed, so adjustEndTime can keep
     * that duration. Example: begin 10:00, end 11:30 (90 minutes); picking 12:00 as begin makes
     * begin not before end, so end is moved to 13:30.
     */
    private void applyTimeSelection(Calendar calendar, boolean isBegin, TimePicker timePicker, int hour, int minute) {
        long timeDifference = endCalendar.getTimeInMillis() - beginCalendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        if (isBegin) {
            setBeginTime(hour, minute);
        } else {
            setEndTime(hour, minute);
        }
        adjustEndTime(isBegin, timeDifference);
        updateDateColors();
    }

    /**
     * The dialog rows were built from availableTypes in the same order, so the row index maps
     * straight to a type; UNKNOWN is never listed, so it needs no branch.
     */
    private void onTypeSelected(DialogInterface dialog, int index) {
        eventType = availableTypes[index];
        switch (eventType) {
        case PRIVATE:
            showPrivateType();
            break;
        case CHANNEL:
            showChannelType();
            break;
        case COMPANY:
            showCompanyType();
            break;
        }
        dialog.dismiss();
    }

    /**
     * Only the end labels change color: red when the end is not strictly after the begin (equal
     * times count as invalid), otherwise the theme text color.
     */
    private void updateDateColors() {
        long beginMs = beginCalendar.getTimeInMillis();
        long endMs = endCalendar.getTimeInMillis();

        if (beginMs >= endMs) {
            endDateButton.setTextColor(getResources().getColor(R.color.scCal_Red));
            endTimeButton.setTextColor(getResources().getColor(R.color.scCal_Red));
        } else {
            endDateButton.setTextColor(
                    UIUtils.resolveThemeColor(
                            R.attr.scCalTextColor, getContext()
                    )
            );
            endTimeButton.setTextColor(
                    UIUtils.resolveThemeColor(
                            R.attr.scCalTextColor, getContext()
                    )
            );
        }
    }

    /**
     * Pushes the whole form to the presenter in one call. A missing calendar is replaced by the
     * current time. Repeat-until is sent as 0 unless a repeat rule is set and a date was chosen.
     * The last argument is the inverse of the company notification switch for company events, and
     * of the channel switch for every other type.
     */
    private void submitAppointment() {
        presenter.updateFromInput(
                titleEditText.getText().toString(),
                locationEditText.getText().toString(),
                allDaySwitch.isChecked(),
                (beginCalendar == null ? Calendar.getInstance() : beginCalendar).getTimeInMillis(),
                (endCalendar == null ? Calendar.getInstance() : endCalendar).getTimeInMillis(),
                eventType,
                repeat,
                noteEditText.getText().toString(),
                repeat != SCEventRepeat.NONE && repeatUntilCalendar != null ? repeatUntilCalendar.getTimeInMillis() : 0,
                eventType == SCEventType.COMPANY ?
                        !companyNotificationSwitch.isChecked() :
                        !channelNotificationSwitch.isChecked()
        );
    }

    /**
     * Month is in Calendar's zero-based form, as both Calendar.get and the DatePicker callback
     * supply it.
     */
    private void setBeginDate(int month, int day, int year) {
        String date = DateStringConverter.formatDate(month, day, year);
        beginDateButton.setText(date);
    }

    private void setBeginTime(int hour, int minute) {
        beginTimeButton.setText(formatTime(hour, minute));
    }

    private void setEndDate(int month, int day, int year) {
        String text = DateStringConverter.formatDate(month, day, year);
        endDateButton.setText(text);
    }

    /**
     * Does nothing once the fragment has no context. It hides the keyboard so the dialog is not
     * covered, and only the positive button goes on to submit and save.
     */
    private void showCreateConfirmDialog() {
        Context context = getContext();
        if (context == null) return;
        UIUtils.hideSoftInput(context, titleEditText);
        new AlertDialog.Builder(context)
                .setMessage(R.string.scCal_onCreateConfirmDialogMessage)
                .setPositiveButton(R.string.scCal_ok, (dialog, which) -> onCreateConfirmed(dialog, which))
                .setNegativeButton(R.string.scCal_cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    private void setEndTime(int hour, int minute) {
        endTimeButton.setText(formatTime(hour, minute));
    }

    /**
     * Each item must really be an SCChannel, or the cast throws ClassCastException; the selection
     * screen is expected to hold only channels.
     */
    private List<SCChannel> toChannelList(List<CloseableItemData> data) {
        List<SCChannel> list = new ArrayList<>();
        for (CloseableItemData item : data) {
            list.add((SCChannel) item);
        }
        return list;
    }

    /**
     * The formatted date is placed into the repeat-until string resource as its format argument,
     * not shown bare.
     */
    private void setRepeatUntilDate(int month, int day, int year) {
        String dateFormatted = DateStringConverter.formatDate(month, day, year);
        String text = repeatUntilButton.getContext().getString(R.string.scCal_repeat_until, dateFormatted);
        repeatUntilButton.setText(text);
    }

    /**
     * Each item must be an SCUser, or the cast throws ClassCastException.
     */
    private List<SCUser> toUserList(List<CloseableItemData> data) {
        List<SCUser> list = new ArrayList<>();
        for (CloseableItemData item : data) {
            list.add((SCUser) item);
        }
        return list;
    }

    /**
     * Picks the calendar that seeds the picker from the mode. For repeat-until with no date yet, a
     * fresh Calendar set to now is used; onDatePicked changes that temporary object, but then
     * replaces repeatUntilCalendar with a new one anyway.
     */
    private void showDatePicker(int mode) {
        Calendar calendar;
        if (mode == beginMode) {
            calendar = beginCalendar;
        } else if (mode == repeatUntilMode) {
            calendar = repeatUntilCalendar != null ? repeatUntilCalendar : Calendar.getInstance();
        } else {
            calendar = endCalendar;
        }
        datePickerDialog = new DatePickerDialog(getContext(),
                (view, year, month, dayOfMonth) -> onDatePicked(calendar, mode, view, year, month, dayOfMonth),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Null, NONE and any value not listed here (for example UNKNOWN) all fall back to the never
     * label.
     */
    private String getRepeatText(SCEventRepeat repeat) {
        int resId;
        if (repeat != null) {
            switch (repeat) {
            case DAILY:
                resId = R.string.scCal_daily;
                break;
            case WEEKLY:
                resId = R.string.scCal_weekly;
                break;
            case YEARLY:
                resId = R.string.scCal_yearly;
                break;
            case MONTHLY:
                resId = R.string.scCal_monthly;
                break;
            case NONE:
            default:
                resId = R.string.scCal_never;
            }
        } else {
            resId = R.string.scCal_never;
        }
        return getString(resId);
    }

    /**
     * Preselects the row for the current repeat value. Choosing a row shows the repeat-until
     * button for any rule except NONE. An earlier repeat-until date is kept when NONE is chosen,
     * but submitAppointment ignores it then.
     */
    private void showRepeatDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        int checkedItem = RepeatDialogHelper.toIndex(repeat);
        builder.setSingleChoiceItems(
                RepeatDialogHelper.getRepeatLabels(builder.getContext(), repeatOptions),
                checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        repeat = RepeatDialogHelper.repeatForIndex(which);
                        if (repeat != SCEventRepeat.NONE) {
                            repeatUntilButton.setVisibility(View.VISIBLE);
                        } else {
                            repeatUntilButton.setVisibility(View.GONE);
                        }
                        repeatActionButton.setText(getRepeatText(repeat));
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Opens in 24-hour mode, starting from the hour and minute of the calendar being edited.
     */
    private void showTimePicker(boolean isBegin) {
        Calendar calendar = isBegin ? beginCalendar : endCalendar;
        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(),
                (view, hour, minute) -> applyTimeSelection(calendar, isBegin, view, hour, minute),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                true);
        timePickerDialog.show();
    }

    /**
     * Pads both parts to two digits, for example hour 9 and minute 5 give "09:05".
     */
    private String formatTime(int hour, int minute) {
        return (hour < 10 ? "0" + hour : String.valueOf(hour)) + ":" + (minute < 10 ? "0" + minute : String.valueOf(minute));
    }

    /**
     * Preselects the row of the current type. It falls back to row 0 when eventType is not among
     * the permitted types, including when it is null.
     */
    private void showTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        int checkedItem = 0;
        for (int i = 0; i < availableTypes.length; i++) {
            if (eventType == availableTypes[i]) {
                checkedItem = i;
            }
        }
        builder.setSingleChoiceItems(
                TypeDialogHelper.getLocalizedTypeNames(builder.getContext(), availableTypes),
                checkedItem, (dialog, which) -> onTypeSelected(dialog, which));
        builder.show();
    }

    /**
     * Begin and end start on the activity's selected day (today when none is available), with
     * minutes cleared, then moved 1 and 2 hours ahead. Example: opened at 14:37 gives begin 15:00
     * and end 16:00. Seconds and milliseconds keep their current values.
     */
    private void initDates() {
        Calendar selectedDate = null;
        FragmentActivity activity = getActivity();
        if (activity instanceof SCCalendarActivity) {
            selectedDate = ((SCCalendarActivity) activity).getViewModel().getCalendar();
        }

        beginCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        repeatUntilCalendar = null;

        beginCalendar.set(Calendar.MINUTE, 0);
        endCalendar.set(Calendar.MINUTE, 0);

        if (selectedDate != null) {
            int year = selectedDate.get(Calendar.YEAR);
            int month = selectedDate.get(Calendar.MONTH);
            int day = selectedDate.get(Calendar.DATE);

            beginCalendar.set(year, month, day);
            endCalendar.set(year, month, day);
        }

        beginCalendar.add(Calendar.HOUR_OF_DAY, 1);
        endCalendar.add(Calendar.HOUR_OF_DAY, 2);

        setBeginDate(beginCalendar.get(Calendar.MONTH),
                beginCalendar.get(Calendar.DATE),
                beginCalendar.get(Calendar.YEAR));
        setEndDate(beginCalendar.get(Calendar.MONTH),
                beginCalendar.get(Calendar.DATE),
                beginCalendar.get(Calendar.YEAR));
        // The minute is passed as a literal 0, matching the minutes cleared above.
        setBeginTime(beginCalendar.get(Calendar.HOUR_OF_DAY), 0);
        setEndTime(endCalendar.get(Calendar.HOUR_OF_DAY), 0);
    }

    /**
     * Acts only when begin is not before end; the value passed in is the earlier duration in
     * milliseconds. If begin was changed, end moves to begin plus that duration. If end was
     * changed, begin moves to end minus the duration, but only when DateUtils.daysBetween reports
     * 1. A duration of zero or less is replaced by one hour (3,600,000 ms), so equal times still
     * end up one hour apart.
     */
    private void adjustEndTime(boolean isBegin, long hourDifference) {
        Calendar calendarToEdit = isBegin ? endCalendar : beginCalendar;
        Calendar calendarReference = isBegin ? beginCalendar : endCalendar;

        if (hourDifference <= 0) {
            hourDifference = 1 * 60 * 60 * 1000;
        }

        if (beginCalendar.getTimeInMillis() >= endCalendar.getTimeInMillis()) {
            if (DateUtils.daysBetween(
                    beginCalendar.getTimeInMillis(), endCalendar.getTimeInMillis()) == 1 || isBegin) {

                long newTime = calendarReference.getTimeInMillis();
                calendarToEdit.setTimeInMillis(isBegin ? newTime + hourDifference : newTime - hourDifference);
                if (isBegin) {
                    setEndTime(calendarToEdit.get(Calendar.HOUR_OF_DAY), calendarToEdit.get(Calendar.MINUTE));
                    setEndDate(
                            calendarToEdit.get(Calendar.MONTH),
                            calendarToEdit.get(Calendar.DATE),
                            calendarToEdit.get(Calendar.YEAR)
                    );
                } else {
                    setBeginTime(calendarToEdit.get(Calendar.HOUR_OF_DAY), calendarToEdit.get(Calendar.MINUTE));
                    setBeginDate(
                            calendarToEdit.get(Calendar.MONTH),
                            calendarToEdit.get(Calendar.DATE),
                            calendarToEdit.get(Calendar.YEAR)
                    );
                }
            }
        }
    }

    /**
     * Builds the permitted types in a fixed order (PRIVATE, CHANNEL, COMPANY) from the activity's
     * permissions; the activity is cast to CalendarDataProvider. Each nested condition assigns the
     * next candidate and goes on only if that candidate is not permitted. The first permitted type
     * becomes eventType; if none is permitted, the method returns and eventType is left unchanged.
     */
    private void initTypes() {
        List<SCEventType> availableEventTypes = new ArrayList<>();
        CalendarDataProvider dataProvider = (CalendarDataProvider) getActivity();
        if (dataProvider != null) {
            if (dataProvider.hasPermission(Permission.CREATE_PERSONAL_EVENTS)) {
                availableEventTypes.add(SCEventType.PRIVATE);
            }
            if (dataProvider.hasPermission(Permission.CREATE_CHANNEL_EVENTS)) {
                availableEventTypes.add(SCEventType.CHANNEL);
            }
            if (dataProvider.hasPermission(Permission.CREATE_COMPANY_EVENTS)) {
                availableEventTypes.add(SCEventType.COMPANY);
            }
        }
        availableTypes = new SCEventType[availableEventTypes.size()];
        for (int i = 0; i < availableEventTypes.size(); i++) {
            availableTypes[i] = availableEventTypes.get(i);
        }
        SCEventType eventTypeToSet;
        if ((eventTypeToSet = SCEventType.PRIVATE) != null && !availableEventTypes.contains(eventTypeToSet)) {
            if ((eventTypeToSet = SCEventType.CHANNEL) != null && !availableEventTypes.contains(eventTypeToSet)) {
                if ((eventTypeToSet = SCEventType.COMPANY) != null && !availableEventTypes.contains(eventTypeToSet)) {
                    return;
                }
            }
        }
        eventType = eventTypeToSet;
    }

    /**
     * The presenter last got input at the previous onPause, so the current form is pushed again
     * before saving; the save runs with false as its flag.
     */
    private void onCreateConfirmed(DialogInterface dialog, int which) {
        submitAppointment();
        presenter.saveAppointment(AndroidSchedulers.mainThread(), false);
    }

    /**
     * No new submit is needed here because the input was already pushed when the first save was
     * confirmed; only the flag passed to the save changes, to true.
     */
    private void onConflictConfirmed(DialogInterface dialog, int which) {
        presenter.saveAppointment(AndroidSchedulers.mainThread(), true);
    }

    /**
     * Only hides the time buttons; the calendars keep their hours and minutes, and the all-day
     * flag is sent separately.
     */
    private void onAllDayChanged(CompoundButton compoundButton, boolean isChecked) {
        setTimeHidden(isChecked);
    }

    private void onBeginDateClick(View v) {
        showDatePicker(beginMode);
    }

    private void onEndDateClick(View v) {
        showDatePicker(endMode);
    }

    private void onRepeatUntilClick(View v) {
        showDatePicker(repeatUntilMode);
    }

    private void onBeginTimeClick(View v) {
        showTimePicker(true);
    }

    private void onEndTimeClick(View v) {
        showTimePicker(false);
    }

    private void onTypeClick(View v) {
        showTypeDialog();
    }

    private void onRepeatClick(View v) {
        showRepeatDialog();
    }

    private void onCreateClick(View v) {
        showCreateConfirmDialog();
    }

    private void onCancelClick(View v) {
        cancelAppointment();
    }

    /**
     * Asks the activity to load channels, passing the presenter's current channel ids. The
     * callback gets the fragment instance to update, and setSelectedChannels then clears any
     * invited users.
     */
    private void onChannelInviteClick(CalendarDataProvider dataProvider, View view) {
        if (dataProvider != null) {
            dataProvider.loadChannels(
                    presenter.getChannelIds(), CreateAppointmentFragment.class,
                    null,
                    (channels, fragment) -> fragment.setSelectedChannels(channels)
            );
        }
    }

    /**
     * Same flow as the channel invite, for users; setSelectedUsers then clears any invited
     * channels.
     */
    private void onUserInviteClick(CalendarDataProvider dataProvider, View view) {
        if (dataProvider != null) {
            dataProvider.loadUsers(
                    presenter.getUserIds(), CreateAppointmentFragment.class,
                    null,
                    (users, fragment) -> fragment.setSelectedUsers(users)
            );
        }
    }

    /**
     * The duration is read before the calendar changes. A new begin date goes through
     * adjustEndTime. A repeat-until date gets a new Calendar with the picked day and the end's
     * time of day. An end date only updates its label, so an end before the begin is left in place
     * and shown in red.
     */
    private void onDatePicked(Calendar calendar, int mode, DatePicker view, int year, int month, int dayOfMonth) {
        long timeDifference = endCalendar.getTimeInMillis() - beginCalendar.getTimeInMillis();

        calendar.set(year, month, dayOfMonth);

        if (mode == beginMode) {
            setBeginDate(month, dayOfMonth, year);
            adjustEndTime(true, timeDifference);
        } else if (mode == repeatUntilMode) {
            repeatUntilCalendar = Calendar.getInstance();
            setRepeatUntilDate(month, dayOfMonth, year);
            repeatUntilCalendar.set(
                    year, month, dayOfMonth,
                    endCalendar.get(Calendar.HOUR_OF_DAY),
                    endCalendar.get(Calendar.MINUTE),
                    endCalendar.get(Calendar.SECOND)
            );
        } else if (mode == endMode) {
            setEndDate(month, dayOfMonth, year);
        }
        updateDateColors();
    }

    @Override
    public void showTimeConflict() {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.scCal_onCreateConflictDialogTitle)
                .setMessage(R.string.scCal_onCreateConflictDialogMessage)
                .setPositiveButton(R.string.scCal_yes, (dialog, which) -> onConflictConfirmed(dialog, which))
                .setNegativeButton(R.string.scCal_cancel, (dialog, which) -> {
                })
                .show();
    }

    /**
     * Resets the presenter and removes Fragment from call stack.
     */
    public void cancelAppointment() {
        presenter.reset();
        fragmentStackHelper.popBackStack();
    }

    /**
     * Connects selected channel data to UI.
     */
    public void applyChannelSelection() {
        // Reads the items chosen on the channel selection screen, applies them, and leaves that
        // screen.
        setSelectedChannels(toChannelList(selectChannelFragment.getSelectedItems()));
        fragmentStackHelper.popBackStack();
    }

    /**
     * Show/Hide time views. Used to disable them when "All Day" is checked.
     *
     * @param hidden true to hide the time views, false to show them
     */
    public void setTimeHidden(boolean hidden) {
        beginTimeButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
        endTimeButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * Sets selected channel data.
     *
     * @param channels list of channels
     */
    public void setSelectedChannels(List<SCChannel> channels) {
        // Invitees are either users or channels, never both: choosing channels empties the
        // presenter's user list in place first.
        presenter.getUsers().clear();
        presenter.setChannels(channels);
    }

    /**
     * Connects selected user data to UI.
     */
    public void applyUserSelection() {
        // Reads the items chosen on the user selection screen, applies them, and leaves that
        // screen.
        setSelectedUsers(toUserList(selectUserFragment.getSelectedItems()));
        fragmentStackHelper.popBackStack();
    }

    /**
     * Sets selected user data.
     *
     * @param users list of {@link SCUser}
     */
    public void setSelectedUsers(List<SCUser> users) {
        // Choosing users empties the presenter's channel list in place first, so the two invite
        // kinds never mix.
        presenter.getChannels().clear();
        presenter.setUsers(users);
    }

    /**
     * Called back by the presenter to refill the form. A null or UNKNOWN type keeps the current
     * eventType but labels the type as unknown. Begin and end are applied only when positive, so 0
     * keeps the initDates defaults. Repeat-until is shown only when it is positive and the rule is
     * neither NONE nor UNKNOWN, and then the button is re-enabled and made visible.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public void showAppointment(String title, String location, boolean allDay,
                                long begin, long end, SCEventType type, SCEventRepeat repeat,
                                List<SCInvitation> invitations, String note, long repeatUntil) {

        titleEditText.setText(title);
        locationEditText.setText(location);
        allDaySwitch.setChecked(allDay);

        eventType = type == null || type == SCEventType.UNKNOWN ? eventType : type;
        this.repeat = repeat;

        typeActionButton.setText(type == null || type == SCEventType.UNKNOWN ? R.string.scCal_unknown : type.getTextResource());
        repeatActionButton.setText(getRepeatText(repeat));
        noteEditText.setText(note);

        if (begin > 0) {
            beginCalendar.setTimeInMillis(begin);
            setBeginDate(beginCalendar.get(Calendar.MONTH),
                    beginCalendar.get(Calendar.DATE),
                    beginCalendar.get(Calendar.YEAR));
            setBeginTime(beginCalendar.get(Calendar.HOUR_OF_DAY),
                    beginCalendar.get(Calendar.MINUTE));
        }

        if (end > 0) {
            endCalendar.setTimeInMillis(end);
            setEndTime(endCalendar.get(Calendar.HOUR_OF_DAY), endCalendar.get(Calendar.MINUTE));
            setEndDate(endCalendar.get(Calendar.MONTH),
                    endCalendar.get(Calendar.DATE),
                    endCalendar.get(Calendar.YEAR));
        }

        if (repeatUntil > 0 && repeat != SCEventRepeat.NONE) {
            if (repeat != SCEventRepeat.UNKNOWN) {
                if (repeatUntilCalendar == null) {
                    repeatUntilCalendar = Calendar.getInstance();
                }
                repeatUntilCalendar.setTimeInMillis(repeatUntil);
                repeatUntilButton.setAlpha(1.f);
                repeatUntilButton.setEnabled(true);
                repeatUntilButton.setVisibility(View.VISIBLE);
                setRepeatUntilDate(
                        repeatUntilCalendar.get(Calendar.MONTH),
                        repeatUntilCalendar.get(Calendar.DATE),
                        repeatUntilCalendar.get(Calendar.YEAR)
                );
            }
        }
    }

    @Override
    public void setProgressVisible(boolean visible) {
        // Create and cancel are disabled for as long as the spinner shows, so neither can be
        // pressed again while the save is still running.
        if (visible) {
            createButton.setEnabled(false);
            cancelButton.setEnabled(false);
        } else {
            createButton.setEnabled(true);
            cancelButton.setEnabled(true);
        }
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The invite label shows the plural form of the user count, or the none label when the count
     * is 0. The click listener keeps the activity as data provider at the time this runs. Both
     * notification switches are hidden for private events.
     */
    @Override
    public void showPrivateType() {
        CalendarDataProvider dataProvider = (CalendarDataProvider) getActivity();
        typeActionButton.setText(eventType.getTextResource());
        inviteGroup.setVisibility(View.VISIBLE);

        int size = presenter.getUsers().size();
        String inviteText;
        if (size == 0) {
            inviteText = getString(R.string.scCal_noMembersSelected);
        } else {
            inviteText = getResources().getQuantityString(R.plurals.scCal_someMembersSelected, size, size);
        }
        inviteActionButton.setText(inviteText);
        inviteView.setOnClickListener(view -> onUserInviteClick(dataProvider, view));

        channelNotificationSwitch.setVisibility(View.GONE);
        companyNotificationSwitch.setVisibility(View.GONE);
    }

    @Override
    public void showChannelType() {
        // The channel notification switch appears only once at least one channel is chosen, and
        // submitAppointment reads it for this type.
        CalendarDataProvider dataProvider = (CalendarDataProvider) getActivity();
        typeActionButton.setText(eventType.getTextResource());
        inviteGroup.setVisibility(View.VISIBLE);

        int size = presenter.getChannels().size();
        String inviteText;
        if (size == 0) {
            inviteText = getString(R.string.scCal_noChannelSelected);
        } else {
            inviteText = getResources().getQuantityString(R.plurals.scCal_someChannelsSelected, size, size);
        }
        inviteActionButton.setText(inviteText);
        inviteView.setOnClickListener(view -> onChannelInviteClick(dataProvider, view));

        companyNotificationSwitch.setVisibility(View.GONE);
        channelNotificationSwitch.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showError(String message) {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.scCal_error)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.scCal_ok, (dialog, which) -> {
                })
                .show();
    }

    @Override
    public void showCompanyType() {
        // Hides the invite section but does not clear invitees already chosen in the presenter;
        // only the company notification switch is shown.
        typeActionButton.setText(eventType.getTextResource());
        inviteGroup.setVisibility(View.GONE);
        companyNotificationSwitch.setVisibility(View.VISIBLE);
    }

    @Override
    public int getTitleResId() {
        return R.string.scCal_createEvent;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // New selection screens are created with each view, so selections read later come from
        // these instances.
        selectUserFragment = new SelectDataFragment();
        selectChannelFragment = new SelectDataFragment();

        View view = inflater.inflate(R.layout.appointment_create_fragment, container, false);

        inviteActionButton = view.findViewById(R.id.scCal_inviteActionButton);
        inviteView = view.findViewById(R.id.scCal_inviteView);

        repeatUntilButton = view.findViewById(R.id.scCal_repeatUntilButton);
        repeatView = view.findViewById(R.id.scCal_repeatView);
        typeView = view.findViewById(R.id.scCal_typeView);

        beginDateButton = view.findViewById(R.id.scCal_beginDateButton);
        endDateButton = view.findViewById(R.id.scCal_tvEndDate);
        beginTimeButton = view.findViewById(R.id.scCal_beginTimeButton);
        endTimeButton = view.findViewById(R.id.scCal_tvEndTime);
        repeatActionButton = view.findViewById(R.id.scCal_repeatActionButton);
        typeActionButton = view.findViewById(R.id.scCal_typeActionButton);

        titleEditText = view.findViewById(R.id.scCal_titleEditText);
        locationEditText = view.findViewById(R.id.scCal_locationEditText);
        noteEditText = view.findViewById(R.id.scCal_noteEditText);

        allDaySwitch = view.findViewById(R.id.scCal_alldaySwitch);
        channelNotificationSwitch = view.findViewById(R.id.scCal_notificationChannelSwitch);
        companyNotificationSwitch = view.findViewById(R.id.scCal_notificationCompanySwitch);

        createButton = view.findViewById(R.id.scCal_createButton);
        cancelButton = view.findViewById(R.id.scCal_cancelButton);

        inviteGroup = view.findViewById(R.id.scCal_groupInvite);

        progressBar = view.findViewById(R.id.scCal_create_spinner);
        // Tints the spinner with the accent color: before Lollipop by wrapping and tinting its
        // drawable, on later versions through a tint list.
        if (getContext() != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Drawable wrap = DrawableCompat.wrap(progressBar.getIndeterminateDrawable());
                DrawableCompat.setTint(wrap, ContextCompat.getColor(getContext(), R.color.scCal_ColorAccent));
                progressBar.setIndeterminateDrawable(DrawableCompat.unwrap(wrap));
            } else {
                progressBar.setIndeterminateTintList(ColorStateList.valueOf(
                        ContextCompat.getColor(getContext(), R.color.scCal_ColorAccent)));
            }
        }

        // The calendars must exist before any picker or showAppointment uses them. The presenter
        // is not available until onResume, so the values it restores later overwrite these
        // defaults.
        initDates();
        initTypes();

        // Listeners are only attached when the fragment was created with arguments
        if (getArguments() != null) {
            allDaySwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> onAllDayChanged(compoundButton, isChecked));
            beginDateButton.setOnClickListener(v -> onBeginDateClick(v));
            endDateButton.setOnClickListener(v -> onEndDateClick(v));
            repeatUntilButton.setOnClickListener(v -> onRepeatUntilClick(v));
            beginTimeButton.setOnClickListener(v -> onBeginTimeClick(v));
            endTimeButton.setOnClickListener(v -> onEndTimeClick(v));
            typeView.setOnClickListener(v -> onTypeClick(v));
            repeatView.setOnClickListener(v -> onRepeatClick(v));
            createButton.setOnClickListener(v -> onCreateClick(v));
            cancelButton.setOnClickListener(v -> onCancelClick(v));
        }

        // Closes any keyboard left open by the previous screen.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            UIUtils.hideKeyboard(activity);
        }

        return view;
    }

    @Override
    public void onDetach() {
        // The presenter is detached from this view before the reference is dropped;
        // presenter-dependent callbacks must not run after this.
        presenter.detachView();
        presenter = null;
        datePickerDialog = null;
        fragmentStackHelper = null;
        super.onDetach();
    }

    @Override
    public void onPause() {
        // Saves the current input into the presenter so that populateView can restore it when the
        // fragment resumes; presenter is still set here because onResume assigned it.
        submitAppointment();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Assumes the host activity is SCCalendarActivity; any other activity makes these casts
        // throw.
        fragmentStackHelper = ((SCCalendarActivity) getActivity()).getFragmentStackHelper();
        presenter = CreateAppointmentPresenter.getInstance(this, ((SCCalendarActivity) getActivity()).getCommandFactory());
        // populateView is expected to call showAppointment, so eventType may change before the
        // switch below shows the matching invite section.
        presenter.populateView();
        ((SCCalendarActivity) getActivity()).setCurrentFragmentId(13);
        // Stored together with the same value passed to setCurrentFragmentId just above.
        StaticValues.createOriginId = 13;

        switch (eventType) {
        case PRIVATE:
            showPrivateType();
            break;
        case CHANNEL:
            showChannelType();
            break;
        case COMPANY:
            showCompanyType();
            break;
        }
    }

    @Override
    public int getMenuResId() {
        // Returns 0 to go with hasMenu returning false; this screen has no options menu.
        return 0;
    }

    @Override
    public int getNavigationIconResId() {
        return R.drawable.sc_back_arrow;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public void onAppointmentSaved() {
        // Leaves the form once the presenter reports the event as saved.
        fragmentStackHelper.popBackStack();
    }
}
