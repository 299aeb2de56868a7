/*
 * Lists the sections a deep link can point to, each with the path segment used in the link. A
 * segment is mapped back to its constant through a map filled once when the enum loads.
 */
package de.weldetia.zennolin.model.deep_links;

import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.HashMap;
import java.util.Map;

public enum Target {

    CHANNEL("channel"),
    CONVERSATION("conversation"),
    CONTACT("contact"),
    SETTINGS("settings"),
    CHAT_INFO("chat_info"),
    CHANNELS("channels"),
    CONVERSATIONS("conversations"),
    CONTACTS("contacts"),
    FILES("files"),
    NOTIFICATIONS("notifications"),
    CALENDAR("calendar"),
    POLLS("polls"),
    UNKNOWN("unknown")
    ;

    private static final String TAG = Target.class.getSimpleName();
    private static final Map<String, Target> map = new HashMap<>();
    static {
        for (Target target : values()) map.put(target.targetString, target);
    }
    private String targetString;

    Target(String targetString) {
        this.targetString = targetString;
    }

    /**
     * A segment that is not in the map is logged and resolved to UNKNOWN. The string "unknown"
     * also maps to UNKNOWN, so callers cannot tell the two cases apart.
     */
    public static Target findByKey(String key) {
        Target t = map.get(key);
        if (t == null) {
            t = UNKNOWN;
            LogUtils.w(TAG, "No enum value found for %s", key);
        }
        return t;
    }

    public String getTargetString() {
        return targetString;
    }
}
