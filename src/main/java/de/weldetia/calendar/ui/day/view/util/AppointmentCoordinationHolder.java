/*
 * Records the rectangle each appointment was drawn in, and maps a point such as a touch back to
 * its appointment by scanning the rectangles in the order they were added.
 */
package de.weldetia.calendar.ui.day.view.util;

import de.weldetia.calendar.entity.Appointment;

import java.util.ArrayList;
import java.util.List;

public class AppointmentCoordinationHolder {
    private List<AppointmentBounds> bounds = new ArrayList<>();

    public void add(float left, float right, float top, float bottom, Appointment appointment) {
        AppointmentBounds ab = new AppointmentBounds(left, right, top, bottom, appointment);
        if(!bounds.contains(ab))
            bounds.add(ab);
    }

    /**
     * Edges are inclusive. Where rectangles overlap, the earliest added match wins, and null means
     * no rectangle contains the point.
     */
    public Appointment findAppointmentAt(float x, float y) {
        for (AppointmentBounds b : bounds) {
            if (x >= b.getLeft() && x <= b.getRight() &&
                    y >= b.getTop() && y <= b.getBottom())
                return b.getAppointment();
        }
        return null;
    }

    /**
     * Holds one appointment and its edges in whatever coordinates the caller passed to add. A
     * rectangle given with left greater than right, or top greater than bottom, can never be hit.
     */
    private class AppointmentBounds {
        private float left;
        private float right;
        private float top;
        private float bottom;

        private Appointment appointment;

        private AppointmentBounds(float left, float right, float top, float bottom, Appointment appointment) {

            this.left = left;
            this.right = right;
            this.top = top;
            this.bottom = bottom;
            this.appointment = appointment;
        }

        public Appointment getAppointment() {
            return appointment;
        }

        public float getRight() {
            return right;
        }

        public float getBottom() {
            return bottom;
        }

        public float getLeft() {
            return left;
        }

        public float getTop() {
            return top;
        }
    }
}
