/*
 * Wraps a changed Poll with type POLL. The nested Event enum turns event text into constants, and
 * unrecognised text becomes UNKNOWN.
 */
package de.weldetia.zennolin_api.model.socket.object_changed

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.poll.Poll
import de.jalvirio.zennolin.stashlog.LogUtils

class PollChanged(
    time: APIDate,
    event: ChangedEvent,
    poll: Poll
) : ObjectChanged<Poll>(time, event, poll) {
    /**
     * The constructor's event parameter is typed as ChangedEvent, so it is not limited to these
     * constants.
     */
    enum class Event(override var text: String) : ChangedEvent {
        CREATED("created"),
        EDITED("edited"),
        DELETED("deleted"),
        WATCHED("watched"),
        UNWATCHED("unwatched"),
        ANSWER_STORED("answer_stored"),
        UNKNOWN("unknown");

        companion object {
            private val map = values().associateBy { it.text }

            /**
             * Finds the Event by a given String.
             *
             * @param key text of the Event
             * @return Found Event (else UNKNOWN)
             */
            @JvmStatic
            fun findByKey(key: String): Event {
                // getOrElse runs the block only for a missing key, so "answer_stored" returns
                // ANSWER_STORED, while "answered" logs a warning and returns UNKNOWN.
                return map.getOrElse(key) {
                    LogUtils.w(Type::class.java.simpleName, "%s not found in the keys map", key)
                    UNKNOWN
                }
            }
        }
    }

    override val type: Type = Type.POLL
}
