/*
 * Maps the poll-list filter values to their wire text and back. findByKey lowercases with
 * Locale.ROOT, so "ARCHIVED" gives ARCHIVED, while null or unknown text gives null.
 */
package de.weldetia.zennolin_api.model.enums;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Which polls /poll/list returns (parameter constraint).
 */
public enum PollConstraint {
	INVITED("invited"),
	CREATED_BY("created_by"),
	ARCHIVED("archived");

	private final @Nonnull String type;
	private static final Map<String, PollConstraint> map = new HashMap<>();

	static {
		// The map is filled here and not in the constructor because enum constants are created
		// before the static map exists.
		for (PollConstraint value : values())
			map.put(value.getText(), value);
	}

	PollConstraint(@Nonnull String type) {
		this.type = type;
	}

	@Nullable
	public static PollConstraint findByKey(@Nullable String type) {
		return type == null ? null : map.get(type.toLowerCase(Locale.ROOT));
	}

	@Nonnull
	public String getText() {
		return type;
	}
}
