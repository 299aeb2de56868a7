/*
 * Maps the text keys "accept", "decline" and "hangup" onto constants, with UNKNOWN for any other
 * key, through a map filled once when the enum loads.
 */
package de.weldetia.zennolin_api.model.voip;

import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.HashMap;
import java.util.Map;

public enum CallReaction {
    ACCEPT("accept"),
    DECLINE("decline"),
    HANGUP("hangup"),
    UNKNOWN("unknown");

    private String text;

    private static final Map<String, CallReaction> map = new HashMap<>();

    CallReaction(String text) {
        this.text = text;
    }

    static {
        for (CallReaction value : CallReaction.values()) {
            map.put(value.text, value);
        }
    }

    /**
     * An instance method, so it is reached through any constant, and the answer does not depend on
     * which one. A key not in the map, null included, is logged and gives UNKNOWN.
     */
    public CallReaction findByKey(String key) {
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
