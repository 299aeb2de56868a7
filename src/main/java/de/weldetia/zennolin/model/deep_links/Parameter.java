/*
 * Names the query parameters a deep link can carry, each with its string key, and resolves a key
 * to its constant through a map filled once when the enum loads.
 */
package de.weldetia.zennolin.model.deep_links;

import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.HashMap;
import java.util.Map;

public enum Parameter {
    ID("id"),
    TOKEN("token"),
    EMAIL("email"),
    KEY("key"),
    CHAT_TYPE("chat_type"),
    UNKNOWN("unknown")
    ;
    private static final String TAG = Parameter.class.getSimpleName();
    private static final Map<String, Parameter> map = new HashMap<>();
    static {
        for (Parameter action : values()) map.put(action.parameterString, action);
    }

    private final String parameterString;

    Parameter(String parameterString) {
        this.parameterString = parameterString;
    }

    /**
     * Unknown keys log a warning and give UNKNOWN. DeepLink parcels store these constants by
     * ordinal, so their declaration order matters.
     */
    public static Parameter findByKey(String key) {
        Parameter p = map.get(key);
        if (p == null) {
            p = UNKNOWN;
            LogUtils.w(TAG, "No enum value found for %s", key);
        }
        return p;
    }

    public String getParameterString() {
        return parameterString;
    }
}
