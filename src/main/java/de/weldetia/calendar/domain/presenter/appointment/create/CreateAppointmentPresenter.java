/*
 * Holds the draft of a new appointment in a single process-wide presenter and turns it into a
 * create request. The view pushes form input through updateFromInput, and the selected channels
 * and users through their setters. saveAppointment then validates the draft, rebuilds invitations,
 * widens all-day times and runs the command's Single on a background scheduler. Results come back
 * on the given UI scheduler: success resets the draft, and errors go either to a time-conflict
 * prompt or to a plain message. The instance outlives views, so callers attach and detach the view
 * around its lifecycle, and the async callbacks check for a detached view.
 */
package de.weldetia.calendar.domain.presenter.appointment.create;

import de.weldetia.calendar.CommandFactory;
import de.weldetia.calendar.R;
import de.weldetia.calendar.domain.command.CreateAppointmentCommand;
import de.weldetia.calendar.domain.utils.EventValidator;
import de.weldetia.calendar.entity.Appointment;
import de.weldetia.calendar.entity.CloseableItemData;
import de.weldetia.calendar.entity.SCChannel;
import de.weldetia.calendar.entity.SCEventRepeat;
import de.weldetia.calendar.entity.SCEventType;
import de.weldetia.calendar.entity.SCInvitation;
import de.weldetia.calendar.entity.SCUser;
import de.weldetia.calendar.ui.appointment.create.CreateAppointmentFragment;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CreateAppointmentPresenter {

    private final String logTag = "CreatePresenter";
    /**
     * Single shared instance created by getInstance; it keeps the draft across view recreations.
     */
    private static CreateAppointmentPresenter instance;
    /**
     * Null between detachView and attachView; the validation paths in saveAppointment and
     * populateView use it without a null check.
     */
    private CreateAppointmentView view;
    private Appointment appointment;
    private List<SCChannel> channels;
    private List<SCUser> users;
    private CreateAppointmentCommand command;
    private CommandFactory commandFactory;
    /**
     * Set by reset so that the next updateFromInput call is dropped once, leaving the fresh draft
     * untouched.
     */
    private boolean ignoreNextChange = false;
    /**
     * Scheduler used to subscribe to the create request; while it is null, saveAppointment uses
     * Schedulers.io().
     */
    private Scheduler subscribeScheduler;
    private EventValidator validator;

    /**
     * Collects each item's id in list order; the list must not be null, and an empty list gives an
     * empty result.
     */
    private List<Long> extractIds(List<? extends CloseableItemData> items) {
        List<Long> ids = new ArrayList<>();
        for (CloseableItemData item : items) {
            ids.add(item.getId());
        }
        return ids;
    }

    /**
     * Used only by getInstance; it takes the command from the factory and keeps the factory so
     * that saveAppointment can fetch a command when the field is null.
     */
    private CreateAppointmentPresenter(CreateAppointmentView view, CommandFactory commandFactory) {
        this(view, commandFactory.getCreateAppointmentCommand(), new EventValidator());
        this.commandFactory = commandFactory;
    }

    /**
     * Starts with an empty Appointment and empty channel and user lists; commandFactory stays null
     * on this path.
     */
    public CreateAppointmentPresenter(CreateAppointmentView view, CreateAppointmentCommand command, EventValidator validator) {
        appointment = new Appointment();
        channels = new ArrayList<>();
        users = new ArrayList<>();
        this.view = view;
        this.command = command;
        this.validator = validator;
    }


    /**
     * The first call builds the instance from the factory; later calls ignore the factory and only
     * attach the new view, so the draft, channels and users survive.
     */
    public static CreateAppointmentPresenter getInstance(CreateAppointmentView view, CommandFactory commandFactory){
        if (instance == null){
            instance = new CreateAppointmentPresenter(view, commandFactory);
        }else {
            instance.attachView(view);
        }
        return instance;
    }

    // region methoden

    private void showProgress(Disposable disposable) {
        // Runs through doOnSubscribe, so the indicator appears when the request is subscribed; the
        // Disposable is accepted only to fit that callback and is not kept.
        if (view != null){
            view.setProgressVisible(true);
        }
    }

    /**
     * Each validation failure shows a message and returns before any request is made;
     * acceptTimeConflicts is passed unchanged to the command.
     */
    public void saveAppointment(Scheduler uiThread, boolean acceptTimeConflicts) {
        // An all-day appointment skips the range check here, because its times are normalized to
        // start and end of day further down and checked after that.
        if(!validator.isValidRange(appointment.getStart(), appointment.getEnd()) && !(appointment.isAllDay()) ) {
            // The cast requires the view to be a CreateAppointmentFragment, which supplies the
            // localized text.
            view.showError(((CreateAppointmentFragment) view).getString(R.string.scCal_error_start_after_end));
            return;
        }

        // A CHANNEL appointment needs at least one channel; getChannels must not return null here.
        if(appointment.getType() == SCEventType.CHANNEL && appointment.getChannels().isEmpty()) {
            view.showError(((CreateAppointmentFragment) view).getString(R.string.scCal_error_no_channel_selected));
            return;
        }

        if(command == null) {
            command = commandFactory.getCreateAppointmentCommand();
        }

        // A non-repeating appointment always gets repeatEnd -1, whatever updateFromInput stored.
        if(appointment.getRepeat() == SCEventRepeat.NONE) {
            appointment.setRepeatEnd(-1);
        }

        // Invitations are rebuilt from users on every save, so repeated saves do not duplicate
        // them; each one is PENDING with a null first argument.
        if (appointment.getInvitedUsers() == null) {
            appointment.setInvitedUsers(new ArrayList<SCInvitation>());
        } else {
            appointment.getInvitedUsers().clear();
        }
        for (int i = 0; i < users.size(); i++) {
            appointment.getInvitedUsers().add(new SCInvitation(null, users.get(i), SCInvitation.SCInvitationType.PENDING));
        }

        // Hour and minute are set in the default time zone, while seconds and milliseconds keep
        // their old values; for example, start 18:00:30 and end 09:15:10 on the same day become
        // 00:00:30 and 23:59:10 before the check below.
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
            if (!validator.isValidRange(appointment.getStart(), appointment.getEnd())) {
                view.showError(((CreateAppointmentFragment) view).getString(R.string.scCal_error_start_after_end));
                return;
            }
        }

        Single<Appointment> observable = command.createAppointment(appointment, acceptTimeConflicts);
        // Work runs on subscribeScheduler or io(), results arrive on uiThread, and the progress
        // indicator is shown when the subscription starts.
        observable.subscribeOn(subscribeScheduler != null ? subscribeScheduler : Schedulers.io())
                .observeOn(uiThread)
                .doOnSubscribe(this::showProgress)
                .subscribe(new SingleObserver<Appointment>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable disposable) {
                    }

                    @Override
                    public void onSuccess(@io.reactivex.annotations.NonNull Appointment appointment) {
                        // reset runs before the view check, so the draft is cleared and the next
                        // form change is ignored even when no view is attached.
                        CreateAppointmentPresenter.this.reset();
                        if(view != null) {
                            view.setProgressVisible(false);
                            view.onAppointmentSaved();
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        if(view != null) {
                            view.setProgressVisible(false);
                            // Compares against the exact message that OnTimeConflictException
                            // passes to its superclass; any other message, null included, goes to
                            // showError.
                            if ("Im gewa\u0308hlten Zeitraum wurde bereits ein anderer Termin eingestellt".equals(e.getMessage())) {
                                view.showTimeConflict();
                            } else {
                                view.showError(e.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Copies every form field into the draft, unless the flag armed by reset is pending, in which
     * case this one call is discarded and the flag is cleared.
     */
    public void updateFromInput(String title, String location, boolean allDay, long startDate, long endDate, SCEventType type, SCEventRepeat repeat, String text, long repeatEnd, boolean noNotification) {
        if (ignoreNextChange) {
            ignoreNextChange = false;
            return;
        }

        appointment.setRepeatEnd(repeatEnd);
        appointment.setTitle(title);
        appointment.setLocation(location);
        appointment.setAllDay(allDay);
        appointment.setStart(startDate);
        appointment.setEnd(endDate);
        appointment.setType(type);
        appointment.setDescription(text);
        appointment.setRepeat(repeat);

        // Channels are applied only for a CHANNEL type with a non-empty selection; otherwise the
        // draft keeps the channels it already had.
        if (channels != null && !channels.isEmpty() && type == SCEventType.CHANNEL) {
            appointment.setChannels(channels);
        }

        appointment.setNoNotification(noNotification);

    }

    /**
     * Only clears the view; callbacks that arrive afterwards skip the view.
     */
    public void detachView(){
        view = null;
    }

    public void attachView(CreateAppointmentView view){
        this.view = view;
    }

    /**
     * Keeps a reference to the given list rather than a copy; reset later clears that same list.
     */
    public void setChannels(List<SCChannel> channels) {
        this.channels = channels;
    }

    /**
     * Like setChannels, the list is held by reference and cleared by reset.
     */
    public void setUsers(List<SCUser> users) {
        this.users = users;
    }

    public List<SCChannel> getChannels() {
        return channels;
    }

    public List<Long> getChannelIds() {
        return extractIds(getChannels());
    }

    public List<SCUser> getUsers() {
        return users;
    }

    public List<Long> getUserIds() {
        return extractIds(getUsers());
    }

    /**
     * Clears both selections in place, starts a new draft and arms ignoreNextChange.
     */
    public void reset() {
        channels.clear();
        users.clear();
        appointment = new Appointment();
        ignoreNextChange = true;
    }


    /**
     * Pushes the draft to the view, then selects the type display; a null type or any type other
     * than the three listed selects none. Requires an attached view.
     */
    public void populateView() {
        view.showAppointment(
                appointment.getTitle(),
                appointment.getLocation(),
                appointment.isAllDay(),
                appointment.getStart(),
                appointment.getEnd(),
                appointment.getType(),
                appointment.getRepeat(),
                appointment.getInvitedUsers(),
                appointment.getDescription(),
                appointment.getRepeatEnd());

        if(appointment.getType() == SCEventType.CHANNEL){
            view.showChannelType();
        } else if (appointment.getType() == SCEventType.COMPANY) {
            view.showCompanyType();
        } else if (appointment.getType() == SCEventType.PRIVATE){
            view.showPrivateType();
        }
    }

    // endregion
}
