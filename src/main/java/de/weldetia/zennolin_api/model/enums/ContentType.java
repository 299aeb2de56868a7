package de.weldetia.zennolin_api.model.enums;

import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Kind of content a message carries (server field type of a message).
 */
public enum ContentType {
	TEXT("text"),
	AUDIO("audio"),
	LOCATION("location"),
	LIVE_LOCATION("live_location"),
	STICKER("sticker"),
	NONE("none"),
	UNKNOWN("unknown");

	private static final String TAG = ContentType.class.getSimpleName();
	private final @Nonnull String type;
	private static final Map<String, ContentType> map = new HashMap<>();

	static {
		for (ContentType value : values())
			map.put(value.getText(), value);
	}

	ContentType(@Nonnull String type) {
		this.type = type;
	}

	/**
	 * Unrecognised text maps to UNKNOWN and is logged, so the result is never null.
	 */
	@Nonnull
	public static ContentType findByKey(@Nullable String type) {
		ContentType result = type == null ? null : map.get(type.toLowerCase(Locale.ROOT));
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
