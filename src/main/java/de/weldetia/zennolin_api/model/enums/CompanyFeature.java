/*
 * Turns the server's feature names into enum constants and back. Each constant keeps its text, and
 * the static block indexes every constant by that text once, when the enum loads. findByKey
 * lowercases its input with the root locale before the lookup, so "File_E2E" finds FILE_E2E, while
 * null or an unlisted name gives UNKNOWN plus a warning log.
 */
package de.weldetia.zennolin_api.model.enums;

import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A feature a company has booked (server field features).
 */
public enum CompanyFeature {
	VOIP("voip"),
	SURVEY("survey"),
	CALENDAR("calendar"),
	TRANSLATE_MESSAGES("translate_messages"),
	READ_ONLY_CHANNELS("read_only_channels"),
	MANAGED_CHANNELS("managed_channels"),
	BROADCASTS("broadcasts"),
	FILE_E2E("file_e2e"),
	/**
	 * UNKNOWN is what findByKey falls back to, and the text "unknown" also finds it directly.
	 */
	UNKNOWN("unknown");

	private static final String TAG = CompanyFeature.class.getSimpleName();
	private final @Nonnull String type;
	private static final Map<String, CompanyFeature> map = new HashMap<>();

	static {
		for (CompanyFeature value : values())
			map.put(value.getText(), value);
	}

	CompanyFeature(@Nonnull String type) {
		this.type = type;
	}

	/**
	 * Unrecognised text maps to UNKNOWN and is logged, so the result is never null.
	 */
	@Nonnull
	public static CompanyFeature findByKey(@Nullable String type) {
		CompanyFeature result = type == null ? null : map.get(type.toLowerCase(Locale.ROOT));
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
