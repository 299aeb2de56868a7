/*
 * Lists the kinds of poll answer, each carrying its JSON key, and maps a key string back to its
 * constant.
 */
package de.weldetia.zennolin_api.model.poll;

import java.util.HashMap;
import java.util.Map;

public enum AnswerType {
    TEXT("text"),
    DATE("date"),
    UNKOWN("unkown"),
    UNSET("unset");

    /**
     * Filled once by the static block, keyed by each constant's text.
     */
    private static final Map<String, AnswerType> map = new HashMap<>();

    static {
        for (AnswerType type : values()) {
            map.put(type.getText(), type);
        }
    }

    String text;

    AnswerType(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * Null or empty gives UNSET; any other key not in the map gives UNKOWN.
     */
    public static AnswerType findByKey(String key) {
        if (key == null || key.isEmpty()) return UNSET;
        AnswerType pm = map.get(key);
        if (pm == null) return UNKOWN;
        return pm;
    }
}
