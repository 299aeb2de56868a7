/*
 * Describes a change to a calendar event reported by the server: when it happened, which change it
 * was, and the affected event model, all handed to ObjectChanged with type fixed to EVENT. The
 * nested Event enum maps the server's event names to constants through a lookup map built once
 * from all values.
 */
package de.weldetia.zennolin_api.model.socket.object_changed

import de.weldetia.zennolin_api.customs.APIDate
import de.jalvirio.zennolin.stashlog.LogUtils

/**
 * The model class is written fully qualified because the nested enum Event shadows that name
 * inside this class.
 */
class CalendarEventChanged constructor(
        time: APIDate,
        event: ChangedEvent,
    model: de.weldetia.zennolin_api.model.events.Event
) : ObjectChanged<de.weldetia.zennolin_api.model.events.Event>(time, event, model) {
    override val type: Type = Type.EVENT

    enum class Event(override var text: String) : ChangedEvent {
        CREATED("created"),
        EVENT_EDITED("event_edited"),
        DELETED("deleted"),
        INVITE_CREATED("invite_created"),
        INVITE_DELETED("invite_deleted"),
        RESPOND_TO_EVENT("respond_to_event"),
        UNKNOWN("unknown");

        companion object {
            private val map: MutableMap<String, Event> = HashMap()

            /**
             * Each text must be distinct; with a duplicate, the later constant would overwrite the
             * earlier one in the map.
             */
            init {
                for (socketEvent in values()) {
                    map[socketEvent.text] = socketEvent
                }
            }

            @JvmStatic
            fun findByKey(key: String): Event {
                // An unlisted key falls back to UNKNOWN and logs a warning instead of throwing.
                var event = map[key]

                if (event == null) {
                    event = UNKNOWN
                    LogUtils.w(
                            Type::class.java.simpleName,
                            "%s not found in the keys map",
                            key
                    )
                }
                return event
            }
        }
    }
}
