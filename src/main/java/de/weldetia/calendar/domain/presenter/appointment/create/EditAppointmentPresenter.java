/*
 * Edits or deletes an existing appointment through a single process-wide presenter. setAppointment
 * loads the appointment, its channels and its invitees into presenter state. updateFromInput then
 * applies form changes, and saveAppointment validates, rebuilds invitations, widens all-day times
 * and sends the edit on an io thread, with results delivered on the given UI scheduler.
 * deleteAppointment sends the appointment's id and reports success or failure. The latest
 * subscription is kept so that detachView can dispose it; detachView also drops the commands and
 * validator, which getInstance restores through reinitialize before attaching the next view.
 */
package de.weldetia.calendar.domain.presenter.appointment.create;

import android.util.Log;

import androidx.fragment.app.Fragment;

import de.weldetia.calendar.CommandFactory;
import de.weldetia.calendar.R;
import de.weldetia.calendar.domain.command.DeleteAppointmentCommand;
import de.weldetia.calendar.domain.command.EditAppointmentCommand;
import de.weldetia.calendar.domain.utils.EventValidator;
import de.weldetia.calendar.entity.Appointment;
import de.weldetia.calendar.entity.CloseableItemData;
import de.weldetia.calendar.entity.SCChannel;
import de.weldetia.calendar.entity.SCEventRepeat;
import de.weldetia.calendar.entity.SCEventType;
import de.weldetia.calendar.entity.SCInvitation;
import de.weldetia.calendar.entity.SCUser;
import de.weldetia.calendar.ui.appointment.create.EditAppointmentFragment;

import io.reactivex.Scheduler;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EditAppointmentPresenter {

    /**
     * Shared instance; getInstance reinitializes it on each later call.
     */
    private static EditAppointmentPresenter instance;

    private EditAppointmentView view;
    /**
     * Replaced by setAppointment, and by a fresh empty appointment on reinitialize and
     * resetForNewAppointment.
     */
    private Appointment appointment = new Appointment();
    private List<SCChannel> channels = new ArrayList<>();
    /**
     * setUsers copies into this list and setAppointment merges into it; the list object itself is
     * never replaced.
     */
    private List<SCUser> users = new ArrayList<>();
    private EditAppointmentCommand editCommand;
    private DeleteAppointmentCommand deleteCommand;
    private CommandFactory commandFactory;
    private EventValidator validator;
    /**
     * Latest subscription from a save or delete, disposed by detachView; each new request
     * overwrites it.
     */
    private Disposable disposable;
    private boolean ignoreNextChange = false;
    /**
     * Milliseconds timestamp set at construction and by reinitialize; it is only written to the
     * log in populateView.
     */
    private long lastRefreshTime = 0l;


    /**
     * Collects each item's id in order; the list must not be null.
     */
    private List<Long> extractIds(List<? extends CloseableItemData> items) {
        List<Long> ids = new ArrayList<>();
        for (CloseableItemData item : items) {
            ids.add(item.getId());
        }
        return ids;
    }

    /**
     * Factory path used by getInstance: fetches both commands and keeps the factory for the
     * fallback in saveAppointment.
     */
    private EditAppointmentPresenter(EditAppointmentView view, CommandFactory commandFactory) {
        this(view, commandFactory.getEditAppointmentCommand(), commandFactory.getDeleteAppointmentCommand(), new EventValidator());
        this.commandFactory = commandFactory;
    }

    private EditAppointmentPresenter(EditAppointmentView view, EditAppointmentCommand editCommand, DeleteAppointmentCommand deleteCommand, EventValidator validator) {
        this.view = view;
        this.editCommand = editCommand;
        this.deleteCommand = deleteCommand;
        this.validator = validator;
        this.lastRefreshTime = System.currentTimeMillis();
    }

    /**
     * Order matters here: reinitialize sets view to null, so the new view must be assigned after
     * it. Later calls reset the appointment and the users but keep the channels.
     */
    public static EditAppointmentPresenter getInstance(EditAppointmentView view, CommandFactory commandFactory) {
        if (instance == null) {
            instance = new EditAppointmentPresenter(view, commandFactory);
        } else {
            instance.reinitialize(commandFactory);
            instance.view = view;
        }
        return instance;
    }

    // region methoden

    public void deleteAppointment(Scheduler uiThread) {
        // Progress is shown before subscribing, and every outcome hides it; the view must be
        // attached and must be a Fragment to supply the failure text.
        view.setProgressVisible(true);
        this.deleteCommand.deleteAppointment(appointment.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(uiThread)
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable disposable) {
                        EditAppointmentPresenter.this.disposable = disposable;
                    }

                    @Override
                    public void onSuccess(@io.reactivex.annotations.NonNull Boolean result) {
                        view.setProgressVisible(false);
                        // A false result counts as a failed delete and is shown with a localized
                        // message.
                        if (result) {
                            view.onAppointmentDeleted();
                        } else {
                            view.showError(((Fragment) view).getString(R.string.scCal_onDeleteFailed));
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        view.setProgressVisible(false);
                        view.showError(e.getMessage());
                    }
                });
    }

    public void saveAppointment(Scheduler uiThread, boolean checkConflicts) {
        // Unlike the create flow, the range is checked before all-day widening, so all-day
        // appointments are validated with their times as entered.
        if (!validator.isValidRange(appointment.getStart(), appointment.getEnd())) {
            view.showError(((EditAppointmentFragment) view).getString(R.string.scCal_error_start_after_end));
            return;
        }

        if (appointment.getType() == SCEventType.CHANNEL && appointment.getChannels().isEmpty()) {
            view.showError(((EditAppointmentFragment) view).getString(R.string.scCal_error_no_channel_selected));
            return;
        }

        if (editCommand == null) {
            editCommand = commandFactory.getEditAppointmentCommand();
        }

        // The old invitation list is emptied and replaced, then rebuilt from users as PENDING
        // invitations; getInvitedUsers must not return null here.
        appointment.getInvitedUsers().clear();
        appointment.setInvitedUsers(new ArrayList<SCInvitation>());
        for (int i = 0; i < users.size(); i++) {
            appointment.getInvitedUsers().add(new SCInvitation(null, users.get(i), SCInvitation.SCInvitationType.PENDING));
        }

        // Same widening as the create flow: 00:00 and 23:59 in the default time zone, seconds and
        // milliseconds kept. No range check follows.
        if (appointment.isAllDay()) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(appointment.getStart()));
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            appointment.setStart(calendar.getTimeInMillis());
            calendar.setTime(new Date(appointment.getEnd()));
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            appointment.setEnd(calendar.getTimeInMillis());
        }


        editCommand.editAppointment(appointment, checkConflicts)
                .subscribeOn(Schedulers.io())
                .observeOn(uiThread)
                .subscribe(new SingleObserver<Appointment>() {
                    // Progress appears when the subscription starts, and the disposable is stored
                    // for detachView.
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable disposable) {
                        EditAppointmentPresenter.this.disposable = disposable;
                        view.setProgressVisible(true);
                    }

                    @Override
                    public void onSuccess(@io.reactivex.annotations.NonNull Appointment appointment) {
                        EditAppointmentPresenter.this.view.setProgressVisible(false);
                        // The appointment returned by the command goes to the view; presenter
                        // state is not reset here.
                        EditAppointmentPresenter.this.view.onAppointmentSaved(appointment);
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        EditAppointmentPresenter.this.view.setProgressVisible(false);
                        // Matches the message that OnTimeConflictException sets; anything else
                        // goes to showError.
                        if ("Im gewa\u0308hlten Zeitraum wurde bereits ein anderer Termin eingestellt".equals(e.getMessage())) {
                            view.showTimeConflict();
                        } else {
                            view.showError(e.getMessage());
                        }
                    }
                });
    }

    /**
     * A start or end of 0 means unchanged: startDate 0 keeps the current start, while any non-zero
     * value replaces it. The type is not an input here, so the channel check uses the loaded type.
     */
    public void updateFromInput(
            String title,
            String location,
            boolean allDay,
            long startDate,
            long endDate,
            SCEventRepeat repeat,
            long repeatEnd,
            String text) {
        // Consumes the flag armed by resetForNewAppointment, discarding this one call.
        if (ignoreNextChange) {
            ignoreNextChange = false;
            return;
        }
        appointment.setTitle(title);
        appointment.setLocation(location);
        appointment.setAllDay(allDay);
        appointment.setStart(startDate == 0 ? appointment.getStart() : startDate);
        appointment.setEnd(endDate == 0 ? appointment.getEnd() : endDate);
        appointment.setDescription(text);
        appointment.setRepeat(repeat);
        appointment.setRepeatEnd(repeatEnd);

        if (channels != null && !channels.isEmpty() && appointment.getType() == SCEventType.CHANNEL) {
            appointment.setChannels(channels);
        }
    }

    /**
     * Disposes the pending request so that no callback reaches a later view, then drops the
     * commands and validator. reinitialize must run before saving or deleting again.
     */
    public void detachView() {
        this.view = null;
        if (this.disposable != null && !this.disposable.isDisposed()) {
            this.disposable.dispose();
        }
        this.commandFactory = null;
        this.editCommand = null;
        this.deleteCommand = null;
        this.validator = null;
    }

    /**
     * Restores the commands and validator from the factory and clears the appointment and users;
     * it leaves view null, leaves channels untouched and does not store commandFactory.
     */
    public void reinitialize(CommandFactory commandFactory) {
        this.view = null;
        users.clear();
        this.appointment = new Appointment();
        this.editCommand = commandFactory.getEditAppointmentCommand();
        this.deleteCommand = commandFactory.getDeleteAppointmentCommand();
        this.validator = new EventValidator();
        this.lastRefreshTime = System.currentTimeMillis();
    }

    /**
     * Clears users and starts an empty appointment, leaving channels as they were.
     */
    public void resetForNewAppointment() {
        users.clear();
        appointment = new Appointment();
        ignoreNextChange = true;
    }


    /**
     * Keeps the given appointment itself, adopts its channel list only for the CHANNEL type, and
     * merges its invitees into users, skipping any already present by equals.
     */
    public void setAppointment(Appointment appointment) {
        this.appointment = appointment;
        if (appointment.getType() == SCEventType.CHANNEL) {
            this.channels = appointment.getChannels();
        }
        for (SCInvitation inv : appointment.getInvitedUsers()) {
            if (!this.users.contains(inv.getInvitee())) {
                this.users.add(inv.getInvitee());
            }
        }
    }


    /**
     * Replaces the list reference, unlike setUsers, which copies.
     */
    public void setChannels(List<SCChannel> channels) {
        this.channels = channels;
    }

    public List<Long> getChannelIds() {
        return extractIds(getChannels());
    }

    public List<SCChannel> getChannels() {
        return channels;
    }

    /**
     * Copies the given users into the owned list; the caller's list is not kept.
     */
    public void setUsers(List<SCUser> users) {
        this.users.clear();
        this.users.addAll(users);
    }

    public List<Long> getUserIds() {
        return extractIds(getUsers());
    }

    public List<SCUser> getUsers() {
        return users;
    }

    /**
     * Requires an attached view; any type other than CHANNEL or COMPANY, null included, shows the
     * private type.
     */
    public void populateView() {
        Log.d("EditView", "onResume: " + this.users.size() + " / " + lastRefreshTime);
        view.showAppointment(appointment, users);

        if (appointment.getType() == SCEventType.CHANNEL) {
            view.showChannelType();
        } else if (appointment.getType() == SCEventType.COMPANY) {
            view.showCompanyType();
        } else {
            view.showPrivateType();
        }
    }

    // endregion
}
