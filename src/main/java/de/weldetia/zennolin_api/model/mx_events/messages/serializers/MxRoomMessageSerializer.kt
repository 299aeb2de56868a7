/*
 * Converts MxRoomMessage to and from a JSON object with content, room_id and type fields. In
 * decoding, the base decodeEvent reads content and type and parses them into an event. A callback
 * collects room_id. Encoding writes the event's content, the room id and the event's type.
 */
package de.weldetia.zennolin_api.model.mx_events.messages.serializers

import de.weldetia.zennolin_api.model.mx_events.messages.megolm.MxRoomMessage
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElement

internal object MxRoomMessageSerializer : MxMessageBaseSerializer<MxRoomMessage>() {

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(MxRoomMessage::class.java.simpleName) {
        element<JsonElement>(KEY_CONTENT)
        element<String>(KEY_ROOM_ID)
        element<String>(KEY_TYPE)
    }
    /**
     * Indices are looked up once from the descriptor, so the when branches below match whatever
     * position each key holds.
     */
    private val indexContent: Int = descriptor.getElementIndex(KEY_CONTENT)
    private val indexRoomId: Int = descriptor.getElementIndex(KEY_ROOM_ID)
    private val indexType: Int = descriptor.getElementIndex(KEY_TYPE)

    override fun deserialize(decoder: Decoder): MxRoomMessage {
        var roomId: String? = null

        val content = decodeEvent(decoder, descriptor, indexContent, indexType) { composite: CompositeDecoder, index: Int ->
            when (index) {
                // Only room_id reaches this callback, because decodeEvent handles the content and
                // type indices itself.
                indexRoomId -> roomId = composite.decodeStringElement(descriptor, index)
                else -> error("Unexpected index: $index")
            }
        }

        // A missing room_id fails here with a NullPointerException, after the event has already
        // been parsed.
        return MxRoomMessage(content, roomId!!)
    }

    override fun serialize(encoder: Encoder, value: MxRoomMessage) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeContent(value, descriptor, indexContent)
        composite.encodeStringElement(descriptor, indexRoomId, value.roomID)
        composite.encodeType(value, descriptor, indexType)
        composite.endStructure(descriptor)
    }

}
