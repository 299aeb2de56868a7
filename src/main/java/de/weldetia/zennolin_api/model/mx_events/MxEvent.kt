/*
 * Sealed base pairing typed content with an event type; JSON decoding is routed through
 * MxEventJsonSerializer.
 */
package de.weldetia.zennolin_api.model.mx_events

import kotlinx.serialization.Serializable

@Serializable(with = MxEventJsonSerializer::class)
sealed class MxEvent<D2DType> {
    abstract var content: D2DType
    abstract var type: MxEventType
}
