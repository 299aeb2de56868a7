/*
 * Maps the target words "channel" and "conversation" onto constants; any other text becomes
 * UNKNOWN.
 */
package de.weldetia.zennolin_api.model.voip;

import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.HashMap;
import java.util.Map;

public enum CallTarget {
    CHANNEL("channel"),
    CONVERSATION("conversation"),
    UNKNOWN("unknown");

    private String text;

    private static final Map<String, CallTarget> map = new HashMap<>();

    CallTarget(String text) {
        this.text = text;
    }

    static {
        for (CallTarget value : CallTarget.values()) {
            map.put(value.text, value);
        }
    }

    /**
     * A missing or unknown key, null included, is logged and yields UNKNOWN.
     * Call.mergeMissingFromOld treats UNKNOWN as a gap to fill from an older copy.
     */
    public static CallTarget findByKey(String key) {
        if (!map.containsKey(key)) {
            LogUtils.warn(CallTarget.class.getSimpleName(), "%s not found in the keys map", key);
            return UNKNOWN;
        }
        return map.get(key);
    }

    public String getText() {
        return this.text;
    }
}
