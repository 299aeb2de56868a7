/*
 * Converts an Appointment into a new SCEvent. Almost every field goes into one large positional
 * constructor; the private flag is then set, and the channels are set when they are present.
 * Repeat data is adjusted on the way, so a non-repeating appointment yields a repeat end of 0L.
 */
package de.weldetia.calendar.entity.mapper;

import de.weldetia.calendar.entity.Appointment;
import de.weldetia.calendar.entity.SCEvent;
import de.weldetia.calendar.entity.SCEventRepeat;

public class SCEventMapper {

    public SCEvent toSCEvent(Appointment appointment) {
        // Example: an appointment with repeat NONE and a stored repeat end still produces an
        // SCEvent whose repeat end is 0L. Any other repeat value passes the stored end through
        // unchanged.
        SCEvent scevent = new SCEvent(appointment.getCreator(),
                appointment.getId(),
                0,
                appointment.getRepeat() != SCEventRepeat.NONE
                        ? appointment.getRepeatEnd()
                        : 0L,
                appointment.getStart(),
                appointment.getEnd(),
                appointment.getCreated(),
                appointment.getTitle(),
                appointment.getDescription(),
                appointment.getLocation(),
                appointment.isDeleted(),
                appointment.isAllDay(),
                appointment.isRepeating(),
                appointment.getType(),
                appointment.getInvitedUsers(),
                appointment.getRepeat(),
                appointment.getLastModified(),
                appointment.getModifier(),
                appointment.isNoNotification());
        scevent.setPrivate(appointment.getRepeat() != SCEventRepeat.NONE);
        // A null channel list is skipped, which leaves the SCEvent with whatever channel value its
        // constructor set.
        if (appointment.getChannels() != null){
            scevent.setChannels(appointment.getChannels());
        }
        return scevent;
    }

}
