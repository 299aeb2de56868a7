/*
 * Abstract serializable base that adds a required sender identifier to MxEventMessage.
 */
package de.weldetia.zennolin_api.model.mx_events.messages.olm_d2d

import de.weldetia.zennolin_api.model.encrypt.olm.MxUserIdentifier
import de.weldetia.zennolin_api.model.mx_events.messages.MxEventMessage
import kotlinx.serialization.Serializable

/**
 * Class to wrap an event
 */
@Serializable
abstract class D2DBaseMessage : MxEventMessage() {

    /**
     * Subclasses supply it as a constructor property.
     */
    abstract val sender: MxUserIdentifier
}
