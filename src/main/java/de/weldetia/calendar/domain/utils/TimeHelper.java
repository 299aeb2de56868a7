package de.weldetia.calendar.domain.utils;

import java.util.Calendar;

/**
 * Computes the time ranges the calendar views load their appointments for.
 */
public class TimeHelper {

  /**
   * Returns the start of the first month and the end of the last month of the given year, in
   * milliseconds: index 0 is January 1st 00:00:00.000, index 1 December 31st 23:59:59.999.
   *
   * @param year the year whose months are shown
   * @return {from, until}
   */
  public long[] getMonthRange(int year) {
    Calendar calendar = Calendar.getInstance();
    calendar.clear();
    calendar.set(year, Calendar.JANUARY, 1);
    long from = calendar.getTimeInMillis();
    calendar.add(Calendar.YEAR, 1);
    return new long[]{from, calendar.getTimeInMillis() - 1};
  }
}
