/*
 * Maps the platform name the server uses for a device to an enum constant and back. A static map
 * from each constant's text to the constant serves findByKey, and getText returns the same text
 * for sending.
 */
package de.weldetia.zennolin_api.model.enums;

import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Platform of a logged-in device.
 */
public enum DeviceType {
	ANDROID("android"),
	IOS("ios"),
	WEB("web"),
	WINDOWS_DESKTOP("windows_desktop"),
	MAC_DESKTOP("mac_desktop"),
	BLACKBERRY("blackberry"),
	UNKNOWN("unknown");

	private static final String TAG = DeviceType.class.getSimpleName();
	private final @Nonnull String type;
	private static final Map<String, DeviceType> map = new HashMap<>();

	static {
		for (DeviceType value : values())
			map.put(value.getText(), value);
	}

	DeviceType(@Nonnull String type) {
		this.type = type;
	}

	/**
	 * Unrecognised text maps to UNKNOWN and is logged, so the result is never null.
	 */
	@Nonnull
	public static DeviceType findByKey(@Nullable String type) {
		// Null skips the lookup; otherwise the text is lowercased first. "IOS" becomes "ios" and
		// finds IOS, while an unlisted name such as "linux" ends as UNKNOWN with a warning.
		DeviceType result = type == null ? null : map.get(type.toLowerCase(Locale.ROOT));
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
