/*
 * Maps the server's text for the calendar an event belongs to onto an enum constant. findByKey
 * queries a static map keyed by each constant's text, ignoring case, and getText gives the text
 * back.
 */
package de.weldetia.zennolin_api.model.enums;

import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Whose calendar an event is in.
 */
public enum EventType {
	PERSONAL("personal"),
	CHANNEL("channel"),
	COMPANY("company"),
	UNKNOWN("unknown"),
	/**
	 * UNSET is reached only through the text "unset"; null or unmatched input falls back to
	 * UNKNOWN instead, so the two stay distinct.
	 */
	UNSET("unset");

	private static final String TAG = EventType.class.getSimpleName();
	private final @Nonnull String type;
	private static final Map<String, EventType> map = new HashMap<>();

	static {
		for (EventType value : values())
			map.put(value.getText(), value);
	}

	EventType(@Nonnull String type) {
		this.type = type;
	}

	/**
	 * Unrecognised text maps to UNKNOWN and is logged, so the result is never null.
	 */
	@Nonnull
	public static EventType findByKey(@Nullable String type) {
		EventType result = type == null ? null : map.get(type.toLowerCase(Locale.ROOT));
		if (result == null) {
			result = UNKNOWN;
			LogUtils.w(TAG, "No enum-type was found for type: %s", type);
		}
		return result;
	}

	@Nonnull
	public String getText() {
		return type;
	}
}
