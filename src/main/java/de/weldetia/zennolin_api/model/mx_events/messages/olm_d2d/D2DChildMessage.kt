package de.weldetia.zennolin_api.model.mx_events.messages.olm_d2d

import de.weldetia.zennolin_api.model.encrypt.olm.MxKeyIdentifier
import de.weldetia.zennolin_api.model.encrypt.olm.MxUserIdentifier
import de.weldetia.zennolin_api.model.mx_events.MxEvent
import de.weldetia.zennolin_api.model.mx_events.messages.serializers.D2DChildMessageSerializer
import kotlinx.serialization.Serializable

/**
 * Class representing an El2ElMessage for the olm protocol
 */
@Serializable(with = D2DChildMessageSerializer::class)
data class D2DChildMessage(
    override val event: MxEvent<*>,
    /**
     * mxDeviceId | ed25519 keys of receiving device
     */
    var keys: Map<String, String>,

    /**
     * mxUserId of receiving user
     */
    var recipient: MxUserIdentifier,

    /**
     * ed25519 keys of the logged in user
     */
    var recipientKeys: Map<MxKeyIdentifier.KeyAlgorithm, String>,

    /**
     * MxUserId of the sending user
     */
    override val sender: MxUserIdentifier,

    /**
     * MxDeviceId
     */
    var senderDevice: String
) : D2DBaseMessage() {

    /**
     * Left empty so serializer code can attach extension members to the companion; the class
     * itself takes no part in encoding, which D2DChildMessageSerializer handles instead.
     */
    companion object
}
