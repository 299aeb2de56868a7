/*
 * Maps a sort-order setting text, "firstlast" or "lastfirst", to a constant through a table built
 * when the class loads; unmatched text, including null, yields UNKNOWN and nothing is logged.
 */
package de.weldetia.zennolin_api.model.enums;

import java.util.HashMap;
import java.util.Map;

public enum UserSorting implements StringEnum {
	FIRST_LAST("firstlast"), LAST_FIRST("lastfirst"),
	UNKNOWN("unknown");

	private String userSorting;
	private static final Map<String, UserSorting> map = new HashMap<>();

	static {
		for (UserSorting status : values())
			map.put(status.getTextValue(), status);
	}

	UserSorting(String userSorting) {
		this.userSorting = userSorting;
	}

	public static UserSorting findByKey(String kind) {
		UserSorting permission = map.get(kind);
		if (permission == null) {
			permission = UNKNOWN;
		}
		return permission;
	}

	public String getTextValue() {
		return userSorting;
	}
}
