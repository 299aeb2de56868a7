package de.weldetia.zennolin_api.model.enums;

import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Repetition of a calendar event.
 */
public enum EventRepeat {
	NONE("none"),
	DAILY("daily"),
	WEEKLY("weekly"),
	MONTHLY("monthly"),
	YEARLY("yearly"),
	UNKNOWN("unknown"),
	UNSET("unset");

	private static final String TAG = EventRepeat.class.getSimpleName();
	private final @Nonnull String type;
	private static final Map<String, EventRepeat> map = new HashMap<>();

	static {
		for (EventRepeat value : values())
			map.put(value.getText(), value);
	}

	EventRepeat(@Nonnull String type) {
		this.type = type;
	}

	/**
	 * Unrecognised text maps to UNKNOWN and is logged, so the result is never null.
	 */
	@Nonnull
	public static EventRepeat findByKey(@Nullable String type) {
		EventRepeat result = type == null ? null : map.get(type.toLowerCase(Locale.ROOT));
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

	/**
	 * @return null if the repetition is "unset" or "unknown", otherwise getText() will be returned
	 */
	@Nullable
	public String getTextForParams() {
		if (this == UNSET || this == UNKNOWN) {
			return null;
		}
		return this.getText();
	}
}
