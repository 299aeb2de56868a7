/*
 * Numbers the stages a sent item goes through, from NONE at 0 to FAILED at 5, with a table built
 * at class load to turn an index back into its constant.
 */
package de.weldetia.zennolin_api.model.enums;

import java.util.HashMap;
import java.util.Map;

public enum SendState {
	NONE(0),
	SENDING(1),
	TRANSMITTED(2),
	DELIVERED(3),
	READ(4),
	FAILED(5);

	private int index;
	private static final Map<Integer, SendState> map = new HashMap<>();

	static {
		for (SendState state : values())
			map.put(state.getIndex(), state);
	}

	SendState(int index) {
		this.index = index;
	}

	public static SendState findByKey(int type) {
		// An index with no entry, such as 6, returns null because there is no fallback constant.
		return map.get(type);
	}

	public int getIndex() {
		return index;
	}
}
