/*
 * Turns socket event names such as "watched" into enum constants through a table built once at
 * class load; a name with no entry falls back to UNKNOWN and logs a warning with that name.
 */
package de.weldetia.zennolin_api.model.enums;

import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.HashMap;
import java.util.Map;

public enum SocketEvent {
	WATCHED("watched"),
	ANSWER_STORED("answer_stored"),
	UNKNOWN("unknown"),
	UNSET("unset");

	private static final String TAG = SocketEvent.class.getSimpleName();

	private String event;
	private static final Map<String, SocketEvent> map = new HashMap<>();

	static {
		for (SocketEvent status : values())
			map.put(status.getText(), status);
	}

	SocketEvent(String event) {
		this.event = event;
	}

	/**
	 * UNSET has its own entry, so the text "unset" resolves to UNSET, not UNKNOWN.
	 */
	public static SocketEvent findByKey(String type) {
		SocketEvent status = map.get(type);
		if (status == null) {
			status = UNKNOWN;
			LogUtils.w(TAG, "No enum-type was found for type: %s", type);
		}
		return status;
	}

	public String getText() {
		return event;
	}
}
