/*
 * Tells apart two kinds of registration input by their length and finds the kind for a given
 * length.
 */
package de.weldetia.zennolin.model.enums;

import java.util.HashMap;
import java.util.Map;

public enum RegistrationKeyType {
    TOKEN(10),
    KEY(29);

    private static final Map<Integer, RegistrationKeyType> map = new HashMap<>();
    private int length;

    RegistrationKeyType(int length) {
        this.length = length;
    }

    static {
        for (RegistrationKeyType mt : RegistrationKeyType.values()) {
            map.put(mt.getLength(), mt);
        }
    }

    /**
     * Exact length match: 10 gives TOKEN, 29 gives KEY, any other length gives null.
     */
    public static RegistrationKeyType findByKey(int length) {
        return map.get(length);
    }

    public int getLength() {
        return length;
    }
}
