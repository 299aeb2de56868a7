/*
 * Represents a room message event: the content holds the message body and the type defaults to
 * MESSAGE.
 */
package de.weldetia.zennolin_api.model.mx_events

import de.weldetia.zennolin_api.model.mx_events.content.MxMessageContent
import kotlinx.serialization.Serializable

@Serializable
class MessageEvent(
        override var content: MxMessageContent
) : MxEvent<MxMessageContent>() {
    override var type: MxEventType = MxEventType.MESSAGE
}
