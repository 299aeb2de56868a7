/*
 * Turns a sort-order text key into its constant. The static block fills the lookup map once, from
 * each constant's text, when the class loads; findByKey then returns UNKNOWN for any key the map
 * lacks, null included.
 */
package de.weldetia.zennolin_api.model.groups;

import de.weldetia.zennolin_api.model.enums.StringEnum;

import java.util.HashMap;
import java.util.Map;

public enum GroupSorting implements StringEnum {
    ID_ASC("id_asc"),
    ID_DESC("id_desc"),
    NAME_ASC("name_asc"),
    NAME_DESC("name_desc"),
    UNKNOWN("unknown");

    // Reverse-lookup map for getting a sorting from its text value
    private static final Map<String, GroupSorting> map = new HashMap<>();

    static {
        final GroupSorting[] types = GroupSorting.values();
        for (GroupSorting type : types) {
            map.put(type.getTextValue(), type);
        }
    }

    private String sorting;

    GroupSorting(String sorting) {
        this.sorting = sorting;
    }

    /**
     * For example, "name_desc" gives NAME_DESC, while an unlisted key such as "size_asc" gives
     * UNKNOWN.
     */
    public static GroupSorting findByKey(String key) {
        GroupSorting ret = map.get(key);
        return ret == null ? UNKNOWN : ret;
    }

    public String getTextValue() {
        return sorting;
    }
}
