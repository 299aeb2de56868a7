/*
 * Lists the response states, each with its serialized text. A static block then builds a map from
 * each text to its constant.
 */
package de.weldetia.calendar.entity;

import java.util.HashMap;
import java.util.Map;

public enum SCRespondStatus {
	DECLINED("declined"),
	ACCEPTED("accepted"),
	UNKNOWN("unknown"),
	UNSET("unset");

	private static final String TAG = SCRespondStatus.class.getSimpleName();
	private static final Map<String, SCRespondStatus> map;

	static {
		map = new HashMap<>();
		for (SCRespondStatus p : SCRespondStatus.values()) {
			map.put(p.getText(), p);
		}
	}

	private String type;

	SCRespondStatus(String type) {
		this.type = type;
	}

	/**
	 * The text value of this status.
	 *
	 * @return the serialized text
	 */
	public String getText() {
		return type;
	}
}
