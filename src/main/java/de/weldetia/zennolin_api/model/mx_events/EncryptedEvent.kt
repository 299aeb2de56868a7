package de.weldetia.zennolin_api.model.mx_events

import de.weldetia.zennolin_api.model.mx_events.content.EncryptedContent
import kotlinx.serialization.Serializable

/**
 * Create an EncryptedEvent, which holds an [EncryptedContent]
 *
 * @property content The content of this event
 * @property type The type of this event
 */
@Serializable
class EncryptedEvent(
    override var content: EncryptedContent
) : MxEvent<EncryptedContent>() {
    /**
     * Fixed to ENCRYPTED at construction; content carries the payload while this field tags the
     * event as encrypted for serialization.
     */
    override var type: MxEventType = MxEventType.ENCRYPTED
}
