/*
 * Turns the text naming a poll's audience into a constant and back. findByKey lowercases with
 * Locale.ROOT and looks the text up in a static map built once from values(), with UNSET as the
 * fallback.
 */
package de.weldetia.zennolin_api.model.enums;

import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Whom a poll is sent to.
 */
public enum PollInviteType {
	USERS("users"),
	CHANNELS("channels"),
	UNSET("unset");

	private static final String TAG = PollInviteType.class.getSimpleName();
	private final @Nonnull String type;
	private static final Map<String, PollInviteType> map = new HashMap<>();

	static {
		for (PollInviteType value : values())
			map.put(value.getText(), value);
	}

	PollInviteType(@Nonnull String type) {
		this.type = type;
	}

	/**
	 * Unrecognised text maps to UNSET and is logged, so the result is never null.
	 */
	@Nonnull
	public static PollInviteType findByKey(@Nullable String type) {
		// For example, "Channels" lowercases to "channels" and gives CHANNELS, while "groups" or
		// null miss the map and take the UNSET branch below.
		PollInviteType result = type == null ? null : map.get(type.toLowerCase(Locale.ROOT));
		if (result == null) {
			result = UNSET;
			LogUtils.w(TAG, "No enum-type was found for type: %s", type);
		}
		return result;
	}

	@Nonnull
	public String getText() {
		return type;
	}
}
