/*
 * Maps signal type words to constants. The lookup is keyed by each constant's text, not its name,
 * so a constant's name and its wire word can differ.
 */
package de.weldetia.zennolin_api.model.voip;

import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.HashMap;
import java.util.Map;

public enum RTCSignalType {
    OFFER("offer"),
    ANSWER("answer"),
    ANSWER_RECEIVED("answer_received"),
    CANDIDATE("candidate"),
    CANDIDATE_RECEIVED("candidate_received"),

    /**
     * Anruf wurde angenommen
     */
    ACCEPT("accept"),

    /**
     * Anruf wurde abgelehnt
     */
    DECLINE("decline"),

    /**
     * Anruf wurde beendet
     */
    QUIT("quit"),

    /**
     * Teilnehmer wird angerufen
     */
    RINGING("ringing"),

    /**
     * Beschäftigt.
     */
    BUSY("occupied"),

    /**
     * BUSY is keyed by "occupied", so findByKey("busy") does not find it and returns UNKNOWN.
     */
    UNKNOWN("unknown");

    private static final Map<String, RTCSignalType> map = new HashMap<>();

    private final String text;

    static {
        for (RTCSignalType value : RTCSignalType.values()) {
            map.put(value.text, value);
        }
    }

    RTCSignalType(String text) {
        this.text = text;
    }

    /**
     * Unknown keys, null included, are logged and return UNKNOWN. RTCSignal stores that as its
     * type, and toJson would then send "unknown".
     */
    public static RTCSignalType findByKey(String key) {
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
