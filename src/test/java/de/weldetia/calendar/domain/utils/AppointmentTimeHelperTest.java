/*
 * Unit tests for AppointmentTimeHelper: day, month and year checks, week ranges, the visible and
 * not visible split of a day, filtering sorted by start, and year bounds. Appointments are built
 * from local times made by at(), and days are compared as day of the year in the default time
 * zone.
 */
package de.weldetia.calendar.domain.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.weldetia.calendar.entity.Appointment;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class AppointmentTimeHelperTest {

    /**
     * clear() zeroes every field first, so minutes, seconds and milliseconds are 0 and two calls
     * with the same arguments give equal values, which the year bounds test relies on. month uses
     * Calendar's zero-based constants.
     */
    private static long at(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, 0);
        return calendar.getTimeInMillis();
    }

    private static Appointment appointment(long id, long start, long end) {
        // The id also gives the name, for example "a1" for id 1; the other fields are zero or
        // empty.
        return new Appointment(start, end, 0, "", "a" + id, id);
    }

    private static int dayOfYear(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    @Test
    public void dateAndMonthChecksUseTheAppointmentsInclusiveRange() {
        // The trip runs from March 10 at 09:00 to March 12 at 18:00. Both end days count, the day
        // after does not, and a matching day and month in 2023 fails, so the year is checked too.
        Appointment trip = appointment(1, at(2024, Calendar.MARCH, 10, 9), at(2024, Calendar.MARCH, 12, 18));
        assertTrue(AppointmentTimeHelper.isOnDate(trip, 10, Calendar.MARCH, 2024));
        assertTrue(AppointmentTimeHelper.isOnDate(trip, 12, Calendar.MARCH, 2024));
        assertFalse(AppointmentTimeHelper.isOnDate(trip, 13, Calendar.MARCH, 2024));
        assertFalse(AppointmentTimeHelper.isOnDate(trip, 11, Calendar.MARCH, 2023));
        assertTrue(AppointmentTimeHelper.isInMonthRange(trip, Calendar.MARCH, 2024));
        assertFalse(AppointmentTimeHelper.isInMonthRange(trip, Calendar.APRIL, 2024));
        assertTrue(AppointmentTimeHelper.isInYear(trip, 2024));
        assertFalse(AppointmentTimeHelper.isInYear(trip, 2025));
    }

    @Test
    public void weekRangeCoversEveryWeekOfAMultiDayAppointmentButOnlyTheStartWeekOfASingleDay() {
        // May 1 to May 14 spans the start week and the next; a week three weeks on lies outside.
        // Week numbers come from the default locale.
        long start = at(2024, Calendar.MAY, 1, 9);
        Appointment twoWeeks = appointment(1, start, at(2024, Calendar.MAY, 14, 9));
        Appointment oneDay = appointment(2, start, at(2024, Calendar.MAY, 1, 10));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(start);
        int week = calendar.get(Calendar.WEEK_OF_YEAR);
        assertTrue(AppointmentTimeHelper.isInWeekRange(twoWeeks, week + 1));
        assertFalse(AppointmentTimeHelper.isInWeekRange(twoWeeks, week + 3));
        // A one-hour appointment matches only its own week.
        assertTrue(AppointmentTimeHelper.isInWeekRange(oneDay, week));
        assertFalse(AppointmentTimeHelper.isInWeekRange(oneDay, week + 1));
    }

    @Test
    public void visibleAndNotVisibleSplitTheDaysAppointments() {
        Appointment allDay = appointment(1, at(2024, Calendar.JUNE, 5, 0), at(2024, Calendar.JUNE, 5, 23));
        allDay.setAllDay(true);
        Appointment meeting = appointment(2, at(2024, Calendar.JUNE, 5, 10), at(2024, Calendar.JUNE, 5, 11));
        // This appointment runs from June 4 at 10:00 to June 6 at 11:00, so June 5 is a whole day
        // inside it.
        Appointment spanning = appointment(3, at(2024, Calendar.JUNE, 4, 10), at(2024, Calendar.JUNE, 6, 11));
        List<Appointment> all = Arrays.asList(allDay, meeting, spanning);
        int day = dayOfYear(meeting.getStart());

        // For June 5, the all-day appointment and the spanning one are visible and the hour-long
        // meeting is not. assertEquals compares lists in order, so the input order must be kept.
        assertEquals(Arrays.asList(allDay, spanning), AppointmentTimeHelper.filterVisible(all, day));
        assertEquals(Arrays.asList(meeting), AppointmentTimeHelper.filterNotVisible(all, day));
        // One day earlier, June 4 is the spanning appointment's start day; the result is the
        // meeting followed by the spanning appointment, and the all-day one is not in it.
        assertEquals(Arrays.asList(meeting, spanning), AppointmentTimeHelper.filterNotVisible(all, day - 1));
    }

    @Test
    public void filterSortedByStartKeepsTheDaysAppointmentsInStartOrder() {
        Appointment late = appointment(1, at(2024, Calendar.JULY, 2, 15), at(2024, Calendar.JULY, 2, 16));
        Appointment early = appointment(2, at(2024, Calendar.JULY, 2, 8), at(2024, Calendar.JULY, 2, 9));
        Appointment otherDay = appointment(3, at(2024, Calendar.JULY, 3, 8), at(2024, Calendar.JULY, 3, 9));
        // Given late, otherDay and early, only the two July 2 appointments remain, with the 08:00
        // one first.
        assertEquals(Arrays.asList(early, late),
                AppointmentTimeHelper.filterSortedByStart(Arrays.asList(late, otherDay, early), dayOfYear(early.getStart())));
    }

    @Test
    public void yearBoundsStartOnTheFirstDayOfTheStartsYear() {
        Appointment appointment = appointment(1, at(2023, Calendar.AUGUST, 20, 12), at(2023, Calendar.AUGUST, 20, 13));
        long[] bounds = AppointmentTimeHelper.getYearBounds(appointment);
        // A start on August 20, 2023 at 12:00 gives January 1, 2023 at 12:00, so the start's hour
        // is kept. The upper bound is only checked to lie after the appointment's end.
        assertEquals(at(2023, Calendar.JANUARY, 1, 12), bounds[0]);
        assertTrue(bounds[1] > appointment.getEnd());
    }
}
