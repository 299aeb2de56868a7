package de.weldetia.zennolin_api.model.enums;

import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Type of a channel (server field type): who can see and join it.
 */
public enum ChannelType {
	PUBLIC("public"),
	PASSWORD("password"),
	CLOSED("closed"),
	ENCRYPTED("encrypted"),
	COMPANY("company"),
	CONTACT_GROUP("contact_group"),
	UNSET("unset");

	private static final String TAG = ChannelType.class.getSimpleName();
	private final @Nonnull String type;
	private static final Map<String, ChannelType> map = new HashMap<>();

	static {
		for (ChannelType value : values())
			map.put(value.getText(), value);
	}

	ChannelType(@Nonnull String type) {
		this.type = type;
	}

	/**
	 * Unrecognised text maps to UNSET and is logged, so the result is never null.
	 */
	@Nonnull
	public static ChannelType findByKey(@Nullable String type) {
		ChannelType result = type == null ? null : map.get(type.toLowerCase(Locale.ROOT));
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

	@Nonnull
	public String getTypeString() {
		return type;
	}

	/**
	 * Whether a channel of this type can carry a chat key: only closed (invitation) channels and
	 * encrypted ones.
	 */
	public boolean canBeEncrypted() {
		return this == CLOSED || this == ENCRYPTED;
	}

	/**
	 * The text to send, or null for UNSET (the parameter is then left out).
	 */
	@Nullable
	public String getTypeStringForParams() {
		return this == UNSET ? null : type;
	}
}
