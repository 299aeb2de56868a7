/*
 * Serializable event model pairing sticker message content with a type that defaults to the
 * sticker kind.
 */
package de.weldetia.zennolin_api.model.mx_events

import de.weldetia.zennolin_api.model.mx_events.content.MxMessageContent
import kotlinx.serialization.Serializable

@Serializable
class StickerEvent(
    override var content: MxMessageContent.Sticker,
    override var type: MxEventType = MxEventType.STICKER,
) : MxEvent<MxMessageContent.Sticker>()
