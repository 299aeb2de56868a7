/*
 * Decides whether the start/end intervals of two appointments intersect.
 */
package de.weldetia.calendar.ui.day.view.util;

import de.weldetia.calendar.entity.Appointment;

public class AppointmentConflictValidator {
    /**
     * All bounds are inclusive, so appointments that only touch count as overlapping; for example,
     * 9–10 and 10–11 match the second clause.
     */
    public boolean overlaps(Appointment left, Appointment right) {
        return (left.getStart() >= right.getStart() && left.getEnd() <= right.getEnd()) ||
                (left.getEnd() >= right.getStart() && left.getEnd() <= right.getEnd()) ||
                (left.getStart() <= right.getStart() && left.getEnd() >= right.getEnd())||
                (left.getStart() >= right.getStart() && left.getStart() <= right.getEnd());
    }
}
