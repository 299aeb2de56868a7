package de.weldetia.calendar.domain.utils;

import androidx.annotation.Nullable;

import de.weldetia.calendar.entity.Appointment;
import de.weldetia.calendar.entity.SCEvent;

import java.util.List;

/**
 * A helper which validates certain aspects of a @{@link SCEvent}.
 */
public class EventValidator {

	/**
	 * Inclusive on both ends, so ranges that only touch, such as an end of 10 against a start of
	 * 10, count as overlapping.
	 */
	private boolean isOverlapping(final long start, final long end, SCEvent event) {
		return event.getEnd() >= start && event.getStart() <= end;
	}

	/**
	 * Checks, whether the specified time range has an overlap with other Appointments.
	 *
	 * @param start        the suggested appointment start
	 * @param end          the suggested appointment end
	 * @param scAppoinment the list of user Appointments
	 * @return the result of validation
	 */
	public boolean hasEventInRange(final long start, final long end, final List<SCEvent> scAppoinment) {
		// With no appointment to exclude, every event in the list takes part in the check.
		return hasConflict(start, end, scAppoinment, null);
	}

	/**
	 * Checks, whether the specified time range has an conflict with other Appointments.
	 *
	 * @param start           the suggested appointment start
	 * @param end             the suggested appointment end
	 * @param scAppointments  the list of user Appointments
	 * @param eventToValidate the appointment to check with others
	 * @return the result of validation
	 */
	public boolean hasConflict(final long start, final long end,
	                           final List<SCEvent> scAppointments,
	                           @Nullable final Appointment eventToValidate) {
		// Stops at the first overlap found; an empty list never conflicts.
		for (SCEvent s : scAppointments) {
			// the appointment itself is not a conflict
			if (eventToValidate != null && eventToValidate.getId() == s.getId()) {
				continue;
			}

			if (isOverlapping(start, end, s)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks, whether the range is valid.
	 *
	 * @param start the start of range to be checked
	 * @param end   the end of range to be checked.
	 * @return the result of check
	 */
	public boolean isValidRange(long start, long end) {
		// Equal start and end is rejected, so zero-length ranges are invalid.
		return start < end;
	}
}
