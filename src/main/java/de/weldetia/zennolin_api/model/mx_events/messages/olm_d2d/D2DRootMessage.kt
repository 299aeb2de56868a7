/*
 * Holds a wrapped event with its sender and a numeric id that defaults to zero when omitted;
 * encoding and decoding go through D2DRootMessageSerializer, not generated serialization code.
 */
package de.weldetia.zennolin_api.model.mx_events.messages.olm_d2d

import de.weldetia.zennolin_api.model.encrypt.olm.MxUserIdentifier
import de.weldetia.zennolin_api.model.mx_events.MxEvent
import de.weldetia.zennolin_api.model.mx_events.messages.serializers.D2DRootMessageSerializer
import kotlinx.serialization.Serializable

/**
 * Class representing an El2ElRootMessage for the olm protocol
 */
@Serializable(with = D2DRootMessageSerializer::class)
data class D2DRootMessage(
    override val event: MxEvent<*>,
    override val sender: MxUserIdentifier,
    val id: Long = 0,
) : D2DBaseMessage() {

    companion object
}
