/*
 * Gives the two orders for showing first and last name, each with an index and a label, and
 * converts them to and from the API's UserDisplay.
 */
package de.weldetia.zennolin.model.enums;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.interfaces.StringResInterface;
import de.weldetia.zennolin_api.model.enums.UserDisplay;

import java.util.HashMap;
import java.util.Map;

public enum DisplayOrder implements StringResInterface {

    FIRST_NAME_LAST_NAME(0, R.string.first_name_last_name),
    LAST_NAME_FIRST_NAME(1, R.string.last_name_first_name);

    private static final Map<Integer, DisplayOrder> map = new HashMap<>();
    private int index;

    @StringRes
    private final int textRes;

    DisplayOrder(int index, @StringRes int textRes) {
        this.index = index;
        this.textRes = textRes;
    }

    static {
        for (DisplayOrder mt : DisplayOrder.values()) {
            map.put(mt.getTypeId(), mt);
        }
    }

    /**
     * Index 0 gives FIRST_NAME_LAST_NAME, 1 gives LAST_NAME_FIRST_NAME, anything else null.
     */
    public static DisplayOrder findByKey(int index) {
        return map.get(index);
    }

    @NonNull
    public static DisplayOrder fromUserDisplay(@NonNull UserDisplay userDisplay) {
        // Only LAST_FIRST maps to LAST_NAME_FIRST_NAME; every other UserDisplay value falls to
        // FIRST_NAME_LAST_NAME.
        return userDisplay == UserDisplay.LAST_FIRST ? LAST_NAME_FIRST_NAME : FIRST_NAME_LAST_NAME;
    }

    public int getTypeId() {
        return index;
    }

    @Override
    @StringRes
    public int getStringRes() {
        return textRes;
    }

    @NonNull
    public UserDisplay toUserDisplay() {
        // Inverse of fromUserDisplay, so converting a DisplayOrder to UserDisplay and back returns
        // the same constant.
        return this == LAST_NAME_FIRST_NAME ? UserDisplay.LAST_FIRST : UserDisplay.FIRST_LAST;
    }
}
