package de.weldetia.calendar.util;

import java.util.Calendar;

public class DateUtils
{

    /**
     * Counts both end days, so the same day gives 1. Only day-of-year is compared, so a range
     * crossing New Year comes out wrong or negative.
     */
    public static int daysBetween(long timeFrom, long timeTo)
    {
        Calendar from = Calendar.getInstance();
        Calendar to = Calendar.getInstance();

        from.setTimeInMillis(timeFrom);
        to.setTimeInMillis(timeTo);

        int dayDiff =  to.get(Calendar.DAY_OF_YEAR) - from.get(Calendar.DAY_OF_YEAR) + 1;



        return dayDiff;
    }

}
