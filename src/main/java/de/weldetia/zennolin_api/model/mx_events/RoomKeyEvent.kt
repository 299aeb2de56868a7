package de.weldetia.zennolin_api.model.mx_events

import de.weldetia.zennolin_api.model.mx_events.content.RoomKeyContent
import kotlinx.serialization.Serializable

/**
 *  Wrapper von [MxEvent], welches einen Raumschlüssel übermittelt.
 */
@Serializable
class RoomKeyEvent constructor(
    override var content: RoomKeyContent,
    override var type: MxEventType = MxEventType.ROOM_KEY
) : MxEvent<RoomKeyContent>()
