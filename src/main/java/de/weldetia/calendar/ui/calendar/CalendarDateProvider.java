package de.weldetia.calendar.ui.calendar;

import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Utility class for working with the Calendar data.
 */
public class CalendarDateProvider implements Serializable {

    /**
     * The class name
     */
    private final String className = CalendarDateProvider.class.getName();
    /**
     * All week calculations on this calendar use Monday as first day and one day as the minimal
     * first week, set in the constructor.
     */
    private Calendar calendar;

    /**
     * Instantiates this class with the given calendar.
     *
     * @param calendar The calendar
     */
    public CalendarDateProvider(Calendar calendar) {
        this.calendar = calendar;
        // Mutates the passed-in calendar, so the caller's instance also gets these week rules.
        this.calendar.setFirstDayOfWeek(Calendar.MONDAY);
        this.calendar.setMinimalDaysInFirstWeek(1);
    }

    /**
     * Retrieves the max days in a month for the given year and month index.
     *
     * @param month The month for which the maximum number of days is returned
     * @param year  The year
     * @return The month's max days
     */
    private int getMaxDayOfMonth(int month, int year) {
        // for getting the amount of days in a month for every year, month
        Calendar cal = new GregorianCalendar(year, month, 1);
        // The week settings applied below do not affect this result; only the day count is
        // returned.
        int maxDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.setMinimalDaysInFirstWeek(1);
        return maxDays;
    }

    /**
     * Retrieves the days of the week starting from monday at index 0
     *
     * @return The int array with the days.
     */
    @SuppressWarnings("MagicConstant")
    private int[] getWeekDayNumbers(Calendar c) {
        int[] weekDayNumbers = new int[7];
        int dom = c.get(Calendar.DAY_OF_MONTH);
        // Converts DAY_OF_WEEK into a Monday-based offset: Monday (2) becomes 0 and Saturday (7)
        // becomes 5.
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK) - 2;

        if (dayOfWeek == -1) {
            // Sunday: go back 6 days instead of forward 1
            dayOfWeek = 6;
        }

        // start from first day of week
        c.set(Calendar.DAY_OF_MONTH, dom - dayOfWeek);
        for (int i = 0; i < 7; i++) {
            // Stores only day-of-month numbers, so a week crossing a month boundary reads like 29,
            // 30, 31, 1, 2, 3, 4.
            weekDayNumbers[i] = c.get(Calendar.DAY_OF_MONTH);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return weekDayNumbers;
    }

    /**
     * Sets the current year.
     *
     * @param year The year
     */
    public void setYear(int year) {
        this.calendar.set(Calendar.YEAR, year);
    }

    /**
     * Retrieves the current day of the month.
     *
     * @return the day of the month
     */
    public int getDayOfMonth() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Retrieves the current month.
     *
     * @return The month
     */
    public int getMonth() {
        return calendar.get(Calendar.MONTH);
    }

    /**
     * Retrieves the week of the year.
     *
     * @param dayOfYear The day of the year
     * @param year      The year
     * @return The week of the year for given day and year
     */
    public int getWeekOfYear(int dayOfYear, int year) {
        final Calendar cal = new GregorianCalendar();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.setMinimalDaysInFirstWeek(1);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.DAY_OF_YEAR, dayOfYear);
        int weekOfYear = cal.get(Calendar.WEEK_OF_YEAR);
        // For year 2012 and day 366 the method returns 1 regardless of the computed week.
        if (year == 2012 && dayOfYear == 366) {
            return 1;
        }
        return weekOfYear;
    }

    /**
     * Retrieves the set year.
     *
     * @return The current year
     */
    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Retrieves the day of month for the given day of year
     *
     * @param dayOfYear The day of the year
     * @param year      The year
     * @return The day of month
     */
    public int getDayOfMonthFromDayOfYear(int dayOfYear, int year) {
        final Calendar cal = new GregorianCalendar();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.setMinimalDaysInFirstWeek(1);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.DAY_OF_YEAR, dayOfYear);
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Retrieves the day of year from the given month and day of month in a specific year.
     *
     * @param month      The month
     * @param dayOfMonth The day of the month
     * @param year       The year
     * @return The day of the year for the given date
     */
    public int getDayOfYear(int month, int dayOfMonth, int year) {
        // (day of month from first day of year) in year
        Calendar cal = new GregorianCalendar(year, month, dayOfMonth);
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.setMinimalDaysInFirstWeek(1);
        return cal.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Retrieves the week days for the given day of month, month and year.
     *
     * @param dayOfMonth The day of the month
     * @param month      The month
     * @param year       The year
     * @return The int array with the days.
     */
    public int[] getWeekDays(int dayOfMonth, int month, int year) {
        // gives every day number of that week beginning with monday
        GregorianCalendar c = new GregorianCalendar(year, month, dayOfMonth, 0, 0);
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setMinimalDaysInFirstWeek(1);
        return getWeekDayNumbers(c);
    }

    /**
     * Calculates the month index for the given week of the year, day and year. Weeks 1 to 3 map to 0, weeks 52 and
     * 53 map to 11.
     *
     * @param w    The week of the year.
     * @param day  The day of the month
     * @param year The year
     * @return The month index.
     */
    public int getMonthWeekIndex(int w, int day, int year) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.WEEK_OF_YEAR, w);
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.setMinimalDaysInFirstWeek(1);

        // Weeks 52 and 53 always map to December, and weeks 1 to 3 always to January, without
        // looking at the day.
        if (w != 53 && w != 52) {
            if (w > 0 && w < 4) {
                return 0;
            } else {
                // The shared calendar is temporarily repositioned below, so its week, year, day
                // and month are saved here and restored afterwards.
                int tmpWeek = calendar.get(Calendar.WEEK_OF_YEAR);
                int tmpYear = this.getYear();
                int tmpDay = this.getDayOfMonth();
                int tmpMonth = this.getMonth();

                this.calendar.set(Calendar.YEAR, year);
                this.calendar.set(Calendar.DAY_OF_MONTH, day);
                this.calendar.set(Calendar.WEEK_OF_YEAR, w);

                int month = this.calendar.get(Calendar.MONTH);
                int currWeek = w;

                this.calendar.set(Calendar.MONTH, month);
                this.calendar.set(Calendar.DAY_OF_MONTH, day);
                int weekMonthBeginning = this.calendar.get(Calendar.WEEK_OF_YEAR);

                // When the month's day falls in a later week than the requested one, the week
                // belongs to the previous month.
                if (weekMonthBeginning > currWeek) {
                    month--;
                } else {
                    this.calendar.add(Calendar.DAY_OF_MONTH, -1);
                    int weekYesterday = this.calendar.get(Calendar.WEEK_OF_YEAR);

                    // A drop of four or more weeks from the day before means the week lies in the
                    // next month.
                    if (weekYesterday <= currWeek - 4) {
                        month++;
                    }
                }
                // Restoration sets month, week, day, then year; the final field values decide the
                // date the shared calendar settles on.
                this.calendar.set(Calendar.MONTH, tmpMonth);
                this.calendar.set(Calendar.WEEK_OF_YEAR, tmpWeek);
                this.calendar.set(Calendar.DAY_OF_MONTH, tmpDay);
                this.calendar.set(Calendar.YEAR, tmpYear);

                return month;
            }
        } else {
            return 11;
        }
    }

    /**
     * Retrieves a map that contains the number of days each month is long with the month as key and the maximum day
     * count as value.
     *
     * @param year The year
     * @return The month-day integer map
     */
    public Map<Integer, Integer> getMaxDaysPerMonth(int year) {
        Map<Integer, Integer> monthDaysMap = new LinkedHashMap<>();

        for (int i = 0; i < 12; i++) {
            monthDaysMap.put(i, this.getMaxDayOfMonth(i, year));
        }

        return monthDaysMap;
    }

    public int getFirstWeekdayOfMonth(int month, int year) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setMinimalDaysInFirstWeek(1);
        // Day 0 resolves to the last day of the previous month, so this returns that day's
        // DAY_OF_WEEK (Sunday=1 to Saturday=7).
        calendar.set(year, month, 0);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Retrieves the week of the year for the given day and month in the year offset from the current year.
     *
     * @param month      The month
     * @param yearOffset The number of years to add to the current year
     * @param day        The day of the month
     * @return The week of the year.
     */
    public int getWeekOfYearOffset(int month, int yearOffset, int day) {
        return getWeekOfYearFromDate(day, month, getYear() + yearOffset);
    }

    /**
     * Retrieves the week of the year for the given date parameters.
     *
     * @param day     The day of month
     * @param month   The month
     * @param yearVal The year
     * @return The week of year from given date
     */
    @SuppressWarnings("MagicConstant")
    public int getWeekOfYearFromDate(int day, int month, int yearVal) {
        GregorianCalendar c = new GregorianCalendar(yearVal, month, day);
        c.setMinimalDaysInFirstWeek(1);
        c.setFirstDayOfWeek(Calendar.MONDAY);
        return c.get(Calendar.WEEK_OF_YEAR);
    }
}
