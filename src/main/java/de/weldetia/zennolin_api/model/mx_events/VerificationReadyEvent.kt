/*
 * Serializable MxEvent carrying a VerificationReadyContent payload, typed VERIFICATION_READY by
 * default.
 */
package de.weldetia.zennolin_api.model.mx_events

import de.weldetia.zennolin_api.model.mx_events.content.VerificationReadyContent
import kotlinx.serialization.Serializable

@Serializable
class VerificationReadyEvent(
    override var content: VerificationReadyContent
) : MxEvent<VerificationReadyContent>() {

    /**
     * Mutable; decoding keeps this default when the input has no type field.
     */
    override var type: MxEventType = MxEventType.VERIFICATION_READY
}
