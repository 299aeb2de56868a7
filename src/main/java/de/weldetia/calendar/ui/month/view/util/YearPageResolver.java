/*
 * Maps pager positions to years in blocks of twelve, centred on the current year, with the size of
 * the calendar manager's months list as the number of blocks.
 */
package de.weldetia.calendar.ui.month.view.util;

import de.weldetia.calendar.ui.calendar.CalendarManager;

public class YearPageResolver {
    private static final CalendarManager calendarManager = CalendarManager.getInstance();

    public static int getDefaultPageCount() {
        return 180;
    }

    public static int getMonthCount() {
        return calendarManager.getMonthsList().size();
    }

    /**
     * Returns firstYear + position / 12, e.g. 15 entries give firstYear = current year - 7, and
     * position 30 gives current year - 5; positions of 11 or less give firstYear.
     */
    public static int getYearForPosition(int position) {
        CalendarManager calendarManager = YearPageResolver.calendarManager;
        int monthCount = calendarManager.getMonthsList().size();
        int firstYear = calendarManager.getCurrentYear() - (monthCount / 2);
        int index;
        for (index = 0; index < monthCount; ++index) {
            if ((index == 0 && position <= 11) ||
                (index * 12 <= position && (index + 1) * 12 - 1 >= position)) {
                break;
            }
        }

        return firstYear + index;
    }
}
