/*
 * Lists the picker's selection modes, each tying a string key to a user filter, a title string
 * resource and how the picker message is shown. fromKey turns a stored key back into its mode
 * through a map built once from all entries.
 */
package de.weldetia.zennolin.picker

import androidx.annotation.StringRes
import de.weldetia.zennolin.R
import de.weldetia.zennolin.filter.model.UserFilterType

/*
    Selection modes of the user picker with their key, filter, title and picker message behaviour
 */
enum class UserSelectionType(val key: String, val filterType: UserFilterType, @StringRes val titleRes: Int, val messageType: PickerMessageType) {
    BROADCAST_CREATE("broadcast_create", UserFilterType.NEW_BROADCAST, R.string.broadcast_create, PickerMessageType.UNAVAILABLE),
    BROADCAST_INVITE("broadcast_invite", UserFilterType.NEW_BROADCAST, R.string.add_receivers, PickerMessageType.UNAVAILABLE),
    CHANNEL_INVITE("channel_invite", UserFilterType.INVITE, R.string.title_invite_new_users, PickerMessageType.HIDDEN),
    CONVERSATION_CREATE("conversation_create", UserFilterType.NEW_CONVERSATION, R.string.new_conversation, PickerMessageType.UNAVAILABLE),
    SHARE("share", UserFilterType.SHARE, R.string.share, PickerMessageType.PERMANENT),
    CALENDAR("calendar", UserFilterType.CALENDAR, R.string.add_users, PickerMessageType.UNAVAILABLE),
    POLLS("polls", UserFilterType.POLLS, R.string.add_users, PickerMessageType.UNAVAILABLE);

    companion object {
        /**
         * Every entry has a distinct key, so associateBy keeps all seven modes; a key that matches
         * none makes fromKey return null.
         */
        private val keyMap = values().associateBy(UserSelectionType::key)

        fun fromKey(key: String): UserSelectionType? = keyMap[key]
    }

    /**
     * PERMANENT, HIDDEN and UNAVAILABLE set how each mode treats the picker message.
     */
    enum class PickerMessageType {
        PERMANENT,
        HIDDEN,
        UNAVAILABLE
    }
}
