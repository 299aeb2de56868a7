/*
 * Describes a change to a channel reported by the server. As a ChatChanged it carries the time,
 * the event and the channel, and its type is always CHANNEL. Each Event constant can name the JSON
 * fields relevant to its change, exposed through ChangedEvent.relevantFields. Constants that give
 * no field names report null.
 */
package de.weldetia.zennolin_api.model.socket.object_changed

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.channel.Channel
import de.jalvirio.zennolin.stashlog.LogUtils

class ChannelChanged constructor(
    time: APIDate,
    event: ChangedEvent,
    channel: Channel
) : ChatChanged(time, event, channel) {
    override val type: Type
        get() = Type.CHANNEL

    /**
     * The primary constructor takes a ready set. Constants that list field names go through the
     * vararg constructor below, and those with only a text end up with null.
     */
    enum class Event(override var text: String, override val relevantFields: Set<String>? = null) :
        ChangedEvent {
        CREATED("created"),
        SUBSCRIBED_CHANNELS("subscribed_channels"),
        DELETED("deleted"),
        /**
         * Example: NAME_CHANGED passes five names, so relevantFields is the set id, type, company,
         * name, group_id.
         */
        NAME_CHANGED("name_changed", "id", "type", "company", "name", "group_id"),
        DESCRIPTION_CHANGED(
            "description_changed",
            "id", "type", "company", "description", "group_id"
        ),
        MEMBERS_CHANGED("members_changed"),
        UNREAD_COUNT_CHANGED(
            "unread_count_changed",
            "id", "type", "company", "unread", "group_id"
        ),
        ENCRYPTED("encrypted"),
        FAVORITE_CHANGED(
            "favorite_changed",
            "id", "type", "company", "favorite", "group_id"
        ),
        KEY_REQUEST("key_request"),
        UNKNOWN("unknown");

        // no field names given means no restriction (null)
        constructor(text: String, vararg relevantFields: String) : this(
            text,
            if (relevantFields.isNotEmpty()) setOf(*relevantFields) else null
        )

        companion object {
            private val map: MutableMap<String, Event> = HashMap()

            init {
                for (socketEvent in values()) {
                    map[socketEvent.text] = socketEvent
                }
            }

            @JvmStatic
            fun findByKey(key: String): Event {
                // Because the map is keyed on text, findByKey("name_changed") returns NAME_CHANGED
                // together with its field set.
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
