/*
 * Wraps a changed Message with type MESSAGE. The nested Event enum maps incoming event text to
 * constants and falls back to UNKNOWN with a logged warning.
 */
package de.weldetia.zennolin_api.model.socket.object_changed

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.messages.Message
import de.jalvirio.zennolin.stashlog.LogUtils

class MessageChanged(
    time: APIDate,
    event: ChangedEvent,
    message: Message
) : ObjectChanged<Message>(time, event, message) {
    enum class Event(override var text: String) : ChangedEvent {
        LIKED("liked"),
        UNLIKED("unliked"),
        DELETED("deleted"),
        MESSAGE_CHANGED("message_changed"),
        MESSAGE_SYNC("message_sync"),
        MESSAGE_CREATED("message_created"),
        /**
         * The text here is "read", not "message_read", so findByKey("message_read") returns
         * UNKNOWN.
         */
        MESSAGE_READ("read"),
        UNKNOWN("unknown");

        companion object {
            /**
             * This text-to-constant map is built once, when the companion initialises.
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
                // The lookup is exact. A missing key logs a warning and yields UNKNOWN, while
                // "unknown" itself maps to UNKNOWN without a warning.
                return map[key] ?: run {
                    LogUtils.w(Type::class.java.simpleName, "%s not found in the keys map", key)
                    UNKNOWN
                }
            }
        }
    }

    override val type: Type = Type.MESSAGE
}
