package de.weldetia.zennolin_api.model.mx_events

import de.weldetia.zennolin_api.model.mx_events.content.RoomKeyWithheldContent
import kotlinx.serialization.Serializable

/**
 *  Wrapper von [MxEvent] für einen zurückgehaltenen Raumschlüssel.
 */
@Serializable
class RoomWithheldKeyEvent constructor(
    override var content: RoomKeyWithheldContent,
    override var type: MxEventType = MxEventType.ROOM_KEY_WITHHELD
) : MxEvent<RoomKeyWithheldContent>()
