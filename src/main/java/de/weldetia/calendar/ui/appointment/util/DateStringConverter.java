/*
 * Formats a date as the day, a period, the month name looked up through CalendarManager, and the
 * year.
 */
package de.weldetia.calendar.ui.appointment.util;

import de.weldetia.calendar.ui.calendar.CalendarManager;

public class DateStringConverter {

    public static String formatDate(int month, int day, int year) {
        return
                day + ". " +
                        CalendarManager.getMonthName(month) + " " +
                        year;
    }
}
