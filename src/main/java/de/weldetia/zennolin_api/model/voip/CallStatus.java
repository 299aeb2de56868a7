package de.weldetia.zennolin_api.model.voip;

import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Server-side status of a call member; the text values are the server keys.
 */
public enum CallStatus {
    /**
     * Einleitender Status
     */
    INITIALISING("initialising"),

    /**
     * Rufton
     */
    RINGING("ringing"),

    /**
     * Rufton ohne Annahme
     */
    RINGING_TIMEOUT("ringing_timeout"),

    /**
     * Warten auf Antwort
     */
    WAITING("waiting"),

    /**
     * Verbindung wird aufgebaut
     */
    CONNECTING("connecting"),

    /**
     * Anruf im Gange (Hat begonnen)
     */
    IN_PROGRESS("in_progress"),

    /**
     * Anruf in Wartestellung
     */
    ON_HOLD("on_hold"),

    /**
     * Fehler
     */
    ERROR("error"),

    /**
     * Anruf beendet
     */
    ENDED("ended"),

    /**
     * Teilnehmer beschäftigt
     */
    BUSY("busy"),

    /**
     * Teilnehmer nicht erreichbar
     */
    NOT_REACHABLE("not_reachable"),

    /**
     * Anruf abgelehnt
     */
    DECLINED("declined"),

    /**
     * Anruf angenommen auf einem anderen Gerät
     */
    ACCEPTED_ON_OTHER_DEVICE("accepted_on_other_device"),

    /**
     * Default
     */
    UNKNOWN("unknown");


    private final String text;
    /**
     * Text-to-constant lookup, built once in the static block below because the constants are not
     * yet available during construction.
     */
    private final static Map<String, CallStatus> map = new HashMap<>();

    static {
        for (CallStatus value : CallStatus.values()) {
            map.put(value.text, value);
        }
    }

    CallStatus(String text) {
        this.text = text;
    }

    /**
     * Unrecognised keys, including null, are logged and yield UNKNOWN, so callers never receive
     * null.
     */
    public static CallStatus findByKey(String key) {
        if (!map.containsKey(key)) {
            LogUtils.warn(CallStatus.class.getSimpleName(), "%s not found in the keys map", key);
            return UNKNOWN;
        }
        return map.get(key);
    }

    public String getText() {
        return this.text;
    }
}
