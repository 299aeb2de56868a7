/*
 * Wraps a Megolm-encrypted content payload as an MxEvent whose type defaults to the encrypted room
 * event type.
 */
package de.weldetia.zennolin_api.model.mx_events

import de.weldetia.zennolin_api.model.mx_events.messages.megolm.MxEncryptedEventContent
import kotlinx.serialization.Serializable

@Serializable
class MegolmEncryptedContentEvent(
        override var content: MxEncryptedEventContent
) : MxEvent<MxEncryptedEventContent>() {
    override var type: MxEventType = MxEventType.ENCRYPTED
}
