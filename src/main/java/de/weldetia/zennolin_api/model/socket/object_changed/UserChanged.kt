/*
 * Wraps a changed User with type USER. Event text is parsed into the nested Event enum, which
 * defaults to UNKNOWN.
 */
package de.weldetia.zennolin_api.model.socket.object_changed

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.user.User
import de.jalvirio.zennolin.stashlog.LogUtils

class UserChanged(
    time: APIDate,
    event: ChangedEvent,
    user: User
) : ObjectChanged<User>(time, event, user) {
    /**
     * UsersChanged also reports type USER, but its own Event enum has no SETTINGS_CHANGED.
     */
    enum class Event(override var text: String) : ChangedEvent {
        IMAGE_CHANGED("image_changed"),
        ADDED_BY_CONVERSATION("added_by_conversation"),
        SETTINGS_CHANGED("settings_changed"),
        UNKNOWN("unknown");

        companion object {
            /**
             * Built once from every constant and keyed by its text.
             */
            private val map = values().associateBy { it.text }

            /**
             * Finds the Event by a given String.
             *
             * @param key text of the Event
             * @return Found Event (else UNKNOWN)
             */
            @JvmStatic
            fun findByKey(key: String): Event {
                // For example, "settings_changed" gives SETTINGS_CHANGED, while a misspelled key
                // such as "image_change" logs a warning and gives UNKNOWN.
                return map[key] ?: run {
                    LogUtils.w(Type::class.java.simpleName, "%s not found in the keys map", key)
                    UNKNOWN
                }
            }
        }
    }

    override val type: Type = Type.USER
}
