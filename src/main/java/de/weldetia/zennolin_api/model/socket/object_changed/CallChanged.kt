/*
 * Describes a change to a call reported by the server, with type fixed to CALL. The nested Event
 * enum resolves server event names through a map filled once from all constants. Only created and
 * changed are recognised apart from UNKNOWN.
 */
package de.weldetia.zennolin_api.model.socket.object_changed

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.voip.Call
import de.jalvirio.zennolin.stashlog.LogUtils

class CallChanged constructor(
        time: APIDate,
        event: ChangedEvent,
    call: Call
) : ObjectChanged<Call>(time, event, call) {
    override val type: Type = Type.CALL

    enum class Event(override var text: String) : ChangedEvent {
        CREATED("created"),
        CHANGED("changed"),
        UNKNOWN("unknown");

        companion object {
            private val map: MutableMap<String, Event> = HashMap()

            init {
                for (socketEvent in values()) {
                    map[socketEvent.text] = socketEvent
                }
            }

            @JvmStatic
            fun findByKey(key: String): Event {
                // The lookup is exact and case-sensitive, so "Created" would not match and would
                // yield UNKNOWN with a warning.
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
