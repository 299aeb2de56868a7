/*
 * Lists the image size choices, each keyed by an integer, and gives a localized name for each.
 */
package de.weldetia.zennolin.model.enums;

import android.content.Context;

import de.weldetia.zennolin.R;

import java.util.HashMap;
import java.util.Map;

public enum ImageSize {
    SMALL(1280),
    MEDIUM(1920),
    LARGE(2560),
    /**
     * Its key is -1, so findByKey(-1) returns ORIGINAL.
     */
    ORIGINAL(-1);

    private static final Map<Integer, ImageSize> map = new HashMap<>();
    private int index;

    ImageSize(int index) {
        this.index = index;
    }

    static {
        for (ImageSize mt : ImageSize.values()) {
            map.put(mt.getTypeId(), mt);
        }
    }

    /**
     * Matches the exact key only, e.g. 1920 gives MEDIUM and any value not among the four keys
     * gives null.
     */
    public static ImageSize findByKey(int index) {
        return map.get(index);
    }

    public String getText(Context context) {
        // -1 marks "no resource chosen"; it is unrelated to ORIGINAL's key of -1.
        int res = -1;
        switch (this){
            case SMALL:
                res = R.string.small;
                break;
            case MEDIUM:
                res = R.string.medium;
                break;
            case LARGE:
                res = R.string.large;
                break;
            case ORIGINAL:
                res = R.string.original;
                break;
        }
        // Falls back to an empty string when the switch left res at -1 rather than passing -1 to
        // getString.
        return res != -1 ? context.getString(res) : "";
    }

    public int getTypeId() {
        return index;
    }
}
