/*
 * Static helpers that turn an appointment's start and end millisecond times into Calendars in the
 * default time zone. From these they read the day of year, or decide whether a given day is
 * neither the start day nor the end day of a multi-day appointment.
 */
package de.weldetia.calendar.util;

import androidx.core.util.Pair;

import de.weldetia.calendar.entity.Appointment;

import java.util.Calendar;

public class AppointmentUtils
{

    /**
     * Example: a multi-day appointment from day 40 to day 42 gives true for 41, false for 40 and
     * 42, and also true for 50, because only equality with the two ends is tested; single-day
     * appointments always give false, and years are not compared.
     */
    public static boolean isOutsideDay(Appointment appointment, int dayOfYear)
    {
        if (appointment.isMultiDay())
        {
            int today = dayOfYear;
            int startDayOfYear = getStartDayOfYear(appointment);
            int endDayofYear = getEndDayOfYear(appointment);

            return startDayOfYear != today && endDayofYear != today;
        }
        else
        {
            return false;
        }
    }


    /**
     * Two separate Calendar instances, so changing one does not move the other.
     */
    public static Pair<Calendar, Calendar> getDateRange(Appointment appointment)
    {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(appointment.getStart());

        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(appointment.getEnd());

        return Pair.create(start, end);
    }


    public static int getEndDayOfYear(Appointment appointment)
    {
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(appointment.getEnd());
        return end.get(Calendar.DAY_OF_YEAR);
    }


    public static int getStartDayOfYear(Appointment appointment)
    {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(appointment.getStart());
        return start.get(Calendar.DAY_OF_YEAR);
    }
}
