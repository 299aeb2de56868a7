package de.weldetia.zennolin_api.model.enums;

import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Kind of a chat message: written text or an entry the server adds (joined, left, ...).
 */
public enum MessageKind {
	MESSAGE("message"),
	JOINED("joined"),
	LEFT("left"),
	KEY_RESET("key_reset"),
	ENCRYPTED("encrypted"),
	DELETED("deleted"),
	POLL_INVITED("poll_invited"),
	EVENT_CREATED("event_created"),
	CALL_STARTED("call_started"),
	CALL_ENDED("call_ended"),
	NEW_SECRET_GENERATED("new_secret_generated"),
	UNKNOWN("unknown"),
	UNSET("unset");

	private static final String TAG = MessageKind.class.getSimpleName();
	private final @Nonnull String type;
	private static final Map<String, MessageKind> map = new HashMap<>();

	static {
		for (MessageKind value : values())
			map.put(value.getText(), value);
	}

	MessageKind(@Nonnull String type) {
		this.type = type;
	}

	/**
	 * Unrecognised text maps to UNKNOWN and is logged, so the result is never null.
	 */
	@Nonnull
	public static MessageKind findByKey(@Nullable String type) {
		MessageKind result = type == null ? null : map.get(type.toLowerCase(Locale.ROOT));
		if (result == null) {
			result = UNKNOWN;
			LogUtils.w(TAG, "No enum-type was found for type: %s", type);
		}
		return result;
	}

	/**
	 * True for a message a user wrote, false for the entries the server adds.
	 */
	public static boolean isMessageKind(@Nullable MessageKind kind) {
		return kind == MESSAGE;
	}

	@Nonnull
	public String getText() {
		return type;
	}
}
