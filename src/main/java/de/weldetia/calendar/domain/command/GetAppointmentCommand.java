/*
 * Works out the current user's role in an appointment once the repository delivers the user. A
 * matching creator id gives CREATOR. Otherwise the invitations are scanned, and the status of the
 * invitation whose invitee id matches is used. The result is PENDING when the list is null or
 * nothing matches.
 */
package de.weldetia.calendar.domain.command;

import de.weldetia.calendar.domain.IEventRepository;
import de.weldetia.calendar.entity.Appointment;
import de.weldetia.calendar.entity.SCInvitation;
import de.weldetia.calendar.entity.SCInvitation.SCInvitationType;
import de.weldetia.calendar.entity.mapper.AppointmentMapper;

import io.reactivex.Single;

public class GetAppointmentCommand extends RepositoryCommand {
    private AppointmentMapper appointmentMapper;

    public GetAppointmentCommand(AppointmentMapper appointmentMapper, IEventRepository repository) {
        super(repository);
        this.appointmentMapper = appointmentMapper;
    }

    public Single<SCInvitationType> getInvitationType(Appointment appointment) {
        return repository.getCurrentUser()
                .map(user -> {

                    SCInvitationType type = SCInvitationType.PENDING;


                    if (appointment.getCreator().getId() == user.getId()) {
                        type = SCInvitationType.CREATOR;
                    }
                    /*
                     * Not the creator: take the status of the user's invitation
                     */
                    else if (appointment.getInvitedUsers() != null) {
                        // If several invitations name the user as invitee, the last one in list
                        // order wins, because the loop keeps overwriting type.
                        for (SCInvitation scInvitation : appointment.getInvitedUsers()) {

                            if (scInvitation.getInvitee().getId() == user.getId()) {
                                type = scInvitation.getStatus();
                            }
                        }
                    }

                    return type;

                });
    }

}
