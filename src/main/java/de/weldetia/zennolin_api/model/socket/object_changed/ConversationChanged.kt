/*
 * Describes a change to a conversation reported by the server, typed CONVERSATION, carrying time,
 * event and conversation through ChatChanged. Unlike the channel events, these constants list no
 * relevant fields, so every one keeps the interface default of null.
 */
package de.weldetia.zennolin_api.model.socket.object_changed

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.messages.Conversation
import de.jalvirio.zennolin.stashlog.LogUtils

class ConversationChanged(
        time: APIDate,
        event: ChangedEvent,
    conversation: Conversation
) : ChatChanged(time, event, conversation) {
    override val type: Type
        get() = Type.CONVERSATION

    enum class Event(override var text: String) : ChangedEvent {
        CREATED("created"),
        NAME_CHANGED("name_changed"),
        UNREAD_COUNT_CHANGED("unread_count_changed"),
        ARCHIVED("archived"),
        UNARCHIVED("unarchived"),
        ENCRYPTED("encrypted"),
        FAVORITE_CHANGED("favorite_changed"),
        KEY_REQUEST("key_request"),
        UNKNOWN("unknown");

        /**
         * The companion's init runs after all enum constants exist, so values() is complete when
         * the map is filled.
         */
        companion object {
            private val map: MutableMap<String, Event> = HashMap()

            init {
                for (socketEvent in values()) {
                    map[socketEvent.text] = socketEvent
                }
            }

            @JvmStatic
            fun findByKey(key: String): Event {
                // A key missing here, such as the channel-only "members_changed", resolves to
                // UNKNOWN and logs a warning.
                var event = map[key]

                if (event == null) {
                    event = UNKNOWN
                    LogUtils.w(Type::class.java.simpleName, "%s not found in the keys map", key)
                }
                return event
            }
        }
    }
}
