/*
 * Converts between three forms of the sort choice: the stored index, the enum constant and the
 * API's UserSorting. Each constant also carries the string resource for its label.
 */
package de.weldetia.zennolin.model.enums;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.interfaces.StringResInterface;
import de.weldetia.zennolin_api.model.enums.UserSorting;

import java.util.HashMap;
import java.util.Map;

/**
 * Name part users are sorted by, stored as an index and convertible from the API's UserSorting.
 */
public enum SortBy implements StringResInterface {

    FIRST_NAME(0, R.string.sort_by_first_name),
    LAST_NAME(1, R.string.sort_by_last_name);

    /**
     * Filled once in the static block, keyed by getTypeId, so findByKey is a map lookup. Indices
     * must be unique; otherwise a later constant replaces an earlier one.
     */
    private static final Map<Integer, SortBy> map = new HashMap<>();
    private final int index;

    @StringRes
    private final int textRes;

    SortBy(int index, @StringRes int textRes) {
        this.index = index;
        this.textRes = textRes;
    }

    static {
        for (SortBy sortBy : SortBy.values()) {
            map.put(sortBy.getTypeId(), sortBy);
        }
    }

    /**
     * An unknown index falls back to FIRST_NAME.
     */
    @NonNull
    public static SortBy findByKey(int index) {
        SortBy sortBy = map.get(index);
        // For example, findByKey(1) gives LAST_NAME, and findByKey(7) gives FIRST_NAME.
        return sortBy != null ? sortBy : FIRST_NAME;
    }

    @NonNull
    public static SortBy fromUserSorting(UserSorting userSorting) {
        // Only LAST_FIRST maps to LAST_NAME; any other value, null included, gives FIRST_NAME.
        return userSorting == UserSorting.LAST_FIRST ? LAST_NAME : FIRST_NAME;
    }

    @NonNull
    public UserSorting toUserSorting() {
        // Inverse of fromUserSorting, so a round trip keeps the constant: FIRST_NAME gives
        // FIRST_LAST, which gives FIRST_NAME again.
        return this == LAST_NAME ? UserSorting.LAST_FIRST : UserSorting.FIRST_LAST;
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
