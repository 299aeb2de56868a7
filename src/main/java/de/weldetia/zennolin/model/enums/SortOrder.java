/*
 * Converts between a stored index and the sort direction, and gives each direction the string
 * resource used for its label.
 */
package de.weldetia.zennolin.model.enums;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.interfaces.StringResInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Direction of a name sort, stored as an index.
 */
public enum SortOrder implements StringResInterface {

    ASCENDING(0, R.string.sort_order_ascending),
    DESCENDING(1, R.string.sort_order_descending);

    /**
     * Built once in the static block from getTypeId, so findByKey is a map lookup. Indices must be
     * unique, or a later constant overwrites an earlier one.
     */
    private static final Map<Integer, SortOrder> map = new HashMap<>();
    private final int index;

    @StringRes
    private final int textRes;

    SortOrder(int index, @StringRes int textRes) {
        this.index = index;
        this.textRes = textRes;
    }

    static {
        for (SortOrder sortOrder : SortOrder.values()) {
            map.put(sortOrder.getTypeId(), sortOrder);
        }
    }

    /**
     * An unknown index falls back to ASCENDING.
     */
    @NonNull
    public static SortOrder findByKey(int index) {
        SortOrder sortOrder = map.get(index);
        // For example, findByKey(1) gives DESCENDING, while findByKey(-1) or findByKey(2) gives
        // ASCENDING.
        return sortOrder != null ? sortOrder : ASCENDING;
    }

    public int getTypeId() {
        return index;
    }

    @Override
    @StringRes
    public int getStringRes() {
        return textRes;
    }
}
