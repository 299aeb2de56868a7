/*
 * Lists the kinds of user filter, each with a string key used for storage and server requests. The
 * static block indexes every constant by its key, so findByKey maps a stored key back to its
 * constant. It returns null for an unknown or null key. Keys must stay distinct, or a later
 * constant replaces an earlier one in the map.
 */
package de.weldetia.zennolin.filter.model;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public enum UserFilterType {
    CONTACTS("contacts"),
    NEW_CONVERSATION("new_conversation"),
    NEW_BROADCAST("new_broadcast"),
    INVITE("invite"),
    SHARE("share"),
    CALENDAR("calendar"),
    POLLS("polls");

    private static final Map<String, UserFilterType> map = new HashMap<>();

    static {
        for (UserFilterType type : UserFilterType.values()) {
            map.put(type.getFilterKey(), type);
        }
    }

    private String filterKey;

    UserFilterType(String filterKey) {
        this.filterKey = filterKey;
    }

    @Nullable
    public static UserFilterType findByKey(String key) {
        return map.get(key);
    }

    public String getFilterKey() {
        return filterKey;
    }
}
