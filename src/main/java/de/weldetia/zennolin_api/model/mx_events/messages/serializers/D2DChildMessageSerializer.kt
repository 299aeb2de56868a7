/*
 * Converts a D2DChildMessage to and from a seven-field structure in which the embedded event
 * travels as raw content plus a type string. Decoding buffers each field while looping over
 * element indices in input order. It then passes content and type to parseEvent and builds the
 * message from that event and the remaining fields. Encoding writes content through encodeContent
 * first, then the plain fields in descriptor order, and type through encodeType last.
 */
package de.weldetia.zennolin_api.model.mx_events.messages.serializers

import de.weldetia.zennolin_api.model.encrypt.olm.MxKeyIdentifier
import de.weldetia.zennolin_api.model.encrypt.olm.MxUserIdentifier
import de.weldetia.zennolin_api.model.mx_events.messages.olm_d2d.D2DChildMessage
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.json.JsonElement

object D2DChildMessageSerializer : MxMessageBaseSerializer<D2DChildMessage>() {

    /**
     * Element indices follow the order of these calls, so content is 0 and type is 6. Renaming an
     * element here without changing the matching getElementIndex lookup below makes that lookup
     * return CompositeDecoder.UNKNOWN_NAME.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("D2DChildMessage") {
        element("content"       , JsonElement.serializer().descriptor)
        element("keys"          , MapSerializer(String.serializer(), String.serializer()).descriptor)
        element("recipient"     , MxUserIdentifier.MxUserIdentifierAsStringSerializer.descriptor)
        element("recipient_keys", MapSerializer(MxKeyIdentifier.KeyAlgorithm.serializer(), String.serializer()).descriptor)
        element("sender"        , MxUserIdentifier.MxUserIdentifierAsStringSerializer.descriptor)
        element("sender_device" , String.serializer().descriptor)
        element("type"          , String.serializer().descriptor)
    }

    /**
     * These indices are resolved once at object initialization. They must stay below descriptor,
     * because object properties initialize top to bottom.
     */
    private val contentIndex       = descriptor.getElementIndex("content")
    private val keysIndex          = descriptor.getElementIndex("keys")
    private val recipientIndex     = descriptor.getElementIndex("recipient")
    private val recipientKeysIndex = descriptor.getElementIndex("recipient_keys")
    private val senderIndex        = descriptor.getElementIndex("sender")
    private val senderDeviceIndex  = descriptor.getElementIndex("sender_device")
    private val typeIndex          = descriptor.getElementIndex("type")

    override fun deserialize(decoder: Decoder): D2DChildMessage {
        // content, type, recipient and sender are required and forced non-null later, so a missing
        // one throws NullPointerException. keys, recipient_keys and sender_device fall back to the
        // defaults set here.
        var content         : JsonElement? = null
        var keys            : Map<String, String> = emptyMap()
        var recipient       : MxUserIdentifier? = null
        var recipientKeys   : Map<MxKeyIdentifier.KeyAlgorithm, String> = emptyMap()
        var sender          : MxUserIdentifier? = null
        var senderDevice    : String = ""
        var type            : String? = null

        // The block's last value, the parsed event, becomes event, and the structure is ended only
        // once the block completes.
        val event = decoder.decodeStructure(descriptor) {
            @Suppress("DuplicatedCode")
            loop@while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    // content stays an undecoded JsonElement because its meaning depends on type,
                    // which may come after it; serialize itself writes type last.
                    contentIndex       -> { content       = decodeSerializableElement(descriptor, index, JsonElement.serializer()) }
                    typeIndex          -> { type          = decodeSerializableElement(descriptor, index, String.serializer()) }
                    // Branch order does not matter since all indices are distinct. A key met twice
                    // keeps its last value, and any unmatched index reaches error and throws
                    // IllegalStateException.
                    CompositeDecoder.DECODE_DONE -> break@loop
                    keysIndex          -> { keys          = decodeSerializableElement(descriptor, index, MapSerializer(String.serializer(), String.serializer())) }
                    recipientIndex     -> { recipient     = decodeSerializableElement(descriptor, index, MxUserIdentifier.MxUserIdentifierAsStringSerializer) }
                    recipientKeysIndex -> { recipientKeys = decodeSerializableElement(descriptor, index, MapSerializer(MxKeyIdentifier.KeyAlgorithm.serializer(), String.serializer())) }
                    senderIndex        -> { sender        = decodeSerializableElement(descriptor, index, MxUserIdentifier.MxUserIdentifierAsStringSerializer) }
                    senderDeviceIndex  -> { senderDevice  = decodeSerializableElement(descriptor, index, String.serializer()) }
                    else -> error("Unexpected index: $index")
                }
            }
            // the event is built from the raw content and its type before the structure is closed
            parseEvent(content!!, type!!)
        }

        return D2DChildMessage(
            event,
            keys,
            recipient!!,
            recipientKeys,
            sender!!,
            senderDevice
        )
    }

    override fun serialize(encoder: Encoder, value: D2DChildMessage) {
        // Every field is written on each call, empty maps included, so optional fields that were
        // absent on input still appear on output.
        encoder.encodeStructure(descriptor) {
            encodeContent(value, descriptor, contentIndex)
            encodeSerializableElement(descriptor, keysIndex       , MapSerializer(String.serializer(), String.serializer()), value.keys)
            encodeSerializableElement(descriptor, recipientIndex  , MxUserIdentifier.MxUserIdentifierAsStringSerializer, value.recipient)
            encodeSerializableElement(descriptor, recipientKeysIndex, MapSerializer(MxKeyIdentifier.KeyAlgorithm.serializer(), String.serializer()), value.recipientKeys)
            encodeSerializableElement(descriptor, senderIndex     , MxUserIdentifier.MxUserIdentifierAsStringSerializer, value.sender)
            encodeStringElement(descriptor, senderDeviceIndex, value.senderDevice)
            encodeType(value, descriptor, typeIndex)
        }
    }
}
