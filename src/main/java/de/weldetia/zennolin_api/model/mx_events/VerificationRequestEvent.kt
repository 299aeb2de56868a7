/*
 * Serializable MxEvent carrying a VerificationRequestContent payload, typed VERIFICATION_REQUEST
 * by default.
 */
package de.weldetia.zennolin_api.model.mx_events

import de.weldetia.zennolin_api.model.mx_events.content.VerificationRequestContent
import kotlinx.serialization.Serializable

@Serializable
class VerificationRequestEvent(
    override var content: VerificationRequestContent
) : MxEvent<VerificationRequestContent>() {

    /**
     * Declared var, so callers or a decoded type field can replace this default value.
     */
    override var type: MxEventType = MxEventType.VERIFICATION_REQUEST
}
