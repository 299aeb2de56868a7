package de.weldetia.zennolin.model.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Kind of user key shown on the key screen, passed between screens by its text.
 */
public enum UserKeyType {
    PRIVATE_KEY("private_key"),
    PUBLIC_KEY("public_key"),
    PUBLIC_ENCRYPTION_KEY("public_encryption_key"),
    PUBLIC_SIGNING_KEY("public_signing_key"),
    UNKNOWN("unknown");

    private static final Map<String, UserKeyType> map = new HashMap<>();
    private final String text;

    UserKeyType(String text) {
        this.text = text;
    }

    static {
        for (UserKeyType type : values()) {
            map.put(type.getText(), type);
        }
    }

    /**
     * Unknown or null text gives UNKNOWN.
     */
    public static UserKeyType findByKey(String text) {
        UserKeyType type = map.get(text);
        return type != null ? type : UNKNOWN;
    }

    public String getText() {
        return text;
    }
}
