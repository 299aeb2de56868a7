package de.weldetia.zennolin_api.model.enums;

import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Unit of a file size or quota as the server names it.
 */
public enum MemoryUnits {
	BYTE("byte"),
	KB("kb"),
	MB("mb"),
	GB("gb"),
	TB("tb"),
	UNSET("unset");

	private static final String TAG = MemoryUnits.class.getSimpleName();
	private final @Nonnull String type;
	private static final Map<String, MemoryUnits> map = new HashMap<>();

	static {
		for (MemoryUnits value : values())
			map.put(value.getText(), value);
	}

	MemoryUnits(@Nonnull String type) {
		this.type = type;
	}

	/**
	 * Unrecognised text maps to UNSET and is logged, so the result is never null.
	 */
	@Nonnull
	public static MemoryUnits findByKey(@Nullable String type) {
		MemoryUnits result = type == null ? null : map.get(type.toLowerCase(Locale.ROOT));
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
