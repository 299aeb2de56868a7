/*
 * Builds a new Appointment from an SCEvent. The constructor receives start, end, creation time,
 * description, name and id in that positional order. The remaining event fields are then
 * transferred one by one through setters on the new object, and the event itself is only read.
 */
package de.weldetia.calendar.entity.mapper;

import de.weldetia.calendar.entity.Appointment;
import de.weldetia.calendar.entity.SCEvent;

public class AppointmentMapper {

    public Appointment toAppointment(SCEvent event) {
        Appointment appointment = new Appointment(
                event.getStart(),
                event.getEnd(),
                event.getCreated(),
                event.getDescription(),
                event.getName(),
                event.getId());
        appointment.setLocation(event.getLocation());
        appointment.setAllDay(event.isAllDay());
        appointment.setType(event.getType());
        appointment.setRepeating(event.isPrivate());
        appointment.setCreator(event.getCreator());
        appointment.setChannels(event.getChannels());
        appointment.setSynced(event.isSynced());
        appointment.setRepeat(event.getRepeat());
        appointment.setRepeatEnd(event.getRepeatEnd());
        appointment.setInvitedUsers(event.getInvitedUsers());
        appointment.setLastModified(event.getLastModified());
        appointment.setModifier(event.getModifier());
        appointment.setNoNotification(event.isNoNotification());
        return appointment;
    }
}
