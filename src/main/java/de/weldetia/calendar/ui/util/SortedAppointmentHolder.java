/*
 * Groups appointments by day of month or by week of year and returns each group sorted by start
 * time. indexByMonth or indexByWeek must run first: each builds a fresh map through
 * AppointmentDateResolver. getAppointmentsForDay reads that map without a null check, while hasDay
 * tolerates a holder that has not been indexed. A multi-day appointment is stored under every
 * index it covers.
 */
package de.weldetia.calendar.ui.util;

import androidx.annotation.NonNull;

import de.weldetia.calendar.entity.Appointment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SortedAppointmentHolder {
    private String logTag = "SortedAppointmentHolder";
    private AppointmentDateResolver dateResolver;
    /**
     * Keys are zero-based day indices or week numbers, depending on the last index call;
     * LinkedHashMap keeps keys in first-seen order.
     */
    private Map<Integer, List<Appointment>> appointmentsByDay;

    public SortedAppointmentHolder(AppointmentDateResolver dateResolver) {
        this.dateResolver = dateResolver;
    }

    /**
     * Creates the list for a new index on first use; putting back an existing list leaves the map
     * unchanged.
     */
    private void addAppointment(int dateIndex, Appointment appointment) {
        List<Appointment> appointments = this.appointmentsByDay.get(dateIndex);
        if (appointments == null) {
            appointments = new ArrayList<>();
        }
        appointments.add(appointment);
        this.appointmentsByDay.put(dateIndex, appointments);
    }

    public boolean hasDay(int dayIndex) {
        return this.appointmentsByDay != null && this.appointmentsByDay.get(dayIndex) != null;
    }

    /**
     * Gets the appointments for an index, sorted by start time.
     *
     * <p>
     * For the month: The first day of the month is 0, since it is used as an index in an array
     */
    @NonNull
    public List<Appointment> getAppointmentsForDay(int dayOfMonthAsIndex) {
        List<Appointment> appointments = this.appointmentsByDay.get(dayOfMonthAsIndex);
        if (appointments != null) {
            // Sorts the stored list in place and returns it, so changes made by the caller alter
            // the index; equal start times keep their insertion order because Collections.sort is
            // stable.
            Collections.sort(appointments, (appointment, other) -> {
                long start = appointment.getStart();
                long otherStart = other.getStart();
                return Long.compare(start, otherStart);
            });
            return appointments;
        }
        // A fresh empty list for days without appointments.
        return new ArrayList<>();
    }

    @NonNull
    public List<Appointment> getAppointmentsForDayInMonth(int dayOfMonthAsIndex, int monthIndex) {
        List<Appointment> appointmentsForDay = getAppointmentsForDay(dayOfMonthAsIndex);
        List<Appointment> appointments = new ArrayList<>();
        for (Appointment appointmentForDay : appointmentsForDay) {
            // Keeps only appointments whose zero-based start day equals monthIndex - 1, e.g.
            // monthIndex 5 keeps those starting on the 5th (index 4).
            if (this.dateResolver.getStartDayIndex(appointmentForDay) == (monthIndex - 1)) {
                appointments.add(appointmentForDay);
            }
        }
        return appointments;
    }

    /**
     * Indexes the appointments by their days in the given month
     *
     * @param appointments list of appointments to index
     * @param monthIndex   month as given by Calendar.MONTH
     */
    public void indexByMonth(List<Appointment> appointments, int monthIndex) {
        appointmentsByDay = new LinkedHashMap<>();
        for (Appointment appointment : appointments) {
            List<Integer> daysInMonth = this.dateResolver.getDaysInMonth(appointment, monthIndex);
            for (Integer day : daysInMonth) {
                addAppointment(day, appointment);
            }
        }
    }

    public void indexByWeek(List<Appointment> appointments) {
        appointmentsByDay = new LinkedHashMap<>();
        for (Appointment appointment : appointments) {
            for (Integer week : this.dateResolver.getWeekNumbers(appointment)) {
                addAppointment(week, appointment);
            }
        }
    }
}
