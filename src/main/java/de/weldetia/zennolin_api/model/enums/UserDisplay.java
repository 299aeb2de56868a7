/*
 * Maps a name-order setting text, "firstlast" or "lastfirst", to a constant through a table built
 * at class load; any other text, including null, becomes UNKNOWN and nothing is logged.
 */
package de.weldetia.zennolin_api.model.enums;

import java.util.HashMap;
import java.util.Map;

public enum UserDisplay implements StringEnum {
	FIRST_LAST("firstlast"), LAST_FIRST("lastfirst"),
	UNKNOWN("unknown");

	private String userDisplay;
	private static final Map<String, UserDisplay> map = new HashMap<>();

	static {
		for (UserDisplay status : values())
			map.put(status.getTextValue(), status);
	}

	UserDisplay(String userDisplay) {
		this.userDisplay = userDisplay;
	}

	public static UserDisplay findByKey(String value) {
		UserDisplay clsType = map.get(value);
		if (clsType == null) {
			clsType = UNKNOWN;
		}
		return clsType;
	}

	public String getTextValue() {
		return userDisplay;
	}
}
