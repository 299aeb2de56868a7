/*
 * Pairs an event with the ID of its room; encoding and decoding go through MxRoomMessageSerializer
 * rather than plugin-generated code.
 */
package de.weldetia.zennolin_api.model.mx_events.messages.megolm

import de.weldetia.zennolin_api.model.mx_events.messages.MxEventMessage
import de.weldetia.zennolin_api.model.mx_events.messages.serializers.MxRoomMessageSerializer

@kotlinx.serialization.Serializable(with = MxRoomMessageSerializer::class)
data class MxRoomMessage(
        override val event: de.weldetia.zennolin_api.model.mx_events.MxEvent<*>,
        val roomID: String
) : MxEventMessage()
