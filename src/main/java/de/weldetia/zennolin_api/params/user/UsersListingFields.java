/*
 * Lists the user field names that can be requested, each constant holding its text form. findByKey
 * maps that text back to the constant through a static lookup map.
 */
package de.weldetia.zennolin_api.params.user;

import java.util.HashMap;
import java.util.Map;

public enum UsersListingFields {
    ID("id"),
    FIRST_NAME("first_name"),
    LAST_NAME("last_name"),
    SOCKET_ID("socket_id"),
    ONLINE("online"),
    STATUS("status"),
    USER_STATUS("user_status"),
    ACTIVE("active"),
    DELETED("deleted"),
    EMAIL("email"),
    EMAIL_VALIDATED("email_validated"),
    NOTIFICATIONS("notifications"),
    DEVICE_NOTIFICATIONS("device_notifications"),
    LAST_LOGIN("last_login"),
    LANGUAGE("language"),
    KEY("key"),
    IMAGE("image"),
    QUOTA("quota"),
    LDAP_LOGIN("ldap_login"),
    PUBLIC_KEY("public_key"),
    ROLES("roles"),
    PERMISSIONS("permissions"),
    COMPANY_FEATURES("company_features");

    /**
     * The static block below fills this once, after all constants exist, because enum constants
     * are created before later static initialisers run.
     */
    private static final Map<String, UsersListingFields> map = new HashMap<>();

    static {
        for (UsersListingFields legEnum : UsersListingFields.values()) {
            map.put(legEnum.getText(), legEnum);
        }
    }

    private String text;

    UsersListingFields(String text) {
        this.text = text;
    }

    public static UsersListingFields findByKey(String fieldName) {
        // Returns null for any name not in the map: "first_name" gives FIRST_NAME, but "firstName"
        // gives null.
        return map.get(fieldName);
    }

    public String getText() {
        return text;
    }
}
