/*
 * Assigns each message content kind a fixed integer id and maps ids back to kinds through a map
 * built once.
 */
package de.weldetia.zennolin.model.enums;

import java.util.HashMap;
import java.util.Map;

public enum ContentType
{
    TEXT(0),
    FILE(1),
    PICTURE(2),
    MOVIE(3),
    AUDIO(4),
    GEOLOCATION(5),
    CONTACT(6),
    LOG(7),
    ACTION(8),
    JOINED(9),
    LEFT(10),
    GIF(11),

    USER_CHANGE(12),
    TIMER(13);

    private static final Map<Integer, ContentType> map = new HashMap<>();
    private int index;

    ContentType(int index) {
        this.index = index;
    }

    static {
        for (ContentType mt : ContentType.values()) {
            map.put(mt.getTypeId(), mt);
        }
    }

    /**
     * Ids run from 0 to 13 without gaps; any other value, such as 14 or -1, returns null.
     */
    public static ContentType findByKey(int index) {
        return map.get(index);
    }

    public int getTypeId() {
        return index;
    }
}
