/*
 * Turns the type text of a notification entry into an enum constant and back. findByKey looks the
 * text up in a static map filled from every constant's text and answers UNKNOWN, after a warning,
 * for anything it does not hold.
 */
package de.weldetia.zennolin_api.model.enums;

import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Type of a notification in the notification list.
 */
public enum NotiType {
	INVITE("invite"),
	KEY_REQUEST("key_request"),
	MEMBERSHIP_REQUEST("membership_request"),
	MEMBERSHIP_GRANTED("membership_granted"),
	MEMBERSHIP_EXPIRES("membership_expires"),
	NEW_DEVICE("new_device"),
	POLL_INVITED("poll_invited"),
	POLL_EDITED("poll_edited"),
	POLL_ANSWERED("poll_answered"),
	EVENT_CREATED("event_created"),
	EVENT_INVITE("event_invite"),
	EVENT_INVITE_RESPONSE("event_invite_response"),
	PLACEHOLDER_LOAD_MORE("placeholder_load_more"),
	MARKER_CLEAR("marker_clear"),
	UNKNOWN("unknown");

	private static final String TAG = NotiType.class.getSimpleName();
	private final @Nonnull String type;
	private static final Map<String, NotiType> map = new HashMap<>();

	static {
		// Filled here rather than in the constructor because enum constants are created before the
		// enum's other static fields are set, so map would still be null inside the constructor.
		for (NotiType value : values())
			map.put(value.getText(), value);
	}

	NotiType(@Nonnull String type) {
		this.type = type;
	}

	/**
	 * Unrecognised text maps to UNKNOWN and is logged, so the result is never null.
	 */
	@Nonnull
	public static NotiType findByKey(@Nullable String type) {
		NotiType result = type == null ? null : map.get(type.toLowerCase(Locale.ROOT));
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
