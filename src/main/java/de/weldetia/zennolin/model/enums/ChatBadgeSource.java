/*
 * Lists the choices for what chat badges count, each with a numeric index and a label resource,
 * and looks a choice up by its index through a map built once.
 */
package de.weldetia.zennolin.model.enums;

import androidx.annotation.StringRes;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.interfaces.StringResInterface;

import java.util.HashMap;
import java.util.Map;

public enum ChatBadgeSource implements StringResInterface {
    SECTION(0, R.string.chat_badge_section),
    ALL(1, R.string.chat_badge_all),
    ALL_WITH_NOTIFICATION(2, R.string.chat_badge_all_with_notification);

    private static final Map<Integer, ChatBadgeSource> map = new HashMap<>();
    private int index;

    @StringRes
    private final int textRes;

    ChatBadgeSource(int index, @StringRes int textRes) {
        this.index = index;
        this.textRes = textRes;
    }

    static {
        // Runs after the constants exist and stores each one under its index 0, 1 or 2.
        for (ChatBadgeSource mt : ChatBadgeSource.values()) {
            map.put(mt.getTypeId(), mt);
        }
    }

    /**
     * Returns null for any index other than 0, 1 or 2, e.g. findByKey(3).
     */
    public static ChatBadgeSource findByKey(int index) {
        return map.get(index);
    }

    @Override
    @StringRes
    public int getStringRes() {
        return textRes;
    }

    public int getTypeId() {
        return index;
    }
}
