package de.weldetia.calendar.entity;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

import de.weldetia.calendar.R;

import java.util.Arrays;

/**
 * This represents the types of an {@link Appointment}.
 */
public enum SCEventType {
	/**
	 * Visible to the creator and to invited users who accepted.
	 */
	PRIVATE(R.string.scCal_private, R.color.scCal_Green),
	/**
	 * Indicates a channel or channels relevancy.
	 */
	CHANNEL(R.string.scCal_channel, R.color.scCal_Blue),
	/**
	 * Indicates a company wide relevancy.
	 */
	COMPANY(R.string.scCal_organisation, R.color.scCal_Red),
	/**
	 * The fallback type.
	 */
	UNKNOWN(R.string.scCal_unknown, R.color.scCal_DisabledColor);

	/**
	 * Each type maps to a fixed UI color resource.
	 */
	@ColorRes
	private final int colorRes;

	@StringRes
	private final int textResource;

	SCEventType(@StringRes int textResource, @ColorRes int colorRes) {
		this.textResource = textResource;
		this.colorRes = colorRes;
	}

	/**
	 * The UI colors accordingly to this enum.
	 *
	 * @return the color for this Appointment type
	 */
	@ColorRes
	public
	int getColorRes() {
		return colorRes;
	}

	/**
	 * Useful for UI's.
	 *
	 * @return array without {@link #UNKNOWN}
	 */
	public SCEventType[] getEventTypeOptionsArray() {
		// Enum constants come in declaration order.
		SCEventType[] values = getDeclaringClass().getEnumConstants();
		// Drops the final constant, which is UNKNOWN only while it stays last.
		return Arrays.copyOf(values, values.length - 1);
	}

	/**
	 * The text resource of this type.
	 *
	 * @return the string resource of this type
	 */
	@StringRes
	public
	int getTextResource() {
		return textResource;
	}
}
