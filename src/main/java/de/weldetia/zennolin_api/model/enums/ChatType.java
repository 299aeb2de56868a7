package de.weldetia.zennolin_api.model.enums;

import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Kind of chat a message, key or file belongs to; the text is the server's chat_type.
 */
public enum ChatType {
	CONVERSATION("conversation"),
	CHANNEL("channel"),
	BROADCAST("broadcast"),
	THREAD("thread"),
	USER("user"),
	GROUP("group"),
	NONE("none");

	private static final String TAG = ChatType.class.getSimpleName();
	private final @Nonnull String type;
	private static final Map<String, ChatType> map = new HashMap<>();

	static {
		for (ChatType value : values())
			map.put(value.getText(), value);
	}

	ChatType(@Nonnull String type) {
		this.type = type;
	}

	/**
	 * Unrecognised text maps to NONE and is logged, so the result is never null.
	 */
	@Nonnull
	public static ChatType findByKey(@Nullable String type) {
		ChatType result = type == null ? null : map.get(type.toLowerCase(Locale.ROOT));
		if (result == null) {
			result = NONE;
			LogUtils.w(TAG, "No enum-type was found for type: %s", type);
		}
		return result;
	}

	@Nonnull
	public String getText() {
		return type;
	}
}
