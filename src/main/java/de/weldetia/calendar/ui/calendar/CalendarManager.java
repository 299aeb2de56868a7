package de.weldetia.calendar.ui.calendar;

import android.util.Pair;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposables;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stores the important months and days of the whole year and manages the index-monthday backwards mapping.
 */
public class CalendarManager {

    // Static class settings
    private static CalendarManager instance;
    /**
     * Number of years cached, centred on the current year: with 30, years current-15 to current+14
     * are loaded.
     */
    private static int windowSize = 30;
    /**
     * Per instance, so a manager created after the singleton was cleared loads its own list.
     */
    private boolean initialized = false;
    // Private members
    private CalendarDateProvider dateProvider;
    private ArrayList<Map<Integer, Integer>> monthsList;

    /**
     * Creates a new Instance of CalendarManager with a given calendar date provider.
     *
     * @param dateProvider The calendar data provider.
     */
    public CalendarManager(CalendarDateProvider dateProvider) {
        this(dateProvider, new ArrayList<Map<Integer, Integer>>());
    }

    /**
     * Creates a new Instance of CalendarManager with a given calendar date provider and month-list.
     *
     * @param dateProvider The calendar date provider.
     * @param monthsList   The month-list.
     */
    public CalendarManager(CalendarDateProvider dateProvider, ArrayList<Map<Integer, Integer>> monthsList) {
        this.dateProvider = dateProvider;
        this.monthsList = monthsList;
    }

    /**
     * Creates a new Instance of CalendarManager with a given calendar.
     *
     * @param calendar The calendar.
     */
    public CalendarManager(Calendar calendar) {
        this(new CalendarDateProvider(calendar));
    }

    /**
     * Loads the number of days of every month for all years in the window around the current year.
     */
    private void loadMonths() {
        // Guarded by this instance's flag, so the list is loaded once per manager.
        if (initialized) return;
        int currYear = getCurrentYear();
        int cYear = currYear - windowSize / 2;

        for (int i = 0; i < windowSize; i++) {
            int curr = i;
            // The provider's year is moved while filling the list and restored to the current year
            // afterwards.
            dateProvider.setYear(cYear + curr);
            Map<Integer, Integer> map = this.dateProvider.getMaxDaysPerMonth(cYear + curr);
            this.monthsList.add(map);
        }

        this.dateProvider.setYear(currYear);
        markInitialized();
    }

    /**
     * Sets the {@link CalendarManager} as initialized.
     */
    private void markInitialized() {
        initialized = true;
    }

    /**
     * Marks days below 7 as not available (-1).
     *
     * @param daysOfMonth The integer array of days
     */
    private void clearEarlyDays(int[] daysOfMonth) {
        for (int i = 0; i < daysOfMonth.length; i++) {
            if (daysOfMonth[i] < 7) {
                daysOfMonth[i] = -1;
            }
        }
    }

    /**
     * Marks days above 7 as not available (-1).
     *
     * @param daysOfMonth The integer array of days
     */
    private void clearLateDays(int[] daysOfMonth) {
        for (int i = 0; i < daysOfMonth.length; i++) {
            if (daysOfMonth[i] > 7) {
                daysOfMonth[i] = -1;
            }
        }
    }

    /**
     * Retrieves the current instance of the calendar manager.
     *
     * @return The singleton instance.
     */
    public static CalendarManager getInstance() {
        // Not synchronized; concurrent first calls can create and load more than one instance.
        if (instance != null) {
            if (!instance.isInitialized()) {
                instance.loadMonths();
            }
            return instance;
        }

        instance = new CalendarManager(Calendar.getInstance());
        instance.loadMonths();
        return instance;
    }

    /**
     * Retrieves the full month name for a given month index.
     *
     * @param month The month index.
     * @return The full month name.
     */
    public static String getMonthName(int month) {
        if (month >= 0 && month <= 11) {
            return DateFormatSymbols.getInstance().getMonths()[month];
        } else {
            return "Unknown month";
        }
    }

    /**
     * Retrieves the short month name for a given month index.
     *
     * @param month The month index.
     * @return The short month name.
     */
    public static String getShortMonthName(int month) {
        if (month >= 0 && month <= 11) {
            return DateFormatSymbols.getInstance().getShortMonths()[month];
        } else {
            return "Unknown month";
        }
    }

    /**
     * Checks whether the {@link CalendarManager} is initialized.
     */
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void finalize() {
        // Clears the singleton when any instance is finalized, causing the next getInstance to
        // create a new one.
        instance = null;
    }

    /**
     * Loads the important data of all days of all months for a given year, on a specific {@link Scheduler}. The days
     * are matched with their corresponding week of year and stored onto a map with a running week index as key and
     * the week of year with the matching days as value (array of integers, index of those is weekday).
     *
     * @param year The year
     * @param scheduler The scheduler on which to compute the data.
     * @return A Single emitting a map of weeks as keys and week days as values.
     */
    public Single<Map<Integer, Pair<Integer, int[]>>> loadYear(int year, Scheduler scheduler) {
        return new Single<Map<Integer, Pair<Integer, int[]>>>() {
            @Override
            protected void subscribeActual(SingleObserver<? super Map<Integer, Pair<Integer, int[]>>> observer) {
                observer.onSubscribe(Disposables.empty());
                Map<Integer, Pair<Integer, int[]>> monthDaysMap = new LinkedHashMap<>();

                int cWeeksChecker = 0;
                int cWeeks = 0;
                // Maps an absolute year to its index in the window; years outside it are
                // reported through onError.
                int listId = windowSize / 2 + year - getCurrentYear();
                if (listId < 0 || listId >= monthsList.size()) {
                    observer.onError(new IndexOutOfBoundsException("Year " + year + " is outside the cached window"));
                    return;
                }

                for (int i = 0; i < 12; i++) {
                    int daysInMonth = monthsList.get(listId).get(i);

                    for (int k = 1; k <= daysInMonth; k++) {
                        int[] week = dateProvider.getWeekDays(k, i, year);
                        int weekOfYear = dateProvider.getWeekOfYearFromDate(k, i, year);

                        // In the first collected week, day numbers above 7 come from the previous
                        // December and are blanked.
                        if (cWeeks == 0) {
                            clearLateDays(week);
                        }

                        // In weeks 52 and 53, day numbers below 7 belong to the next January and
                        // are blanked.
                        if (cWeeks == 52 || cWeeks == 53) {
                            clearEarlyDays(week);
                        }

                        // A week is stored once, under a running index starting at 0, when its
                        // week number differs from both the running index and the last stored
                        // week.
                        if (weekOfYear != cWeeks && weekOfYear != cWeeksChecker) {
                            Pair<Integer, int[]> p = new Pair<>(weekOfYear, week);
                            monthDaysMap.put(cWeeks, p);

                            cWeeks++;
                            cWeeksChecker = weekOfYear;
                        }
                    }
                }

                // Each call builds its own map, so concurrent loads do not overwrite each
                // other's result.
                observer.onSuccess(monthDaysMap);
            }
        }.subscribeOn(scheduler);
    }

    /**
     * Retrieves the amount of days in a month.
     *
     * @param month The month
     * @param year  The year offset from the current year
     * @return The number of days from the month and year
     */
    public int getMonthDayCount(int month, int year) {
        if (month == -1) return 0;
        else return monthsList.get(windowSize / 2 + year).get(month);
    }

    /**
     * Retrieves the current set day.
     *
     * @return The current day
     */
    public int getCurrentDay() {
        return this.dateProvider.getDayOfMonth();
    }

    /**
     * Retrieves the day of the month from the day of the year and year.
     *
     * @param dayOfYear The day of the year
     * @param year      The year
     * @return The day of the month from the given day and year
     */
    public int getDayOfMonth(int dayOfYear, int year) {
        return dateProvider.getDayOfMonthFromDayOfYear(dayOfYear, year);
    }

    /**
     * Retrieves the current set month.
     *
     * @return The month
     */
    public int getCurrentMonth() {
        return this.dateProvider.getMonth();
    }

    /**
     * Retrieves the week of the year for the given day of the year.
     *
     * @param dayOfYear The day of the year
     * @param year      The year
     * @return The week of the year
     */
    public int getWeekOfYear(int dayOfYear, int year) {
        return dateProvider.getWeekOfYear(dayOfYear, year);
    }

    /**
     * Retrieves the current set year.
     *
     * @return The current year
     */
    public int getCurrentYear() {
        return this.dateProvider.getYear();
    }

    /**
     * Retrieves the day of the year for the month that the given week belongs to.
     *
     * @param week       The week of the year
     * @param dayOfMonth The day of the month
     * @param year       The year
     * @return The day of the year from given date
     */
    public int getDayOfYear(int week, int dayOfMonth, int year) {
        int val = this.dateProvider.getMonthWeekIndex(week, dayOfMonth, year);
        return dateProvider.getDayOfYear(val, dayOfMonth, year);
    }

    /**
     * Retrieves the month index that the given week belongs to.
     *
     * @param week The week of the year
     * @param day  The day of the month
     * @param year The year
     * @return The month index
     */
    public int getWeekOfMonth(int week, int day, int year) {
        return this.dateProvider.getMonthWeekIndex(week, day, year);
    }

    /**
     * Retrieves the first weekday of the month from given date.
     *
     * @param month The month
     * @param year  The year offset from the current year
     * @return The first weekday of the month
     */
    public int getFirstWeekday(int month, int year) {
        // year is an offset added to the provider's current year.
        return this.dateProvider.getFirstWeekdayOfMonth(month, dateProvider.getYear() + year);
    }

    /**
     * Retrieves the week of the year for the given day and month in the year offset from the current year.
     *
     * @param month      The month
     * @param yearOffset The number of years to add to the current year
     * @param day        The day of the month
     * @return The week of the year
     */
    public int getWeekOfYearOffset(int month, int yearOffset, int day) {
        return dateProvider.getWeekOfYearOffset(month, yearOffset, day);
    }

    /**
     * Retrieves the week of the year of the given date.
     *
     * @param day     The day
     * @param month   The month
     * @param yearVal The year
     * @return The week of the year of the given date
     */
    public int getWeekOfYearFromDate(int day, int month, int yearVal) {
        return dateProvider.getWeekOfYearFromDate(day, month, yearVal);
    }

    /**
     * Retrieves the number of years loaded around the current year.
     *
     * @return The window size
     */
    public int getWindowSize() {
        return windowSize;
    }

    /**
     * Retrieves the monthsList
     *
     * @return The monthsList
     */
    public ArrayList<Map<Integer, Integer>> getMonthsList() {
        return this.monthsList;
    }

    /**
     * Custom {@link Exception} that is thrown if the CalendarManager was not initialized.
     */
    public static class CalendarManagerNotInitializedException extends Exception {
    }
}
