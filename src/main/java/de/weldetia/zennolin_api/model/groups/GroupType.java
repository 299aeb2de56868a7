package de.weldetia.zennolin_api.model.groups;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Enum für den Typen der Gruppe
 */
public enum GroupType {
    PRIVATE("private"),
    PUBLIC("public"),
    ALL("all");

    // Reverse-lookup map for getting a type from its text value
    private static final Map<String, GroupType> map = new HashMap<>();

    static {
        final GroupType[] types = GroupType.values();
        for (GroupType type : types) {
            // The map is filled once when the class loads, keyed by the exact lowercase text.
            map.put(type.getText(), type);
        }
    }

    private String text;

    GroupType(String text) {
        this.text = text;
    }

    @Nullable
    public static GroupType findByKey(String key) {
        return map.get(key);
    }

    /**
     * Erhalte den String Wert des Enums
     *
     * @return String Wert
     */
    @Nonnull
    public String getText() {
        return text;
    }
}
