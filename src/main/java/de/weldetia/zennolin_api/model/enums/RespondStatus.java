/*
 * Maps the lowercase text of a response status to enum constants and back, using a table filled
 * once from values() when the class loads; text with no entry resolves to UNKNOWN and logs a
 * warning.
 */
package de.weldetia.zennolin_api.model.enums;

import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public enum RespondStatus {
	DECLINED("declined"),
	ACCEPTED("accepted"),
	OPEN("open"),
	UNKNOWN("unknown"),
	UNSET("unset");

	private static final String TAG = RespondStatus.class.getSimpleName();
	private @Nonnull String type;
	private static final Map<String, RespondStatus> map = new HashMap<>();

	static {
		// Keyed by getText(), so each constant's text must be distinct, or a later constant would
		// overwrite an earlier one in the table.
		for (RespondStatus status : values())
			map.put(status.getText(), status);
	}

	RespondStatus(@Nonnull String type) {
		this.type = type;
	}

	/**
	 * The match is exact and case-sensitive: "Accepted" finds no entry and yields UNKNOWN.
	 */
	public static RespondStatus findByKey(@Nonnull String type) {
		RespondStatus status = map.get(type);
		if (status == null) {
			status = UNKNOWN;
			LogUtils.w(TAG, "No enum-type was found for type: %s", type);
		}
		return status;
	}

	@Nonnull
	public String getText() {
		return type;
	}

	/**
	 * @return null if status is "unset" or "unknown", otherwise getText() will be returned
	 */
	@Nullable
	public String getTextForParams() {
		if (this == UNSET || this == UNKNOWN) {
			return null;
		}
		return this.getText();
	}
}
