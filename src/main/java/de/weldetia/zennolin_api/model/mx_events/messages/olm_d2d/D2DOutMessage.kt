package de.weldetia.zennolin_api.model.mx_events.messages.olm_d2d

import de.weldetia.zennolin_api.model.encrypt.olm.MxUserIdentifier
import de.weldetia.zennolin_api.model.mx_events.MxEvent
import de.weldetia.zennolin_api.model.mx_events.messages.serializers.D2DOutMessageSerializer
import kotlinx.serialization.Serializable

/**
 * Class to wrap an event that is ready to be sent to another device
 * This message is not encrypted, but has all information required to do it, and tells where to send the message to
 */
@Serializable(with = D2DOutMessageSerializer::class)
data class D2DOutMessage(

    val mxDeviceID: String,

    val mxUserID: MxUserIdentifier,

    val payload: MxEvent<*>,

    val zennolinUserID: Long

) {

    /**
     * Holds no members of its own; encoding is done by D2DOutMessageSerializer rather than
     * generated code, so renaming properties alone need not change the wire form.
     */
    companion object
}
