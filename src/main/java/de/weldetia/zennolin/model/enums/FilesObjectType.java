/*
 * Numbers the places a file object can belong to and maps those numbers back through a map built
 * once.
 */
package de.weldetia.zennolin.model.enums;

import java.util.HashMap;
import java.util.Map;

public enum FilesObjectType
{
    CLOUD(0),
    MESSAGE(1),
    SHARE(2),
    CHAT(3);

    private static final Map<Integer, FilesObjectType> map = new HashMap<>();
    private int index;

    FilesObjectType(int index) {
        this.index = index;
    }

    static {
        for (FilesObjectType mt : FilesObjectType.values()) {
            map.put(mt.getTypeId(), mt);
        }
    }

    /**
     * Ids 0 to 3 return a constant; any other id returns null.
     */
    public static FilesObjectType findByKey(int index) {
        return map.get(index);
    }

    public int getTypeId() {
        return index;
    }
}
