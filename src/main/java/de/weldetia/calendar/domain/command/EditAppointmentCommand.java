/*
 * Updates an appointment, optionally refusing when it overlaps other events, and records the
 * user's answer to an invitation. editAppointment loads events within bounds derived by
 * AppointmentTimeHelper and asks the validator about conflicts, passing the edited appointment
 * itself. A conflict fails the Single with OnTimeConflictException. Otherwise, or when the check
 * is skipped, it fetches the current user, stamps that user as inviter on every invitation, sends
 * the mapped event to the repository and maps the result back. respondToInvitation pairs the
 * repository's answer with the user's role in the updated appointment.
 */
package de.weldetia.calendar.domain.command;

import androidx.core.util.Pair;

import de.weldetia.calendar.domain.IEventRepository;
import de.weldetia.calendar.domain.command.exception.OnTimeConflictException;
import de.weldetia.calendar.domain.utils.AppointmentTimeHelper;
import de.weldetia.calendar.domain.utils.EventValidator;
import de.weldetia.calendar.entity.Appointment;
import de.weldetia.calendar.entity.SCEvent;
import de.weldetia.calendar.entity.SCInvitation;
import de.weldetia.calendar.entity.SCInvitation.SCInvitationType;
import de.weldetia.calendar.entity.SCRespondStatus;
import de.weldetia.calendar.entity.SCUser;
import de.weldetia.calendar.entity.mapper.AppointmentMapper;
import de.weldetia.calendar.entity.mapper.SCEventMapper;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.ArrayList;

public class EditAppointmentCommand extends RepositoryCommand {
    private String tag = getClass().getName();
    private SCEventMapper eventMapper;
    private AppointmentMapper appointmentMapper;
    private EventValidator eventValidator;

    public EditAppointmentCommand(IEventRepository repo, SCEventMapper eventMapper, AppointmentMapper appointmentMapper, EventValidator eventValidator) {
        super(repo);
        this.eventMapper = eventMapper;
        this.appointmentMapper = appointmentMapper;
        this.eventValidator = eventValidator;
    }

    /**
     * The user is fetched first because prepareUpdate needs it to set the inviters. The event
     * returned by the repository is then mapped back to an Appointment.
     */
    private Single<Appointment> updateAppointment(Appointment appointment) {
        return repository.getCurrentUser()
                .flatMap(user -> prepareUpdate(appointment, user))
                .map(this::toAppointment);
    }

    private SingleSource<Boolean> checkTimeConflict(Appointment appointment, ArrayList<SCEvent> events) {
        // checks for time conflicts with the loaded events, passing the edited appointment itself
        return Single.just(eventValidator.hasConflict(
                appointment.getStart(),
                appointment.getEnd(),
                events,
                appointment
        ));
    }

    /**
     * This runs inside a flatMap lambda, so RxJava turns the thrown exception into the Single's
     * error instead of letting it escape to the caller.
     */
    private SingleSource<Appointment> updateIfNoConflict(Appointment appointment, Boolean conflict) throws OnTimeConflictException {
        if (conflict) {
            throw new OnTimeConflictException();
        } else {
            return updateAppointment(appointment);
        }
    }

    /**
     * Mutates the caller's invitation objects in place before mapping. A null invitation list is
     * skipped and the event is sent as it is.
     */
    private SingleSource<SCEvent> prepareUpdate(Appointment appointment, SCUser user) {
        /*
         * Set the current user as inviter of every invitation before updating
         */
        if (appointment.getInvitedUsers() != null)
            for (SCInvitation scInvitation : appointment.getInvitedUsers()) {
                scInvitation.setInviter(user);
            }

        return repository.updateEvent(eventMapper.toSCEvent(appointment));
    }

    private Appointment toAppointment(SCEvent event) {
        return appointmentMapper.toAppointment(event);
    }

    /**
     * Performs the same mapping as toAppointment; it serves the response path.
     */
    private Appointment toAppointmentForResponse(SCEvent event) {
        return appointmentMapper.toAppointment(event);
    }

    /**
     * When skipConflictCheck is true, no events are loaded. Otherwise bounds[0] and bounds[1] are
     * passed as the from and until values.
     */
    public Single<Appointment> editAppointment(Appointment appointment, boolean skipConflictCheck) {

        if (skipConflictCheck) {
            return updateAppointment(appointment);
        }

        long[] bounds = AppointmentTimeHelper.getYearBounds(appointment);

        return repository.getEvents(bounds[0], bounds[1])
                .flatMap(events -> checkTimeConflict(appointment, events))
                .flatMap(conflict -> updateIfNoConflict(appointment, conflict));
    }


    public Observable<Pair<Appointment, SCInvitationType>> respondToInvitation(Appointment appointment,
            SCRespondStatus answerStatus) {
        Single<Appointment> answerStatusMono = repository.respondToEvent(appointment.getId(), answerStatus)
                .map(this::toAppointmentForResponse);

        Single<SCUser> userMono = repository.getCurrentUser();

        // zip emits one pair only after both the response and the user arrive. If either one
        // fails, the Observable fails.
        return Observable.zip(answerStatusMono.toObservable(), userMono.toObservable(),
                (updatedAppointment, user) -> {

                    SCInvitationType type = SCInvitationType.PENDING;

                    if (updatedAppointment.getInvitedUsers() != null) {
                        // Later invitations overwrite earlier matches. For example, if the user is
                        // the inviter on the first invitation and the invitee on the second, the
                        // result is the second invitation's status, not CREATOR. With no match, or
                        // a null list, the type stays PENDING.
                        for (SCInvitation scInvitation : updatedAppointment.getInvitedUsers()) {

                            if (scInvitation.getInviter().getId() == user.getId()) {
                                type = SCInvitationType.CREATOR;
                            } else if (scInvitation.getInvitee().getId() == user.getId()) {
                                type = scInvitation.getStatus();
                            }
                        }
                    }

                    return Pair.create(updatedAppointment, type);
                });
    }
}
