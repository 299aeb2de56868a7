/*
 * Derives calendar fields of appointments for the calendar views: start and end hour and minute,
 * the zero-based start day, the day indices an appointment covers in a month, the week numbers it
 * touches, and a formatted time range. All instance methods share one Calendar and overwrite its
 * time on each call. Results therefore reflect only the current call, and an instance must not be
 * used from several threads at once.
 */
package de.weldetia.calendar.ui.util;

import androidx.annotation.NonNull;

import de.weldetia.calendar.entity.Appointment;
import de.weldetia.calendar.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AppointmentDateResolver {
    /**
     * Shared scratch Calendar; its time zone and locale settings decide every computed field.
     */
    Calendar calendar;

    public AppointmentDateResolver(Calendar calendar) {
        this.calendar = calendar;
    }

    public AppointmentDateResolver() {
        this(Calendar.getInstance());
    }

    /**
     * Reads the field, subtracts offset and appends the value only if it is absent, so lists stay
     * free of duplicates and keep first-seen order.
     */
    private void addDateField(List<Integer> toAdd, int calendarVal, int offset) {
        int value = calendar.get(calendarVal) - offset;
        if (!toAdd.contains(value)) {
            toAdd.add(value);
        }
    }

    /**
     * Multi-day appointments show date and time at both ends, others only times, e.g. 09:00 -
     * 10:30; the month name follows the default locale.
     */
    public static String formatRange(Appointment appointment) {
        SimpleDateFormat sdf;
        if (appointment.isMultiDay()) {
            sdf = new SimpleDateFormat("dd. MMM yyyy, HH:mm", Locale.getDefault());
        } else {
            sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        }
        return sdf.format(appointment.getStart()) + " - " + sdf.format(appointment.getEnd());
    }

    /**
     * Keeps the time of day. Calendar clamps the day when adding the month, so 31 January at 14:00
     * becomes the last day of February and then 1 February at 14:00.
     */
    private long nextMonthStart(long startInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startInMillis);
        calendar.add(Calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    public int getStartDayIndex(Appointment appointment) {
        calendar.setTimeInMillis(appointment.getStart());
        return calendar.get(Calendar.DAY_OF_MONTH) - 1;
    }

    public int getEndHour(Appointment appointment) {
        calendar.setTimeInMillis(appointment.getEnd());
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getEndMinute(Appointment appointment) {
        calendar.setTimeInMillis(appointment.getEnd());
        return calendar.get(Calendar.MINUTE);
    }

    /**
     * Gets a list of the dates of the months that fall under a given time span
     */
    public List<Integer> getDaysInMonth(@NonNull Appointment appointment, int currentlyShownMonth) {
        List<Integer> dates = new ArrayList<>();
        int daysBetween = DateUtils.daysBetween(appointment.getStart(), appointment.getEnd());
        calendar.setTimeInMillis(appointment.getStart());
        // Spans counted as more than one day are walked; anything shorter yields just the start
        // day's zero-based index, e.g. [14] for the 15th.
        if (daysBetween > 1) {
            // The counter advances by one per day inside the shown month, and by the gap to the
            // next month's first day otherwise, until it reaches daysBetween. Only the month field
            // is compared, so currentlyShownMonth is a zero-based Calendar.MONTH value and the
            // year is not checked.
            for (int daysBetweenCounter = 0; daysBetweenCounter < daysBetween; ) {
                int calendarMonth = calendar.get(Calendar.MONTH);

                if (calendarMonth == currentlyShownMonth) {
                    addDateField(dates, Calendar.DAY_OF_MONTH, 1);
                    // Adding to DAY_OF_YEAR rolls over month and year boundaries.
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                    daysBetweenCounter++;
                } else {
                    long nextMonthStart = nextMonthStart(calendar.getTimeInMillis());
                    int daysToNextMonth = DateUtils.daysBetween(calendar.getTimeInMillis(), nextMonthStart);
                    daysBetweenCounter += daysToNextMonth;
                    calendar.setTimeInMillis(nextMonthStart);
                }
            }
        } else {
            addDateField(dates, Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    /**
     * Collects WEEK_OF_YEAR for each walked day, without duplicates; how weeks are numbered
     * follows the Calendar's locale settings.
     */
    public ArrayList<Integer> getWeekNumbers(@NonNull Appointment appointment) {
        ArrayList<Integer> dates = new ArrayList<>();
        int daysBetween = DateUtils.daysBetween(appointment.getStart(), appointment.getEnd());
        calendar.setTimeInMillis(appointment.getStart());
        if (daysBetween > 1) {
            for (int i = 0; i < daysBetween; i++) {
                addDateField(dates, Calendar.WEEK_OF_YEAR, 0);
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }
        } else {
            addDateField(dates, Calendar.WEEK_OF_YEAR, 0);
        }
        return dates;
    }

    public int getStartHour(@NonNull Appointment appointment) {
        calendar.setTimeInMillis(appointment.getStart());
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getStartMinute(@NonNull Appointment appointment) {
        calendar.setTimeInMillis(appointment.getStart());
        return calendar.get(Calendar.MINUTE);
    }
}
