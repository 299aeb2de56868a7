package de.weldetia.zennolin_api.model.mx_events

import de.weldetia.zennolin_api.model.mx_events.content.ForwardedRoomKeyContent
import kotlinx.serialization.Serializable

/**
 * Create a ForwardedRoomKeyEvent, which holds a [ForwardedRoomKeyContent]
 *
 * @property content The content of this event
 * @property type The type of this event
 */
@Serializable
class ForwardedRoomKeyEvent(
    override var content: ForwardedRoomKeyContent
) : MxEvent<ForwardedRoomKeyContent>() {
    /**
     * Set in the body so callers pass only content; the event is always tagged FORWARDED_ROOM_KEY
     * unless reassigned afterwards.
     */
    override var type: MxEventType = MxEventType.FORWARDED_ROOM_KEY
}
