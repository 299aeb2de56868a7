package de.weldetia.calendar.util;

import java.util.Calendar;

public class DateUtils
{

    /**
     * Counts both end days, so the same day gives 1. A range crossing New Year adds the days
     * of each year passed.
     */
    public static int daysBetween(long timeFrom, long timeTo)
    {
        Calendar from = Calendar.getInstance();
        Calendar to = Calendar.getInstance();

        from.setTimeInMillis(timeFrom);
        to.setTimeInMillis(timeTo);

        int dayDiff =  to.get(Calendar.DAY_OF_YEAR) - from.get(Calendar.DAY_OF_YEAR) + 1;
        Calendar year = (Calendar) from.clone();
        year.set(Calendar.DAY_OF_YEAR, 1);
        while (year.get(Calendar.YEAR) < to.get(Calendar.YEAR))
        {
            dayDiff += year.getActualMaximum(Calendar.DAY_OF_YEAR);
            year.add(Calendar.YEAR, 1);
        }



        return dayDiff;
    }

}
