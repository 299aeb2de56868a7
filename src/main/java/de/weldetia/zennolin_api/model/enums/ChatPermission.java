package de.weldetia.zennolin_api.model.enums;

import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Who may write in or invite to a channel (server fields writable, inviteable).
 */
public enum ChatPermission {
	ALL("all"),
	MANAGER("manager"),
	SELECTED("selected"),
	NONE("none"),
	UNKNOWN("unknown"),
	UNSET("unset");

	private static final String TAG = ChatPermission.class.getSimpleName();
	private final @Nonnull String type;
	private static final Map<String, ChatPermission> map = new HashMap<>();

	static {
		for (ChatPermission value : values())
			map.put(value.getText(), value);
	}

	ChatPermission(@Nonnull String type) {
		this.type = type;
	}

	/**
	 * Unrecognised text maps to UNSET and is logged, so the result is never null.
	 */
	@Nonnull
	public static ChatPermission findByKey(@Nullable String type) {
		ChatPermission result = type == null ? null : map.get(type.toLowerCase(Locale.ROOT));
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

	/**
	 * The text to send, or null for UNSET (the parameter is then left out).
	 */
	@Nullable
	public String getTypeForParams() {
		return this == UNSET ? null : type;
	}
}
