/*
 * Serializable model of a verification cancel event, carrying its cancel content with a type
 * defaulting to VERIFICATION_CANCEL.
 */
package de.weldetia.zennolin_api.model.mx_events

import de.weldetia.zennolin_api.model.mx_events.content.VerificationCancelContent
import kotlinx.serialization.Serializable

@Serializable
class VerificationCancelEvent(
    override var content: VerificationCancelContent,
    override var type: MxEventType = MxEventType.VERIFICATION_CANCEL
) : MxEvent<VerificationCancelContent>()
