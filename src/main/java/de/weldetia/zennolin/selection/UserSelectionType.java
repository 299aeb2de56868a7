/*
 * Names each picker use case by a string key that travels in fragment arguments, and pairs it with
 * the user filter, the default title and the message-field mode that SCPickerFragment reads. byKey
 * turns a stored key back into a constant.
 */
package de.weldetia.zennolin.selection;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.filter.model.UserFilterType;

public enum UserSelectionType {
    /**
     * CALENDAR and POLLS share the add_users title and differ only in key and filter type.
     */
    BROADCAST_CREATE("broadcast_create", UserFilterType.NEW_BROADCAST, R.string.broadcast_create, PickerMessageType.UNAVAILABLE),
    BROADCAST_INVITE("broadcast_invite", UserFilterType.NEW_BROADCAST, R.string.add_receivers, PickerMessageType.UNAVAILABLE),
    CHANNEL_INVITE("channel_invite", UserFilterType.INVITE, R.string.title_invite_new_users, PickerMessageType.HIDDEN),
    CONVERSATION_CREATE("conversation_create", UserFilterType.NEW_CONVERSATION, R.string.new_conversation, PickerMessageType.UNAVAILABLE),
    SHARE("share", UserFilterType.SHARE, R.string.share, PickerMessageType.PERMANENT),
    CALENDAR("calendar", UserFilterType.CALENDAR, R.string.add_users, PickerMessageType.UNAVAILABLE),
    POLLS("polls", UserFilterType.POLLS, R.string.add_users, PickerMessageType.UNAVAILABLE);

    private UserFilterType filterType;
    private String key;
    @StringRes
    private int titleRes;
    private PickerMessageType messageType;

    UserSelectionType(String key, UserFilterType filterType, @StringRes int titleRes, PickerMessageType messageType) {
        this.key = key;
        this.filterType = filterType;
        this.titleRes = titleRes;
        this.messageType = messageType;
    }

    @Nullable
    public static UserSelectionType byKey(String key) {
        for (int i = 0; i < UserSelectionType.values().length; i++) {
            UserSelectionType type = UserSelectionType.values()[i];
            if (type.getKey().equals(key)) {
                return type;
            }
        }
        return null;
    }

    public UserFilterType getFilterType() {
        return filterType;
    }

    public String getKey() {
        return key;
    }

    public PickerMessageType getMessageType() {
        return messageType;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public enum PickerMessageType {
        PERMANENT, HIDDEN, UNAVAILABLE;
    }
}
