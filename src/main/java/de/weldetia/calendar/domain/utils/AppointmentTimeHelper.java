package de.weldetia.calendar.domain.utils;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import de.weldetia.calendar.entity.Appointment;
import de.weldetia.calendar.util.AppointmentUtils;
import de.weldetia.calendar.util.CollectionUtils;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Helper for filtering an Appointment by different time fields.
 */
public class AppointmentTimeHelper {

	/**
	 * Helper for filtering an Appointment by day of month.
	 *
	 * @param appointment the Appointment to be checked
	 * @param dayOfMonth  the whole day with no minutes and seconds
	 * @return the result of the filter
	 */
	public static boolean isOnDate(@NonNull Appointment appointment,
	                               int dayOfMonth,
	                               int month,
	                               int year) {
		// Stays false when the appointment has no complete date range, so such appointments never
		// match.
		boolean isValid = false;
		long start;
		long end;
		Pair<Calendar, Calendar> tmp = AppointmentUtils.getDateRange(appointment);
		if (tmp.first != null && tmp.second != null) {
			Calendar eventDate = Calendar.getInstance();
			// The requested date is taken at midnight and compared with the start's own midnight, so
			// the check asks whether that moment lies inside the inclusive start..end range.
			eventDate.set(year,
			              month,
			              dayOfMonth,
			              0,
			              0,
			              0);
			eventDate.set(Calendar.MILLISECOND, 0);
			Calendar startDay = (Calendar) tmp.first.clone();
			startDay.set(Calendar.HOUR_OF_DAY, 0);
			startDay.set(Calendar.MINUTE, 0);
			startDay.set(Calendar.SECOND, 0);
			startDay.set(Calendar.MILLISECOND, 0);
			start = startDay.getTimeInMillis();
			end = tmp.second.getTimeInMillis();
			// Both bounds are inclusive, so an appointment ending exactly at the built moment
			// still counts.
			if (eventDate.getTimeInMillis() >= start && eventDate.getTimeInMillis() <= end) {
				isValid = true;
			}
		}
		return isValid;
	}

	/**
	 * Helper for filtering an Appointment by day of year.
	 *
	 * @param appointment the Appointment to be checked
	 * @param dayOfYear   the whole day with no minutes and seconds
	 * @return the result of the filter
	 */
	public static boolean isOnDayOfYear(@NonNull Appointment appointment,
	                                    int dayOfYear) {
		// Only the day-of-year numbers are compared, so the year plays no part in this check.
		boolean isValid = false;
		int start = 0;
		int end = 0;
		Pair<Calendar, Calendar> tmp = AppointmentUtils.getDateRange(appointment);
		// Without a complete range, start and end stay 0 and only a dayOfYear of 0 matches.
		if (tmp.first != null && tmp.second != null) {
			start = tmp.first.get(Calendar.DAY_OF_YEAR);
			end = tmp.second.get(Calendar.DAY_OF_YEAR);
		}
		// Inclusive bounds: an appointment from day 10 to day 12 matches 10, 11 and 12. One that
		// runs into the next year matches from its start to the end of its start's year.
		if (start <= end ? dayOfYear >= start && dayOfYear <= end : dayOfYear >= start) {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Checks, whether the month with the given parameters within the range of months
	 * applicable to given Appointment.
	 *
	 * @param appointment the reference Appointment
	 * @param month       the base of check
	 * @param year        the year, currently not evaluated
	 * @return the result of the filter
	 */
	public static boolean isInMonthRange(@NonNull Appointment appointment, final int month,
	                                     final int year) {
		boolean isValid = false;
		int start = 0;
		int end = 0;
		Pair<Calendar, Calendar> tmp = AppointmentUtils.getDateRange(appointment);
		// Without a complete range, isValid stays false and no month matches.
		if (tmp.first != null && tmp.second != null) {
			start = tmp.first.get(Calendar.MONTH);
			end = tmp.second.get(Calendar.MONTH);
			// Month numbers follow Calendar.MONTH, counting from 0.
			if (start <= end ? month >= start && month <= end : month >= start) {
				isValid = true;
			}
		}
		return isValid;
	}

	/**
	 * Helper for filtering an Appointment by week of year.
	 *
	 * @param appointment the Appointment to be checked
	 * @param weekOfYear  the whole week with no minutes and seconds
	 * @return the result of the filter
	 */
	public static boolean isInWeekRange(@NonNull Appointment appointment, int weekOfYear) {
		int start;
		int end;
		Pair<Calendar, Calendar> tmp = AppointmentUtils.getDateRange(appointment);
		// Without a start there is no week to compare against.
		if (tmp.first == null) {
			return false;
		}
		// Single-day appointments, or those with no end, compare only the start week.
		if (appointment.isMultiDay() && tmp.second != null) {
			start = tmp.first.get(Calendar.WEEK_OF_YEAR);
			end = tmp.second.get(Calendar.WEEK_OF_YEAR);
			return start <= end ? weekOfYear >= start && weekOfYear <= end : weekOfYear >= start;

		} else {
			return tmp.first.get(Calendar.WEEK_OF_YEAR) == weekOfYear;
		}
	}

	/**
	 * Compares the calendar year of the start only; the end is not consulted.
	 */
	public static boolean isInYear(@NonNull Appointment appointment, int year) {
		return getCalendarField(appointment.getStart(), Calendar.YEAR) == year;
	}

	/**
	 * Filters out currently not visible Appointments (not all day and not outside day)
	 *
	 * @param events items to check - are not modified!
	 * @param day    the relevant calendar day
	 * @return the filtered list
	 */
	public static List<Appointment> filterVisible(@NonNull final List<Appointment> events,
	                                              final int day) {
		// Keeps all-day appointments and those AppointmentUtils.isOutsideDay accepts for this day;
		// filterNotVisible keeps exactly the rest.
		return CollectionUtils.filter(events, event -> event.isAllDay() ||
			AppointmentUtils.isOutsideDay(event, day));
	}

	/**
	 * Keeps appointments covering the given day of year, ordered by ascending start time.
	 */
	public static List<Appointment> filterSortedByStart(@NonNull final List<Appointment> events, final int day) {
		List<Appointment> e = CollectionUtils.filter(events, event -> isOnDayOfYear(event, day));
		java.util.Collections.sort(e, (a1, a2) -> Long.compare(a1.getStart(), a2.getStart()));
		return e;
	}

	public static List<Appointment> filterNotVisible(@NonNull final List<Appointment> events,
	                                                 final int day) {
		// Exact complement of filterVisible for the same day.
		return CollectionUtils.filter(events, event -> !event.isAllDay() &&
			!AppointmentUtils.isOutsideDay(event, day));
	}

	/**
	 * Returns the first and last day of the start's year, both at the start's time of day.
	 */
	public static long[] getYearBounds(@NonNull Appointment appointment) {
		long[] bounds = new long[2];
		Calendar calendar = Calendar.getInstance();

		calendar.setTimeInMillis(appointment.getStart());
		// The time of day is left unchanged; only the day moves to the first day of the year.
		calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMinimum(Calendar.DAY_OF_YEAR));
		bounds[0] = calendar.getTimeInMillis();

		// Uses getActualMaximum, so the last day matches the length of the start's year.
		calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMaximum(Calendar.DAY_OF_YEAR));
		bounds[1] = calendar.getTimeInMillis();
		return bounds;
	}

	private static int getCalendarField(long time, int field) {
		return toCalendar(time).get(field);
	}

	private static Calendar toCalendar(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		return calendar;
	}


}
