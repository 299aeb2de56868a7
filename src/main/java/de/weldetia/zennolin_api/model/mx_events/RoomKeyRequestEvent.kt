package de.weldetia.zennolin_api.model.mx_events

import de.weldetia.zennolin_api.model.mx_events.content.RoomKeyRequestContent
import kotlinx.serialization.Serializable

/**
 *  Wrapper von [MxEvent], mit dem ein Client einen Raumschlüssel anfordert.
 */
@Serializable
class RoomKeyRequestEvent constructor(
    override var content: RoomKeyRequestContent,
    override var type: MxEventType = MxEventType.ROOM_KEY_REQUEST
) : MxEvent<RoomKeyRequestContent>()
