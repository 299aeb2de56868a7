/*
 * Maps the sort keys used in user listings to enum constants and back. A static map built from
 * each constant's text does the lookup by key. findByKey returns UNKNOWN and writes a log line for
 * any key that is not in the map.
 */
package de.weldetia.zennolin_api.model.user;

import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.HashMap;
import java.util.Map;

public enum UserSorting {
    ID_ASC("id_asc"),
    ID_DESC("id_desc"),
    FIRST_NAME_ASC("first_name_asc"),
    FIRST_NAME_DESC("first_name_desc"),
    LAST_NAME_ASC("last_name_asc"),
    LAST_NAME_DESC("last_name_desc"),
    UNKNOWN("unknown");

    private static final String TAG = UserSorting.class.getSimpleName();
    /**
     * Filled once in the static block, after all constants exist.
     */
    private static final Map<String, UserSorting> map = new HashMap<>();
    private String sorting;

    UserSorting(String sorting) {
        this.sorting = sorting;
    }

    static {
        for (UserSorting temp : UserSorting.values()) {
            map.put(temp.getText(), temp);
        }
    }

    /**
     * For example, "first_name_asc" gives FIRST_NAME_ASC, while "name" is logged and gives
     * UNKNOWN. "unknown" maps to UNKNOWN without a log line.
     */
    public static UserSorting findByKey(String key) {
        UserSorting temp = map.get(key);
        if (temp != null) {
            return temp;
        }
        LogUtils.logFormatted(TAG, "No enum-type was found for type: %s", key);
        return UNKNOWN;
    }

    public String getText() {
        return sorting;
    }
}
