/*
 * Converts a D2DRootMessage to and from a structure of content, id, sender and type. Like the
 * child-message serializer, it carries the event as raw content plus a type string. Decoding
 * buffers both, in either order, and passes them to parseEvent. Encoding uses encodeContent and
 * encodeType around the id and sender fields.
 */
package de.weldetia.zennolin_api.model.mx_events.messages.serializers

import de.weldetia.zennolin_api.model.encrypt.olm.MxUserIdentifier
import de.weldetia.zennolin_api.model.mx_events.messages.olm_d2d.D2DRootMessage
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.json.JsonElement

object D2DRootMessageSerializer : MxMessageBaseSerializer<D2DRootMessage>() {

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("D2DRootMessage") {
        element("content"  , JsonElement.serializer().descriptor)
        element("id"       , Int.serializer().descriptor)
        element("sender"   , MxUserIdentifier.MxUserIdentifierAsStringSerializer.descriptor)
        element("type"     , String.serializer().descriptor)
    }

    /**
     * These indices are resolved once from the descriptor, which must be initialized first, so
     * content maps to 0, id to 1, sender to 2 and type to 3.
     */
    private val contentIndex  = descriptor.getElementIndex("content")
    private val idIndex       = descriptor.getElementIndex("id")
    private val senderIndex   = descriptor.getElementIndex("sender")
    private val typeIndex     = descriptor.getElementIndex("type")

    override fun deserialize(decoder: Decoder): D2DRootMessage {
        var content : JsonElement? = null
        // id is the only optional field: when absent it becomes 0 in the constructor call.
        // content, type and sender must be present, or the non-null assertions throw.
        var id      : Long? = null
        var sender  : MxUserIdentifier? = null
        var type    : String? = null

        val event = decoder.decodeStructure(descriptor) {
            loop@while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    // content stays an undecoded JsonElement because its meaning depends on type,
                    // which may arrive later in the input.
                    contentIndex    -> { content    = decodeSerializableElement(descriptor, index, JsonElement.serializer()) }
                    typeIndex       -> { type       = decodeSerializableElement(descriptor, index, String.serializer()) }
                    CompositeDecoder.DECODE_DONE -> break@loop
                    idIndex         -> { id         = decodeLongElement(descriptor, index) }
                    senderIndex     -> { sender     = decodeSerializableElement(descriptor, index, MxUserIdentifier.MxUserIdentifierAsStringSerializer) }
                    else -> error("Unexpected index: $index")
                }
            }
            // the event is built from the raw content and its type before the structure is closed
            parseEvent(content!!, type!!)
        }

        return D2DRootMessage(
            event,
            sender!!,
            id ?: 0
        )
    }

    /**
     * id is always written, so a message decoded without an id is re-encoded with id 0.
     */
    override fun serialize(encoder: Encoder, value: D2DRootMessage) {
        encoder.encodeStructure(descriptor) {
            encodeContent(value, descriptor, contentIndex)
            encodeLongElement(descriptor, idIndex, value.id)
            encodeSerializableElement(descriptor, senderIndex, MxUserIdentifier.MxUserIdentifierAsStringSerializer, value.sender)
            encodeType(value, descriptor, typeIndex)
        }
    }
}
