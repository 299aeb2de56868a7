/*
 * Converts a D2DOutMessage to and from a four-field structure holding a device id, a user
 * identifier, an event payload and a numeric user id. Unlike the sibling serializers, it
 * implements KSerializer directly. It hands the payload whole to MxEventJsonSerializer instead of
 * splitting it into content and type. Decoding collects the fields in any order and builds the
 * message inside the decodeStructure block, while encoding writes the four fields in descriptor
 * order.
 */
package de.weldetia.zennolin_api.model.mx_events.messages.serializers

import de.weldetia.zennolin_api.model.encrypt.olm.MxUserIdentifier
import de.weldetia.zennolin_api.model.mx_events.MxEvent
import de.weldetia.zennolin_api.model.mx_events.MxEventJsonSerializer
import de.weldetia.zennolin_api.model.mx_events.messages.olm_d2d.D2DOutMessage
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object D2DOutMessageSerializer : KSerializer<D2DOutMessage> {

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("D2DOutMessage") {
        element("mx_device_id" , String.serializer().descriptor)
        element("mx_user_id"   , MxUserIdentifier.MxUserIdentifierAsStringSerializer.descriptor)
        element("payload"      , MxEventJsonSerializer.descriptor)
        element("user_id"      , Long.serializer().descriptor)
    }

    /**
     * These indices are resolved once at initialization from the element names above, in
     * declaration order, so mx_device_id is 0 and user_id is 3. They must stay below descriptor,
     * which initializes first.
     */
    private val mxDeviceIdIndex = descriptor.getElementIndex("mx_device_id")
    private val mxUserIdIndex   = descriptor.getElementIndex("mx_user_id")
    private val payloadIndex    = descriptor.getElementIndex("payload")
    private val userIdIndex     = descriptor.getElementIndex("user_id")

    override fun deserialize(decoder: Decoder): D2DOutMessage {
        return decoder.decodeStructure(descriptor) {
            // All four fields are required. Each starts as null and is forced non-null when the
            // result is built, so an absent key ends in a NullPointerException.
            var mxDeviceId    : String? = null
            var mxUserID      : MxUserIdentifier? = null
            var payload       : MxEvent<*>? = null
            var zennolinUserID: Long? = null

            @Suppress("DuplicatedCode")
            loop@while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    mxDeviceIdIndex -> { mxDeviceId     = decodeStringElement(descriptor, index) }
                    mxUserIdIndex   -> { mxUserID       = decodeSerializableElement(descriptor, index, MxUserIdentifier.MxUserIdentifierAsStringSerializer) }
                    payloadIndex    -> { payload        = decodeSerializableElement(descriptor, index, MxEventJsonSerializer) }
                    userIdIndex     -> { zennolinUserID = decodeLongElement(descriptor, index) }
                    // Any index outside the four declared elements reaches error and throws
                    // IllegalStateException.
                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> error("Unexpected index: $index")
                }
            }

            // The message is the block's value, so it is built before the structure is ended, and
            // a missing field aborts the decode before the structure is closed.
            D2DOutMessage(
                mxDeviceId!!,
                mxUserID!!,
                payload!!,
                zennolinUserID!!
            )
        }
    }

    override fun serialize(encoder: Encoder, value: D2DOutMessage) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, mxDeviceIdIndex, value.mxDeviceID)
            encodeSerializableElement(descriptor, mxUserIdIndex, MxUserIdentifier.MxUserIdentifierAsStringSerializer, value.mxUserID)
            encodeSerializableElement(descriptor, payloadIndex, MxEventJsonSerializer, value.payload)
            encodeLongElement(descriptor, userIdIndex, value.zennolinUserID)
        }
    }
}
