/*
 * Converts a poll's state text into a constant and back through a static lookup map built once
 * from values(). Lookups ignore case, because the input is lowercased with Locale.ROOT before
 * matching the all-lowercase keys.
 */
package de.weldetia.zennolin_api.model.enums;

import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * State of a poll.
 */
public enum PollStatus {
	DRAFT("draft"),
	NOT_YET_STARTED("not_yet_started"),
	ACTIVE("active"),
	ENDED("ended"),
	UNKNOWN("unknown"),
	UNSET("unset");

	private static final String TAG = PollStatus.class.getSimpleName();
	private final @Nonnull String type;
	private static final Map<String, PollStatus> map = new HashMap<>();

	static {
		for (PollStatus value : values())
			map.put(value.getText(), value);
	}

	PollStatus(@Nonnull String type) {
		this.type = type;
	}

	/**
	 * Unrecognised text maps to UNKNOWN and is logged, so the result is never null.
	 */
	@Nonnull
	public static PollStatus findByKey(@Nullable String type) {
		// UNSET comes only from the literal text "unset" and never from the fallback. For example,
		// "ACTIVE" lowercases to ACTIVE, while "paused" falls through to UNKNOWN.
		PollStatus result = type == null ? null : map.get(type.toLowerCase(Locale.ROOT));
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
