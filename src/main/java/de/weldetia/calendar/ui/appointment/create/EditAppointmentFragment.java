package de.weldetia.calendar.ui.appointment.create;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.textfield.TextInputEditText;

import de.weldetia.calendar.CalendarDataProvider;
import de.weldetia.calendar.R;
import de.weldetia.calendar.SCCalendarActivity;
import de.weldetia.calendar.StaticValues;
import de.weldetia.calendar.data.appointment.EventRepository;
import de.weldetia.calendar.domain.presenter.appointment.create.EditAppointmentPresenter;
import de.weldetia.calendar.domain.presenter.appointment.create.EditAppointmentView;
import de.weldetia.calendar.entity.Appointment;
import de.weldetia.calendar.entity.CloseableItemData;
import de.weldetia.calendar.entity.SCChannel;
import de.weldetia.calendar.entity.SCEventRepeat;
import de.weldetia.calendar.entity.SCEventType;
import de.weldetia.calendar.entity.SCUser;
import de.weldetia.calendar.ui.appointment.create.repeat.RepeatDialogHelper;
import de.weldetia.calendar.ui.appointment.util.DateStringConverter;
import de.weldetia.calendar.ui.base.BaseFragment;
import de.weldetia.calendar.util.FragmentStackHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Fragment for viewing and editing an appointment.
 */

public class EditAppointmentFragment extends BaseFragment
        implements EditAppointmentView, SectionedSelectDataFragment.OnCloseableItemDataSelectedListener {
    private final String tag = getClass().getName();

    /**
     * Index constants must stay compile-time constants with distinct values, because onDatePicked
     * uses them as switch case labels.
     */
    private final int beginIndex = 0;

    private final int endIndex = 1;

    private final int repeatUntilIndex = 2;

    private TextView inviteActionButton, inviteLabel, typeActionButton, repeatActionButton;

    private ViewGroup inviteView, repeatView;

    private Group inviteGroup;

    private TextInputEditText titleEditText, locationEditText, noteEditText;

    private SwitchCompat alldaySwitch;

    private Button deleteButton;

    private TextView beginDateButton, beginTimeButton, endDateText, endTimeButton, repeatUntilButton;

    private EditAppointmentPresenter presenter;

    private SelectDataFragment selectDataFragment;

    //The list of invited users.
    private List<SCUser> invitees = new ArrayList<>();

    private Calendar beginCalendar, endCalendar, repeatUntilCalendar;

    private SCEventRepeat repeatType;

    private SCEventRepeat[] repeatOptions = SCEventRepeat.NONE.getRepeatOptionsArray();

    private ProgressBar progressSpinner;

    private FragmentStackHelper stackHelper;

    /**
     * Collects data from the view and calls the presenter's method to handle it.
     */
    private void submitForm() {
        String titleEdit = titleEditText.getText() != null ? titleEditText.getText().toString() : "";
        String locationEdit = locationEditText.getText() != null ? locationEditText.getText()
                                                                                   .toString() : "";
        String noteEdit = noteEditText.getText() != null ? noteEditText.getText().toString() : "";
        presenter.updateFromInput(titleEdit, locationEdit, alldaySwitch.isChecked(),
                                  beginCalendar == null ? 0 : beginCalendar.getTimeInMillis(),
                                  endCalendar == null ? 0 : endCalendar.getTimeInMillis(),
                                  repeatType, (repeatUntilCalendar != null &&
                                          repeatType != SCEventRepeat.NONE &&
                                          repeatType != SCEventRepeat.UNKNOWN) ?
                                          repeatUntilCalendar.getTimeInMillis() : 0, noteEdit);

    }

    private void setBeginDateText(int rMonth, int rDay, int rYear) {
        String beginDateString = DateStringConverter.formatDate(rMonth, rDay, rYear);
        this.beginDateButton.setText(beginDateString);
    }

    private void setBeginTimeText(int hourOfDay, int minute) {
        StringBuilder sb = new StringBuilder();
        // Pads single digits with a leading zero. For example, 9 and 5 give "09:05", while 14 and
        // 30 give "14:30".
        sb.append(hourOfDay < 10 ? "0" + hourOfDay : hourOfDay);
        sb.append(":");
        sb.append(minute < 10 ? "0" + minute : minute);
        this.beginTimeButton.setText(sb.toString());
    }

    /**
     * The argument means "all day": true hides both time fields, false shows them.
     */
    public void setTimeVisible(boolean set) {
        beginTimeButton.setVisibility(set ? View.GONE : View.VISIBLE);
        endTimeButton.setVisibility(set ? View.GONE : View.VISIBLE);
    }

    private void setEndDateText(int rMonth, int rDay, int rYear) {
        String endDateString = DateStringConverter.formatDate(rMonth, rDay, rYear);
        this.endDateText.setText(endDateString);
    }

    private void setEndTimeText(int hourOfDay, int minute) {
        StringBuilder sb = new StringBuilder();
        // Same zero padding as the begin time, so both fields read as HH:mm.
        sb.append(hourOfDay < 10 ? "0" + hourOfDay : hourOfDay);
        sb.append(":");
        sb.append(minute < 10 ? "0" + minute : minute);
        this.endTimeButton.setText(sb.toString());
    }

    /**
     * Retrieves the given appointment's details and uses them to update the view.
     * Presents the users if possible.
     *
     * @param appointment the Appointment to load
     */
    private void loadAppointment(Appointment appointment) {
        if (presenter == null) {
            return;
        }
        presenter.setAppointment(appointment);
        //Add users if they are currently set.
        if (StaticValues.closeableItems != null) {
            presenter.setUsers(toUsers(StaticValues.closeableItems));
            StaticValues.closeableItems = null;
        }
    }

    /**
     * Sets the repeat until date's text.
     *
     * @param rMonth month
     * @param rDay   day
     * @param rYear  year
     */
    private void setRepeatUntilText(final int rMonth, final int rDay, final int rYear) {
        String repeatUntilDateString = DateStringConverter.formatDate(rMonth, rDay, rYear);
        // Wraps the formatted date in the localized "repeat until" text.
        repeatUntilDateString = repeatUntilButton.getContext().getString(R.string.scCal_repeat_until,
                                                                         repeatUntilDateString);
        this.repeatUntilButton.setText(repeatUntilDateString);
    }

    /**
     * Shows a date picker dialog. Can set a range, repeat until or fixed end date.
     *
     * @param dateId the value identifying which date gets set
     */
    private void showDatePicker(final int dateId) {
        final Calendar calendar;
        if (dateId == beginIndex) {
            calendar = beginCalendar;
        } else if (dateId == repeatUntilIndex) {
            // The repeat end is optional, so the picker opens on today when none is set yet. This
            // temporary Calendar becomes the repeat end only through onDatePicked.
            calendar = repeatUntilCalendar == null ? Calendar.getInstance() : repeatUntilCalendar;
        } else {
            calendar = endCalendar;
        }

        // DatePickerDialog reports zero-based months, as Calendar does, and both are passed
        // unchanged to DateStringConverter.
        new DatePickerDialog(getContext(),
                             (view, rYear, rMonth, rDay) -> onDatePicked(calendar, dateId, view,
                                                                         rYear, rMonth, rDay),
                             calendar.get(Calendar.YEAR),
                             calendar.get(Calendar.MONTH),
                             calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Shows a date picker dialog. Can set a fixed end date,
     * or set a range if the date of that is set.
     *
     * @param isBegin indicates if the begin date should be set
     */
    private void pickDate(boolean isBegin) {
        showDatePicker(isBegin ? beginIndex : endIndex);
    }

    private void confirmDelete() {
        // Deletion runs only on the positive button. Cancel just dismisses the dialog.
        new AlertDialog.Builder(getContext()).setMessage(R.string.scCal_onDeleteConfirmDialogMessage)
                                             .setPositiveButton(R.string.scCal_ok,
                                                                (di, i) -> onDeleteConfirmed(di, i))
                                             .setNegativeButton(R.string.scCal_cancel,
                                                                (di, i) -> di.dismiss()).show();
    }

    /**
     * Shows a single choice dialog to select a repetition interval.
     */
    private void showRepeatDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // The item that is checked first is found from the current repeat type.
        builder.setSingleChoiceItems(RepeatDialogHelper
                                                     .getRepeatLabels(builder.getContext(), repeatOptions),
                                     RepeatDialogHelper.toIndex(repeatType),
                                     new DialogInterface.OnClickListener() {
                                         @Override
                                         public void onClick(DialogInterface dialog, int which) {
                                             // Choosing NONE hides the repeat end button. The
                                             // stored repeat end date itself is not cleared here;
                                             // submitForm drops it when it sends the form.
                                             repeatType = RepeatDialogHelper.repeatForIndex(which);
                                             repeatUntilButton.setVisibility(
                                                     repeatType == SCEventRepeat.NONE ?
                                                             View.GONE : View.VISIBLE);
                                             repeatActionButton
                                                     .setText(repeatText(repeatType));
                                             dialog.dismiss();
                                         }
                                     });
        builder.show();
    }

    /**
     * Shows a time picker dialog. Can set a fixed end time,
     * or set a range if the time of that is set.
     *
     * @param isBegin indicates if the begin time should be set
     */
    private void showTimePicker(boolean isBegin) {
        // Edits the begin or end calendar in place. The picker uses the 24-hour format.
        final Calendar calendar = isBegin ? beginCalendar : endCalendar;
        new TimePickerDialog(getContext(),
                             (view, rHour, rMinute) -> onTimePicked(calendar, isBegin, view,
                                                                    rHour, rMinute),
                             calendar.get(Calendar.HOUR_OF_DAY),
                             calendar.get(Calendar.MINUTE), true).show();
    }

    /**
     * Casts elements of a given list to {@link SCChannel elements}.
     *
     * @param closeableItemData list containing {@link SCChannel elements}
     *
     * @return the cast list
     */
    private List<SCChannel> toChannels(List<CloseableItemData> closeableItemData) {
        // Every element must be an SCChannel. Any other item makes the cast throw
        // ClassCastException.
        List<SCChannel> channels = new ArrayList<>();
        for (CloseableItemData itemData : closeableItemData) {
            channels.add((SCChannel) itemData);
        }
        return channels;
    }

    /**
     * Keeps the range of begin- and end time valid.
     *
     * @param isBegin  whether the begin date was changed, so the end date has to follow
     * @param timeDiff the difference in time that should be maintained
     */
    private void keepRangeValid(boolean isBegin, long timeDiff) {
        Calendar setCalendar = isBegin ? endCalendar : beginCalendar;
        Calendar orientateCalendar = isBegin ? beginCalendar : endCalendar;
        if (beginCalendar.getTimeInMillis() >= endCalendar.getTimeInMillis()) {
            long orientationMS = orientateCalendar.getTimeInMillis();
            // When begin moves, end follows forward by the gap. When end moves, begin follows
            // backward. With a gap of 0 both end up equal, which still counts as invalid on the
            // next check.
            setCalendar.setTimeInMillis(
                    isBegin ? (orientationMS + timeDiff) : (orientationMS - timeDiff));
            if (isBegin) {
                setEndTimeText(setCalendar.get(Calendar.HOUR_OF_DAY),
                               setCalendar.get(Calendar.MINUTE));
                setEndDateText(setCalendar.get(Calendar.MONTH),
                               setCalendar.get(Calendar.DAY_OF_MONTH),
                               setCalendar.get(Calendar.YEAR));
            } else {
                setBeginTimeText(setCalendar.get(Calendar.HOUR_OF_DAY),
                                 setCalendar.get(Calendar.MINUTE));
                setBeginDateText(setCalendar.get(Calendar.MONTH),
                                 setCalendar.get(Calendar.DAY_OF_MONTH),
                                 setCalendar.get(Calendar.YEAR));
            }
        }
    }

    /**
     * Casts elements of a given list to {@link SCUser elements}.
     *
     * @param closeableItemData list containing {@link SCUser elements}
     *
     * @return the cast list
     */
    private List<SCUser> toUsers(List<CloseableItemData> closeableItemData) {
        // Every element must be an SCUser. Any other CloseableItemData makes the cast throw
        // ClassCastException.
        List<SCUser> users = new ArrayList<>();
        for (CloseableItemData itemData : closeableItemData) {
            users.add((SCUser) itemData);
        }
        return users;
    }

    /**
     * Returns the text for a given repetition type.
     *
     * @param type the type to be converted
     *
     * @return the localized text
     */
    private String repeatText(SCEventRepeat type) {
        // A null or unlisted repeat type is shown as "never".
        int textId;
        if (type != null) {
            switch (type) {
                case DAILY:
                    textId = R.string.scCal_daily;
                    break;
                case WEEKLY:
                    textId = R.string.scCal_weekly;
                    break;
                case MONTHLY:
                    textId = R.string.scCal_monthly;
                    break;
                case YEARLY:
                    textId = R.string.scCal_yearly;
                    break;
                default:
                    textId = R.string.scCal_never;
                    break;
            }
        } else {
            textId = R.string.scCal_never;
        }
        return getString(textId);
    }

    /**
     * The user has confirmed the deletion. Deletes the Appointment.
     */
    private void onDeleteConfirmed(DialogInterface dialogInterface, int i) {
        presenter.deleteAppointment(AndroidSchedulers.mainThread());
    }

    /**
     * The user has confirmed the edit.
     * Submits the form and saves the Appointment.
     */
    private void onEditConfirmed(DialogInterface dialogInterface, int i) {
        // The form is collected right before saving, so the latest edits are the ones stored.
        submitForm();
        presenter.saveAppointment(AndroidSchedulers.mainThread(), false);
    }

    /**
     * The user has confirmed the time conflict of the Appointment.
     * Saves the Appointment anyway.
     */
    private void onConflictConfirmed(DialogInterface dialogInterface, int i) {
        // Saves again with the flag set to true after the user accepts the time conflict.
        presenter.saveAppointment(AndroidSchedulers.mainThread(), true);
    }

    /**
     * On create: Called when the button is clicked. Shows a date picker dialog with only a date picker.
     **/
    private void onRepeatUntilClick(View v) {
        showDatePicker(repeatUntilIndex);
    }

    /**
     * On create: Sets the visibility of a time picker button
     * according to the state of an alldaySwitch button.
     */
    private void onAllDayChanged(CompoundButton compoundButton, boolean isChecked) {
        setTimeVisible(isChecked);
    }

    /**
     * On create: Called when the begin date text is clicked.
     * Shows a date picker dialog with only a date picker.
     **/
    private void onBeginDateClick(View v) {
        pickDate(true);

    }

    /**
     * On create: Called when the end date text is clicked.
     * Shows a date picker dialog with only a date picker.
     **/
    private void onEndDateClick(View v) {
        pickDate(false);
    }

    /**
     * On create: Called when the begin time text is clicked.
     * Shows a time picker dialog.
     **/
    private void onBeginTimeClick(View v) {
        showTimePicker(true);
    }

    /**
     * On create: Called when the end time text is clicked.
     * Shows a time picker dialog.
     **/
    private void onEndTimeClick(View v) {
        showTimePicker(false);
    }

    /**
     * On create: Called when the repeat button is clicked.
     * Shows an AlertDialog with single choice repeat elements.
     **/
    private void onRepeatClick(View v) {
        showRepeatDialog();
    }

    /**
     * On create: Called when the button is clicked.
     * Shows the confirm delete alert dialog.
     **/
    private void onDeleteClick(View v) {
        confirmDelete();
    }

    /**
     * On create: Called when the Channels button is clicked.
     * Opens the channel selection with the currently selected channels.
     **/
    private void onChannelsClick(CalendarDataProvider dataProvider, View view) {
        if (dataProvider != null) {
            // The callback receives the fragment instance to update, not this one, so it still
            // works if this instance has been recreated.
            dataProvider
                    .loadChannels(presenter.getChannelIds(), EditAppointmentFragment.class, null,
                           (channels, editAppointmentFragment) -> editAppointmentFragment
                                   .setChannels(channels));
        }
    }

    /**
     * On create: Called when the Users button is clicked.
     * Opens the user selection with the currently selected users.
     */
    private void onUsersClick(CalendarDataProvider dataProvider, View view) {
        if (dataProvider != null) {
            // Same pattern as the channel selection: the selected users are applied to the given
            // fragment instance.
            dataProvider
                    .loadUsers(presenter.getUserIds(), EditAppointmentFragment.class, null,
                           (users, editAppointmentFragment) -> editAppointmentFragment
                                   .setUsers(users));
        }
    }

    /**
     * Called when a date has been picked. Sets the according date field.
     *
     * @param calendar  the calendar on which to set the new date
     * @param dateId    the value identifying which date field gets set
     * @param rYear     the year that was set
     * @param rMonth    the month that was set
     * @param rDayOfMon the day of the month that was set
     */
    private void onDatePicked(final Calendar calendar, final int dateId, final DatePicker view,
                              final int rYear, final int rMonth, final int rDayOfMon) {
        //store the time difference between beginCalendar and endCalendar
        long timeDiff = endCalendar.getTimeInMillis()
                - beginCalendar.getTimeInMillis();

        // Only year, month and day change here; the hour and minute already held by the calendar
        // are kept.
        calendar.set(rYear, rMonth, rDayOfMon);

        switch (dateId) {
            case beginIndex:
                setBeginDateText(rMonth, rDayOfMon, rYear);
                break;
            case endIndex:
                setEndDateText(rMonth, rDayOfMon, rYear);
                break;
            case repeatUntilIndex:
                // A new Calendar is created even though the picker may have edited an existing
                // repeatUntilCalendar. The fields are then set explicitly, so the result does not
                // depend on which instance was shown.
                repeatUntilCalendar = Calendar.getInstance();
                setRepeatUntilText(rMonth, rDayOfMon, rYear);
                // The repeat end takes the picked date but copies the time of day from the end
                // calendar, so the last occurrence ends at the same clock time as the first.
                repeatUntilCalendar.set(rYear, rMonth, rDayOfMon, endCalendar
                        .get(Calendar.HOUR_OF_DAY), endCalendar.get(Calendar.MINUTE), endCalendar.
                                                                                                 get(Calendar.SECOND));
                break;
        }
        // The repeat end does not take part in the begin/end range, so it never triggers range
        // correction.
        if (dateId != repeatUntilIndex) {
            keepRangeValid(dateId == beginIndex, timeDiff);
        }
    }

    /**
     * Called when a time has been picked. Sets the according time field.
     */
    private void onTimePicked(final Calendar calendar, final boolean isBegin, TimePicker view,
                              final int rHour, final int rMinute) {
        // Captured before the hour and minute are applied, as in onDatePicked, so the old range
        // length survives the change.
        long timeDiff = endCalendar.getTimeInMillis()
                - beginCalendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, rHour);
        calendar.set(Calendar.MINUTE, rMinute);

        if (isBegin) {
            setBeginTimeText(rHour, rMinute);
        } else {
            setEndTimeText(rHour, rMinute);
        }
        keepRangeValid(isBegin, timeDiff);
    }

    @Override
    public void showTimeConflict() {
        // The negative button only closes the dialog, and nothing is saved.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.scCal_onCreateConflictDialogTitle)
                .setMessage(R.string.scCal_onEditConflictDialogMessage)
                .setPositiveButton(R.string.scCal_yes,
                                   (di, i) -> onConflictConfirmed(di, i))
                .setNegativeButton(R.string.scCal_cancel,
                                   (di, i) -> {
                                   })
                .show();
    }

    @Override
    public void showAppointment(Appointment appointment, List<SCUser> invitees) {
        // The invitees list is stored because showPrivateType reads its size for the member count
        // text.
        this.invitees = invitees;
        titleEditText.setText(appointment.getTitle());
        locationEditText.setText(appointment.getLocation());
        alldaySwitch.setChecked(appointment.isAllDay());

        // update repeat options
        repeatType = appointment.getRepeat();
        repeatActionButton.setText(repeatText(appointment.getRepeat()));
        noteEditText.setText(appointment.getDescription());
        // A start or end of 0 or less is treated as unset, and the calendar keeps the time it
        // already holds.
        if (appointment.getStart() > 0) {
            beginCalendar.setTimeInMillis(appointment.getStart());
            setBeginDateText(beginCalendar.get(Calendar.MONTH),
                             beginCalendar.get(Calendar.DAY_OF_MONTH),
                             beginCalendar.get(Calendar.YEAR));
            setBeginTimeText(beginCalendar.get(Calendar.HOUR_OF_DAY),
                             beginCalendar.get(Calendar.MINUTE));
        }
        if (appointment.getEnd() > 0) {
            endCalendar.setTimeInMillis(appointment.getEnd());
            setEndTimeText(endCalendar.get(Calendar.HOUR_OF_DAY),
                           endCalendar.get(Calendar.MINUTE));
            setEndDateText(endCalendar.get(Calendar.MONTH),
                           endCalendar.get(Calendar.DAY_OF_MONTH),
                           endCalendar.get(Calendar.YEAR));
        }
        // The repeat end is shown only for a real repetition with a positive end. Otherwise the
        // button keeps whatever visibility it already has.
        if (appointment.getRepeatEnd() > 0 &&
                appointment.getRepeat() != SCEventRepeat.NONE &&
                appointment.getRepeat() != SCEventRepeat.UNKNOWN) {
            if (repeatUntilCalendar == null) {
                repeatUntilCalendar = Calendar.getInstance();
            }
            repeatUntilCalendar.setTimeInMillis(appointment.getRepeatEnd());
            setRepeatUntilText(repeatUntilCalendar.get(Calendar.MONTH),
                               repeatUntilCalendar.get(Calendar.DAY_OF_MONTH),
                               repeatUntilCalendar.get(Calendar.YEAR));
            repeatUntilButton.setVisibility(View.VISIBLE);
        }
        //Channel appointments of another creator cannot change their invitees.
        if (appointment.getType() == SCEventType.CHANNEL) {
            EventRepository manager = EventRepository.getInstance();
            if (manager != null && appointment.getCreator().getId() !=
                    manager.getCurrentUser().blockingGet().getId()) {
                inviteView.setEnabled(false);
                // The view is disabled before this check, so without a context the click target is
                // still blocked and only the recolouring is skipped.
                if (getContext() == null) {
                    return;
                }
                // give the label the "disabled" color
                TypedValue typedValue = new TypedValue();
                getContext().getTheme().resolveAttribute(R.attr.scCalSubTextColor, typedValue, true);
                inviteLabel.setTextColor(typedValue.data);
            }
        }
    }

    /**
     * Does nothing without a presenter. Otherwise it resets the presenter for a new appointment
     * and then leaves this screen.
     */
    public void discardEdit() {
        if (presenter != null) {
            presenter.resetForNewAppointment();
            stackHelper.popBackStack();
        }
    }

    /**
     * Sets the channels of the presenter with the selection from
     * {@link SelectDataFragment}.
     */
    public void onChannelsSelected() {
        // The selection is taken from selectDataFragment, and this screen is then popped from the
        // back stack.
        setChannels(toChannels(selectDataFragment.getSelectedItems()));
        this.stackHelper.popBackStack();
    }

    /**
     * Sets the channels of the presenter.
     *
     * @param channels List of channels
     */
    public void setChannels(List<SCChannel> channels) {
        presenter.setChannels(channels);
    }

    /**
     * Sets the users of the presenter with the selection from
     * {@link SelectDataFragment}.
     */
    public void onUsersSelected() {
        setUsers(toUsers(selectDataFragment.getSelectedItems()));
        this.stackHelper.popBackStack();
    }

    /**
     * Sets the users of the presenter.
     *
     * @param users List of users
     */
    public void setUsers(List<SCUser> users) {
        presenter.setUsers(users);
    }

    public void showEditConfirm() {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.scCal_onEditConfirmDialogMessage)
                .setPositiveButton(R.string.scCal_ok,
                                   (dialogInterface, i) -> onEditConfirmed(dialogInterface, i))
                .setNegativeButton(R.string.scCal_cancel,
                                   (dialogInterface, i) -> dialogInterface.dismiss()).show();
    }

    @Override
    public void onItemSelected(CloseableItemData selectedChannel) {
        // A single selected channel is wrapped in a one-element list, because the presenter takes
        // a list.
        List<CloseableItemData> selectedChannelArray = new ArrayList<>();
        selectedChannelArray.add(selectedChannel);
        presenter.setChannels(toChannels(selectedChannelArray));
        stackHelper.popBackStack();
    }

    @Override
    public void setProgressVisible(boolean visible) {
        // While work is in progress the done action is disabled, and the delete button is swapped
        // for the spinner, so the same request cannot be sent twice.
        Menu menu = getOptionsMenu();
        if (menu != null) {
            MenuItem doneMenuItem = menu.findItem(R.id.scCal_action_done);
            if (doneMenuItem != null) {
                doneMenuItem.setEnabled(!visible);
            }
        }

        if (visible) {
            deleteButton.setVisibility(View.GONE);
            progressSpinner.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
            progressSpinner.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPrivateType() {
        CalendarDataProvider dataProvider = (CalendarDataProvider) getActivity();
        typeActionButton.setText(SCEventType.PRIVATE.getTextResource());
        inviteGroup.setVisibility(View.VISIBLE);
        int userCount = invitees.size();
        // Zero uses its own string instead of the plural resource, so "none selected" can be
        // worded separately.
        String text = userCount == 0 ? getString(R.string.scCal_noMembersSelected) : getResources().getQuantityString(R.plurals.scCal_someMembersSelected, userCount, userCount);

        inviteActionButton.setText(text);
        inviteView.setOnClickListener((view) -> onUsersClick(dataProvider, view));
    }

    @Override
    public void showChannelType() {
        CalendarDataProvider dataProvider = (CalendarDataProvider) getActivity();
        typeActionButton.setText(SCEventType.CHANNEL.getTextResource());
        inviteGroup.setVisibility(View.VISIBLE);

        int channelCount = presenter.getChannels().size();
        // Same pattern as the member count: zero has a dedicated text, and other counts use
        // plurals.
        CharSequence text = channelCount == 0 ? getText(R.string.scCal_noChannelSelected) : getResources().getQuantityString(R.plurals.scCal_someChannelsSelected, channelCount, channelCount);

        inviteActionButton.setText(text);
        inviteView.setOnClickListener((view) -> onChannelsClick(dataProvider, view));
    }

    @Override
    public void showError(String errorMsg) {
        // The error dialog can be cancelled and has no follow-up action.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.scCal_error)
                .setMessage(errorMsg)
                .setCancelable(true)
                .setPositiveButton(R.string.scCal_ok, (dialogInterface, i) -> {
                })
                .show();
    }

    @Override
    public void showCompanyType() {
        typeActionButton.setText(SCEventType.COMPANY.getTextResource());
        // Company appointments have no invitees, so the whole invite group is hidden.
        inviteGroup.setVisibility(View.GONE);
    }

    @Override
    public int getTitleResId() {
        return R.string.scCal_editEvent;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        this.selectDataFragment = new SelectDataFragment();
        View v = inflater.inflate(R.layout.appointment_edit_fragment, container, false);

        inviteActionButton = v.findViewById(R.id.scCal_inviteActionButton);
        inviteLabel = v.findViewById(R.id.scCal_inviteLabel);
        inviteView = v.findViewById(R.id.scCal_inviteView);
        inviteGroup = v.findViewById(R.id.scCal_groupInvite);
        repeatView = v.findViewById(R.id.scCal_repeatView);
        beginDateButton = v.findViewById(R.id.scCal_beginDateButton);
        endDateText = v.findViewById(R.id.scCal_tvEndDate);
        beginTimeButton = v.findViewById(R.id.scCal_beginTimeButton);
        endTimeButton = v.findViewById(R.id.scCal_tvEndTime);
        repeatActionButton = v.findViewById(R.id.scCal_repeatActionButton);
        titleEditText = v.findViewById(R.id.scCal_titleEditText);
        locationEditText = v.findViewById(R.id.scCal_locationEditText);
        noteEditText = v.findViewById(R.id.scCal_noteEditText);
        alldaySwitch = v.findViewById(R.id.scCal_alldaySwitch);
        deleteButton = v.findViewById(R.id.scCal_deleteButton);
        repeatUntilButton = v.findViewById(R.id.scCal_repeatUntilButton);
        typeActionButton = v.findViewById(R.id.scCal_typeActionButton);
        progressSpinner = v.findViewById(R.id.scCal_create_spinner);
        repeatUntilButton.setOnClickListener(v1 -> onRepeatUntilClick(v1));
        this.repeatUntilCalendar = null;

        //set beginCalendar & endCalendar
        this.beginCalendar = Calendar.getInstance();
        this.endCalendar = Calendar.getInstance();

        // Date, time, all-day and repeat listeners are attached only when arguments exist. Without
        // arguments the fragment leaves the back stack below.
        if (getArguments() != null) {
            alldaySwitch.setOnCheckedChangeListener(
                    (compoundButton, isChecked) -> onAllDayChanged(compoundButton, isChecked));
            beginDateButton.setOnClickListener(v1 -> onBeginDateClick(v1));
            endDateText.setOnClickListener(v12 -> onEndDateClick(v12));
            beginTimeButton.setOnClickListener(v13 -> onBeginTimeClick(v13));
            endTimeButton.setOnClickListener(v14 -> onEndTimeClick(v14));
            repeatView.setOnClickListener(v15 -> onRepeatClick(v15));
            // Passes the arguments bundle itself to onSaveInstanceState, so the fragment's state
            // is written into it.
            onSaveInstanceState(getArguments());
        }

        // change spinner color
        if (getContext() != null) {
            // setIndeterminateTintList exists only from Lollipop (API 21), so older devices tint a
            // wrapped copy of the drawable instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Drawable wrapDrawable = DrawableCompat.wrap(progressSpinner.getIndeterminateDrawable());
                DrawableCompat
                        .setTint(wrapDrawable, ContextCompat.getColor(getContext(), R.color.scCal_ColorAccent));
                progressSpinner.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
            } else {
                progressSpinner.setIndeterminateTintList(ColorStateList
                                                                 .valueOf(ContextCompat
                                                                                  .getColor(getContext(), R.color.scCal_ColorAccent)));
            }
        }
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService("input_method");
        imm.showSoftInput(noteEditText, 0);

        // init Presenter
        if (getArguments() != null) {
            // The appointment is read from the "appointment" argument as a Serializable.
            presenter = EditAppointmentPresenter.getInstance(this, ((SCCalendarActivity) getActivity())
                    .getCommandFactory());
            Appointment appointment = (Appointment) getArguments().getSerializable("appointment");
            loadAppointment(appointment);
        } else {
            stackHelper.popBackStack();
        }


        // setup onclick listeners
        deleteButton.setOnClickListener(v16 -> onDeleteClick(v16));
        return v;
    }

    @Override
    public void onDetach() {
        // The presenter and view references are dropped here, so onResume must be able to create a
        // new presenter.
        presenter.detachView();
        presenter = null;
        inviteActionButton = null;
        inviteView = null;
        repeatView = null;
        beginDateButton = null;
        endDateText = null;
        beginTimeButton = null;
        endTimeButton = null;
        repeatActionButton = null;
        titleEditText = null;
        locationEditText = null;
        noteEditText = null;
        alldaySwitch = null;
        deleteButton = null;
        beginCalendar = null;
        endCalendar = null;
        stackHelper = null;
        selectDataFragment = null;

        super.onDetach();
    }

    @Override
    public void onPause() {
        // The current input is passed to the presenter whenever the fragment pauses, so edits
        // survive leaving the screen.
        submitForm();
        super.onPause();
    }

    @Override
    public void onResume() {
        // The origin id and the current fragment id are set to the same value for this screen.
        StaticValues.createOriginId = 14;
        super.onResume();
        stackHelper = ((SCCalendarActivity) getActivity()).getFragmentStackHelper();

        // Recreates the presenter if it is missing and refills the view from the argument
        // appointment.
        if (presenter == null) {
            Appointment appointment = (Appointment) getArguments().getSerializable("appointment");
            presenter = EditAppointmentPresenter.getInstance(this, ((SCCalendarActivity) getActivity())
                    .getCommandFactory());
            presenter.setAppointment(appointment);
        }
        presenter.populateView();

        ((SCCalendarActivity) getActivity()).setCurrentFragmentId(14);
    }

    @Override
    public int getMenuResId() {
        return R.menu.menu_edit;
    }

    @Override
    public int getNavigationIconResId() {
        return R.drawable.sc_back_arrow;
    }

    @Override
    public void onAppointmentSaved(Appointment appointment) {
        stackHelper.popBackStack();
    }




    @Override
    public boolean hasMenu() {
        return true;
    }

    @Override
    public void onAppointmentDeleted() {
        // After a delete, two entries are popped from the back stack instead of one.
        stackHelper.popTimes(2);
    }

}
