package de.weldetia.zennolin_api.model.socket.object_changed

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.user.User

class UsersChanged(
    time: APIDate,
    event: ChangedEvent,
    users: List<User>
) : ObjectChanged<List<User>>(time, event, users) {
    enum class Event(override var text: String) : ChangedEvent {
        IMAGE_CHANGED("image_changed"),
        ADDED_BY_CONVERSATION("added_by_conversation"),
        UNKNOWN("unknown");

        companion object {
            private val map = values().associateBy { it.text }

            /**
             * Finds the Event by a given String.
             *
             * @param key text of the Event
             * @return Found Event (else UNKNOWN)
             */
            fun findByKey(key: String): Event {
                // Unlike the other lookups, an unknown key returns UNKNOWN without logging.
                return map.getOrElse(key) { UNKNOWN }
            }
        }
    }

    /**
     * Reports USER although the model is a list.
     */
    override val type: Type = Type.USER
}
