package de.weldetia.calendar.entity;

import androidx.annotation.StringRes;

import de.weldetia.calendar.R;

import java.util.Arrays;

/**
 * Recurring cycle of an Appointment.
 */
public enum SCEventRepeat {
	/**
	 * No repeat.
	 */
	NONE(R.string.scCal_never),
	/**
	 * Every Day.
	 */
	DAILY(R.string.scCal_daily),
	/**
	 * Every Week.
	 */
	WEEKLY(R.string.scCal_weekly),
	/**
	 * Every Month.
	 */
	MONTHLY(R.string.scCal_monthly),
	/**
	 * Every Year.
	 */
	YEARLY(R.string.scCal_yearly),

	/**
	 * Must stay the last constant, since getRepeatOptionsArray drops the final entry.
	 */
	UNKNOWN(R.string.scCal_unknown);

	private final int textResource;

	SCEventRepeat(@StringRes int textResource) {
		this.textResource = textResource;
	}

	/**
	 * Useful for UI's.
	 *
	 * @return array without {@link #UNKNOWN}
	 */
	public SCEventRepeat[] getRepeatOptionsArray() {
		// Enum constants come in declaration order.
		SCEventRepeat[] values = getDeclaringClass().getEnumConstants();
		// Drops the final constant, which is UNKNOWN only while it stays last.
		return Arrays.copyOf(values, values.length - 1);
	}

	/**
	 * The text resource.
	 *
	 * @return the type as string resource
	 */
	@StringRes
	public int getTextResource() {
		return textResource;
	}
}
