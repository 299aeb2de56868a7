package de.weldetia.zennolin_api.model.socket.object_changed

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.user.location.Location
import de.jalvirio.zennolin.stashlog.LogUtils

/**
 * Contains information about a changed live location.
 *
 * @param event Annotates what kind of live location change happened (updated|canceled)
 */
class LiveLocationChanged(
    time: APIDate,
    event: ChangedEvent,
    location: Location,
) : ObjectChanged<Location>(time, event, location) {
    /**
     * The type tag lets the handler dispatch this change as a live-location update.
     */
    override val type: Type
        get() = Type.LIVE_LOCATION

    /**
     * Represents the different events for live location changes.
     */
    enum class Event(override var text: String) : ChangedEvent {
        /**
         * The live location was updated.
         */
        UPDATED("updated"),

        /**
         * The live location was canceled.
         */
        CANCELED("canceled"),

        /**
         * Fallback for keys that are not known.
         */
        UNKNOWN("unknown");

        companion object {
            /**
             * The map is built once from every constant, keyed on its text, so adding a constant
             * makes it findable without further changes.
             */
            private val map: Map<String, Event> = values().associateBy { it.text }

            @JvmStatic
            fun findByKey(key: String): Event {
                // A key not in the map is logged and maps to UNKNOWN instead of throwing, so an
                // event name the client does not know still parses.
                return map.getOrElse(key) {
                    LogUtils.i(Type::class.java.simpleName, "%s not found in the keys map", key)
                    return UNKNOWN
                }
            }
        }
    }
}
