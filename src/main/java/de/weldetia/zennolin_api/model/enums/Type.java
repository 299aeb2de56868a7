/*
 * Resolves an entity kind text such as "channel" to its constant through a lookup table filled at
 * class load, falling back to UNKNOWN with a logged warning. findByMessageType reuses the same
 * table with a ChatType's text, so a ChatType maps to a specific constant only when its text
 * equals one of these texts.
 */
package de.weldetia.zennolin_api.model.enums;

import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

public enum Type {
	Personal("personal"),
	NONE("none"),
	UNKNOWN("unknown"),
	PROFILE("profile"),
	COMPANY("company"),
	CHANNEL("channel"),
	CONVERSATION("conversation"),
	CHAT("chat");

	private static final String TAG = ChatPermission.class.getSimpleName();
	private @Nonnull String text;
	private static final Map<String, Type> map = new HashMap<>();

	static {
		for (Type permission : values())
			map.put(permission.getText(), permission);
	}

	Type(@Nonnull String text) {
		this.text = text;
	}

	public static Type findByKey(@Nonnull String text) {
		Type permission = map.get(text);
		if (permission == null) {
			permission = UNKNOWN;
			LogUtils.w(TAG, "No enum-type was found for type: %s", text);
		}
		return permission;
	}

	public static Type findByMessageType(@Nonnull ChatType type) {
		Type permission = map.get(type.getText());
		if (permission == null) {
			permission = UNKNOWN;
			LogUtils.w(TAG, "No enum-type was found for type: %s", type.toString());
		}
		return permission;
	}

	@Nonnull
	public String getText() {
		return text;
	}
}
