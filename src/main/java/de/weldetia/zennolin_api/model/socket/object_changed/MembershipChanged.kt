package de.weldetia.zennolin_api.model.socket.object_changed

import de.weldetia.zennolin_api.customs.APIDate
import de.jalvirio.zennolin.stashlog.LogUtils

/**
 * Contains information about what kind of membership change happened.
 *
 * @param time Time of the change
 * @param event [ChangedEvent] Annotates what kind of membership change happened ("changed")
 * @param companyID [Long] ID of the Company dependent on the change
 */
class MembershipChanged(
    time: APIDate,
    event: ChangedEvent,
    companyID: Long
) : ObjectChanged<Long>(time, event, companyID) {

    /**
     * The type tag marks this change as a company membership change, and the payload is the
     * company ID.
     */
    override val type: Type
        get() = Type.COMPANY_MEMBERSHIP

    /**
     * Represents the different events for company membership changes.
     */
    enum class Event(override var text: String) : ChangedEvent {
        CHANGED("changed"),
        UNKNOWN("unknown");

        companion object {
            /**
             * The map is keyed on each constant's text, so "changed" resolves to CHANGED and any
             * other key falls through to UNKNOWN.
             */
            private val map: Map<String, Event> = values().associateBy { it.text }

            @JvmStatic
            fun findByKey(key: String): Event {
                // A missing key is logged under this class name and returns UNKNOWN rather than
                // failing, so new server event names do not stop parsing.
                return map.getOrElse(key) {
                    LogUtils.i(
                        MembershipChanged::class.java.simpleName,
                        "%s not found in the keys map",
                        key
                    )
                    return UNKNOWN
                }
            }
        }
    }
}
