package de.weldetia.zennolin_api.model.enums;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * State of a cloud file; findByKey gives null for a text it does not know.
 */
public enum FileStatus {
	OK("ok"),
	UNKNOWN("unknown");

	private final @Nonnull String type;
	private static final Map<String, FileStatus> map = new HashMap<>();

	static {
		for (FileStatus value : values())
			map.put(value.getText(), value);
	}

	FileStatus(@Nonnull String type) {
		this.type = type;
	}

	@Nullable
	public static FileStatus findByKey(@Nullable String type) {
		return type == null ? null : map.get(type.toLowerCase(Locale.ROOT));
	}

	@Nonnull
	public String getText() {
		return type;
	}
}
