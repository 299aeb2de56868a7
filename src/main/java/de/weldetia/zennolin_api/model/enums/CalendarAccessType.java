package de.weldetia.zennolin_api.model.enums;

import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Access a user has to a calendar (server field access).
 */
public enum CalendarAccessType {
	READ("read"),
	WRITE("write"),
	UNKNOWN("unknown");

	private static final String TAG = CalendarAccessType.class.getSimpleName();
	private final @Nonnull String type;
	private static final Map<String, CalendarAccessType> map = new HashMap<>();

	static {
		for (CalendarAccessType value : values())
			map.put(value.getText(), value);
	}

	CalendarAccessType(@Nonnull String type) {
		this.type = type;
	}

	/**
	 * Unrecognised text maps to UNKNOWN and is logged, so the result is never null.
	 */
	@Nonnull
	public static CalendarAccessType findByKey(@Nullable String type) {
		CalendarAccessType result = type == null ? null : map.get(type.toLowerCase(Locale.ROOT));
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
