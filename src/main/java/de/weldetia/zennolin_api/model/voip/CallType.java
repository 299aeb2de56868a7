/*
 * Maps the call kind text, "audio" or "video", to constants, and any other text to UNKNOWN.
 */
package de.weldetia.zennolin_api.model.voip;

import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.HashMap;
import java.util.Map;

public enum CallType {
    AUDIO("audio"),
    VIDEO("video"),
    UNKNOWN("unknown");

    private String text;

    private static final Map<String, CallType> map = new HashMap<>();

    CallType(String text) {
        this.text = text;
    }

    static {
        // Fills the lookup map once when the enum loads. Every text is distinct, so no constant
        // hides another.
        for (CallType value : CallType.values()) {
            map.put(value.text, value);
        }
    }

    /**
     * Unknown or null keys are logged and give UNKNOWN. Call stores this result and does not take
     * type from an older copy.
     */
    public static CallType findByKey(String key) {
        if (!map.containsKey(key)) {
            LogUtils.warn(CallType.class.getSimpleName(), "%s not found in the keys map", key);
            return UNKNOWN;
        }
        return map.get(key);
    }

    public String getText() {
        return this.text;
    }
}
