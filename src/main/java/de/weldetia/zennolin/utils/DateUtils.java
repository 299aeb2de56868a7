/*
 * Turns dates into display text and back, and measures the gap between dates, always in the
 * device's default time zone. Display text comes from three sources: Android's date and time
 * formats, which follow the user's settings; the fixed and locale patterns of SCDateFormats; and
 * relative words such as "Yesterday" from Android's DateUtils. The day-based choices, such as
 * showing only the time for today or a relative word for a neighbouring day, all rest on
 * daysBetween, which counts calendar days rather than 24-hour spans. The seconds and hours checks
 * only compare the absolute distance between two instants.
 */
package de.weldetia.zennolin.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

/**
 * Formats, parses and compares dates for display in the app (in the device's locale and time zone).
 */
public final class DateUtils {

    private DateUtils() {
    }

    /**
     * The date formats of the app; {@link #format(Object)} takes a {@link Date}, a {@link Calendar} or epoch milliseconds.
     */
    public enum SCDateFormats {
        DATE("dd.MM.yyyy"),
        DATE_LONG("EEEE, d. MMMM yyyy"),
        DATE_TIME("dd.MM.yyyy HH:mm"),
        FULL_DATE("d. MMMM yyyy"),
        FULL_DATE_SHORT_DAY("EE, d. MMMM yyyy"),
        /**
         * LOCALE_DATE and LOCALE_TIME have no pattern; getFormat builds their formats from the
         * default locale instead.
         */
        LOCALE_DATE(null),
        LOCALE_TIME(null),
        MONTH_YEAR("MMMM yyyy"),
        NEW_STYLE_DATE_TIME("dd.MM.yy, HH:mm"),
        TIME_SHORT("HH:mm");

        @Nullable
        private final String pattern;

        SCDateFormats(@Nullable String pattern) {
            this.pattern = pattern;
        }

        /**
         * A new format object is built on every call, so no SimpleDateFormat, which is not
         * thread-safe, is shared between callers. The two locale constants must be checked before
         * the SimpleDateFormat branch, because their pattern is null and SimpleDateFormat rejects
         * a null pattern with a NullPointerException.
         */
        public DateFormat getFormat() {
            if (this == LOCALE_DATE) return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
            if (this == LOCALE_TIME) return DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
            return new SimpleDateFormat(pattern, Locale.getDefault());
        }

        /**
         * Accepts exactly what toDate accepts; any other value, null included, ends in an
         * IllegalArgumentException.
         */
        public String format(@NonNull Object date) {
            return getFormat().format(toDate(date));
        }
    }

    /**
     * A Number is read as epoch milliseconds, so Integer, Long and Double all work, a Double
     * truncated by longValue; null fails every instanceof test and reaches the exception.
     */
    private static Date toDate(Object date) {
        if (date instanceof Date) return (Date) date;
        if (date instanceof Calendar) return ((Calendar) date).getTime();
        if (date instanceof Number) return new Date(((Number) date).longValue());
        throw new IllegalArgumentException("no date: " + date);
    }

    // region Formatting

    public static String formatDate(Context context, Date date) {
        // Android's short date format follows the user's locale and system date settings, unlike
        // the fixed patterns of SCDateFormats.
        return android.text.format.DateFormat.getDateFormat(context).format(date);
    }

    public static String formatDate(Context context, long millis) {
        return formatDate(context, new Date(millis));
    }

    public static String formatTime(Context context, Date date) {
        // The time format follows the device's 12- or 24-hour setting, so the same Date can read
        // as "14:30" or as "2:30 PM".
        return android.text.format.DateFormat.getTimeFormat(context).format(date);
    }

    public static String formatTime(Context context, long millis) {
        return formatTime(context, new Date(millis));
    }

    /** No date (e.g. a poll without start or end) gives no text. */
    public static String formatDateAndTime(Context context, Date date) {
        if (date == null) return null;
        // The short date and the time are joined by a single space, date first.
        return formatDate(context, date) + " " + formatTime(context, date);
    }

    public static String formatDateAndTime(Context context, long millis) {
        // Going through a new Date means this overload never returns null, unlike the Date
        // overload.
        return formatDateAndTime(context, new Date(millis));
    }

    public static String formatDateTime(Context context, Date date) {
        return formatDateAndTime(context, date);
    }

    public static String getDateTimeString(Context context, Date date) {
        return formatDateAndTime(context, date);
    }

    public static String getDateString(Context context, Date date) {
        return formatDate(context, date);
    }

    public static String getTimeString(Context context, Date date) {
        return formatTime(context, date);
    }

    public static String getLocaleDate(Context context, Date date) {
        // The context is not consulted: the text comes from the default locale's medium date
        // format, not from the user's Android date setting.
        return SCDateFormats.LOCALE_DATE.format(date);
    }

    public static String getLocaleTime(Context context, Date date) {
        return SCDateFormats.LOCALE_TIME.format(date);
    }

    public static String formatLongDate(Context context, Date date) {
        return android.text.format.DateFormat.getLongDateFormat(context).format(date);
    }

    public static String formatDateTimeMedium(Date date) {
        // Needs no context: both the date part and the time part use the default locale's medium
        // style.
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.getDefault()).format(date);
    }

    /**
     * @return the time of midnight (00:00) in the user's time format
     */
    public static String formatMidnightTime(Context context) {
        Calendar midnight = Calendar.getInstance();
        // Seconds and milliseconds keep the current values; the result still reads as midnight,
        // e.g. "00:00" or "12:00 AM", because the time format shows only hours and minutes.
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        return formatTime(context, midnight.getTime());
    }

    /**
     * @return "Today", "Yesterday", ... for recent days, otherwise the date
     */
    public static String formatRelativeDay(Context context, Date date) {
        long now = System.currentTimeMillis();
        // The window is counted in calendar days: a date from 23:50 yesterday, seen at 00:10
        // today, is one day off and gets a relative word, while anything two or more days away,
        // past or future, falls back to the short date. DAY_IN_MILLIS as the minimum resolution
        // makes Android answer in days ("Today", "Yesterday", "Tomorrow") rather than in minutes
        // or hours.
        if (Math.abs(daysBetween(date.getTime(), now)) <= 1) {
            return android.text.format.DateUtils.getRelativeTimeSpanString(date.getTime(), now,
                    android.text.format.DateUtils.DAY_IN_MILLIS).toString();
        }
        return formatDate(context, date);
    }

    public static String formatRelativeDay(Context context, long millis) {
        return formatRelativeDay(context, new Date(millis));
    }

    public static String formatRelativeDateTime(Context context, long millis) {
        // Relative day and time are formatted separately and joined by one space, so the time is
        // appended even after "Today".
        return formatRelativeDay(context, millis) + " " + formatTime(context, millis);
    }

    /**
     * @return the time for today's dates, otherwise the (relative) day
     */
    public static String formatMessageDate(Context context, Date date) {
        // Same calendar day gives only the time; yesterday or tomorrow gives a relative word;
        // anything further gives the short date.
        if (daysBetween(date.getTime(), System.currentTimeMillis()) == 0) return formatTime(context, date);
        return formatRelativeDay(context, date);
    }

    public static String formatMessageDate(Context context, long millis) {
        return formatMessageDate(context, new Date(millis));
    }

    public static String formatChannelDate(Context context, Date date) {
        return formatMessageDate(context, date);
    }

    public static String getTimeDifferenceChatOverview(Context context, Date date) {
        return formatMessageDate(context, date);
    }

    public static String getTimeDifferenceChatOverview(Context context, long millis) {
        return formatMessageDate(context, millis);
    }

    public static String getTimeDifferenceChatMessages(Context context, Date date, boolean withTime) {
        // Today's messages show only their time whatever withTime says; for other days, withTime
        // adds the time after the relative day or the date.
        if (daysBetween(date.getTime(), System.currentTimeMillis()) == 0) return formatTime(context, date);
        return withTime ? formatRelativeDay(context, date) + " " + formatTime(context, date) : formatRelativeDay(context, date);
    }

    public static String formatDateRange(Context context, Date start, @Nullable Date end, boolean withTime) {
        String text = withTime ? formatDateAndTime(context, start) : formatDate(context, start);
        // Without an end the range is only the formatted start, with no dash.
        if (end == null) return text;
        return text + " - " + (withTime ? formatDateAndTime(context, end) : formatDate(context, end));
    }

    public static String formatDateRangeWithTime(Context context, Date start, @Nullable Date end, boolean withTime) {
        return formatDateRange(context, start, end, withTime);
    }

    public static String formatEventDate(Context context, Date date, boolean allDay, boolean withDay) {
        // withDay switches from the user's short date to the fixed "EE, d. MMMM yyyy" pattern in
        // the default locale; allDay drops the time.
        String day = withDay ? SCDateFormats.FULL_DATE_SHORT_DAY.format(date) : formatDate(context, date);
        return allDay ? day : day + " " + formatTime(context, date);
    }

    /**
     * @return "HH:mm - HH:mm" of two times of one day
     */
    public static String getTimeFromTo(Date begin, @Nullable Date end) {
        // Uses the fixed 24-hour pattern HH:mm, not the user's 12- or 24-hour setting; with no end
        // only the start time is returned.
        String from = SCDateFormats.TIME_SHORT.format(begin);
        return end == null ? from : from + " - " + SCDateFormats.TIME_SHORT.format(end);
    }

    public static String getCompactDateFromTo(Context context, Date begin, @Nullable Date end, boolean withTime) {
        return formatDateRange(context, begin, end, withTime);
    }

    /**
     * @param millis a duration in milliseconds
     * @return "m:ss", or "h:mm:ss" from one hour on
     */
    public static String formatDuration(long millis) {
        // Negative durations are clamped to zero, and integer division drops the milliseconds.
        // Example: 3,725,000 ms gives 3725 s, that is 1 h, 2 min and 5 s, so "1:02:05"; 125,000 ms
        // gives "2:05", with the minutes unpadded.
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, secs);
        return String.format(Locale.getDefault(), "%d:%02d", minutes, secs);
    }

    public static String formatDuration(long startMillis, long endMillis) {
        // An end before the start gives a negative duration, which formatDuration shows as "0:00".
        return formatDuration(endMillis - startMillis);
    }

    public static String getCurrentDate() {
        // Locale.US keeps the digits ASCII whatever the device's locale, and the year-month-day
        // order makes the text sort in date order.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static String getCurrentDateTime() {
        // Dashes and an underscore stand where colons and spaces would usually go, so the text
        // contains neither.
        return new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
    }

    // endregion

    // region Parsing

    @Nullable
    public static Date parseDate(Context context, String text) {
        try {
            // The text must match the user's short date format; when it does not, the
            // ParseException becomes null, so callers test for null instead of catching.
            return android.text.format.DateFormat.getDateFormat(context).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    @Nullable
    public static Date parseTime(Context context, String text) {
        try {
            // Same rule for the user's time format: text that does not match it gives null.
            return android.text.format.DateFormat.getTimeFormat(context).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    // endregion

    // region Comparing

    /**
     * @return negative, zero or positive as first is before, equal to or after second; null comes first
     */
    public static int compareDates(@Nullable Date first, @Nullable Date second) {
        // The identity check covers two nulls as well as the same instance. Example:
        // compareDates(null, someDate) is -1, so a sort puts the missing dates first.
        if (first == second) return 0;
        if (first == null) return -1;
        if (second == null) return 1;
        return first.compareTo(second);
    }

    public static int compareDates(long first, long second) {
        return Long.compare(first, second);
    }

    /**
     * @return the number of calendar days from the day of timeFrom to the day of timeTo
     */
    public static int daysBetween(long timeFrom, long timeTo) {
        // Both ends are moved to their day's local midnight as a zone-shifted value that is an
        // exact multiple of one day, so each division yields a whole day number and the difference
        // counts the midnights crossed. Example: 23:30 on one day to 00:15 on the next gives 1,
        // though only 45 minutes pass; two times on the same day give 0; a timeTo before timeFrom
        // gives a negative count.
        return (int) (startOfDay(timeTo) / TimeUnit.DAYS.toMillis(1) - startOfDay(timeFrom) / TimeUnit.DAYS.toMillis(1));
    }

    public static int daysBetween(Date from, Date to) {
        return daysBetween(from.getTime(), to.getTime());
    }

    /**
     * Local midnight of the day, shifted into UTC so that whole days divide evenly.
     */
    private static long startOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // getTimeInMillis is the UTC instant of local midnight; adding that day's zone and
        // daylight offsets gives the same wall-clock midnight counted as if it were UTC, a value
        // that divides evenly by one day even on days with a daylight-saving change.
        return c.getTimeInMillis() + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET);
    }

    /**
     * @return the first and the last millisecond of the calendar's day
     */
    public static Pair<Date, Date> getFirstAndLastTimestampOfDay(Calendar day) {
        // Cloned so the caller's calendar keeps its time; the clone also keeps the caller's time
        // zone.
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        Date first = c.getTime();
        // Adding one calendar day instead of 24 hours lands on the next midnight even on 23- or
        // 25-hour days; one millisecond before that is the last instant of the day.
        c.add(Calendar.DAY_OF_MONTH, 1);
        return new Pair<>(first, new Date(c.getTimeInMillis() - 1));
    }

    /**
     * @return true when no earlier date is known or more than the given seconds lie between the two dates
     */
    public static boolean isBeyondSeconds(@Nullable Date earlier, @Nullable Date later, long seconds) {
        // A missing date on either side counts as beyond the limit, so a value that was never set
        // is treated as outdated.
        if (earlier == null || later == null) return true;
        // The distance is absolute, so the order of the arguments does not matter, and it must be
        // strictly greater: with 60 seconds, a gap of 60,000 ms gives false and 60,001 ms gives
        // true.
        return Math.abs(later.getTime() - earlier.getTime()) > TimeUnit.SECONDS.toMillis(seconds);
    }

    public static boolean isBeyondHours(@Nullable Date first, @Nullable Date second, long hours) {
        // Hours become seconds before the check, e.g. 2 hours become 7200 seconds.
        return isBeyondSeconds(first, second, TimeUnit.HOURS.toSeconds(hours));
    }

    public static boolean exceedsDifference(@Nullable Date earlier, @Nullable Date later, long seconds) {
        return isBeyondSeconds(earlier, later, seconds);
    }

    public static boolean isOutdated(@Nullable Date earlier, @Nullable Date later, long seconds) {
        return isBeyondSeconds(earlier, later, seconds);
    }

    public static boolean isIntervalExceeded(@Nullable Date earlier, @Nullable Date later, long seconds) {
        return isBeyondSeconds(earlier, later, seconds);
    }

    public static boolean isOlderThan(@Nullable Date earlier, @Nullable Date later, long seconds) {
        return isBeyondSeconds(earlier, later, seconds);
    }

    public static boolean isTimeElapsed(@Nullable Date earlier, @Nullable Date later, long seconds) {
        return isBeyondSeconds(earlier, later, seconds);
    }

    // endregion
}
