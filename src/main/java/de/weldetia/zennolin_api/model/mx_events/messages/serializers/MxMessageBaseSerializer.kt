package de.weldetia.zennolin_api.model.mx_events.messages.serializers

import de.weldetia.zennolin_api.customs.Serializers
import de.weldetia.zennolin_api.model.mx_events.InvalidEvent
import de.weldetia.zennolin_api.model.mx_events.MxEvent
import de.weldetia.zennolin_api.model.mx_events.MxEventJsonSerializer
import de.weldetia.zennolin_api.model.mx_events.messages.MxEventMessage
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * Basis-Klasse für Serializer von Nachrichten, die ein [MxEvent] enthalten
 */
sealed class MxMessageBaseSerializer<T> : KSerializer<T> {

    /**
     * Versuche anhand des [type]s das richtige [MxEvent] zu parsen. Tritt ein Fehler auf,
     * so wird ein [InvalidEvent] erzeugt
     */
    fun parseEvent(content: JsonElement, type: String): MxEvent<*> {
        // Any exception while decoding content becomes an InvalidEvent carrying the raw content,
        // type and cause, so one unknown or malformed event does not abort decoding of the whole
        // message.
        return try {
            Serializers.lenientJson.decodeFromJsonElement(
                deserializer = MxEventJsonSerializer,
                element = buildJsonObject {
                    // The message stores content and type as separate fields, so they are
                    // rewrapped into one object with the shape MxEventJsonSerializer reads.
                    put("content", content)
                    put("type", type)
                }
            )
        } catch (e: Exception) {
            InvalidEvent(content, type, e)
        }
    }

    /**
     * Dekodiere das Message-Object.
     *
     * @param decoder Quelle aus der decodiert wird
     * @param descriptor Descriptor des Serializer, der die Fields enthält
     * @param indexContent Feld welches den inhalt enthält
     * @param indexType Feld, welches den Typ enthält
     * @param block hierhinein kommen weitere decodes mit der übergebenen composite decoder und der übergebene Feldindex
     */
    inline fun decodeEvent(
        decoder: Decoder,
        descriptor: SerialDescriptor,
        indexContent: Int,
        indexType: Int,
        block: (CompositeDecoder, Int) -> Unit
    ): MxEvent<*> {
        val composite = decoder.beginStructure(descriptor)
        var jsonValue: JsonElement? = null
        var type: String? = null
        // Fields may arrive in any order; the loop runs until DECODE_DONE, and every index other
        // than content and type goes to block.
        loop@ while (true) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                indexContent -> jsonValue =
                    composite.decodeNullableSerializableElement(descriptor, index, JsonElement.serializer(), null)

                indexType -> type =
                    composite.decodeNullableSerializableElement(descriptor, index, String.serializer(), null)


                CompositeDecoder.DECODE_DONE -> break@loop

                else -> block.invoke(composite, index)
            }
        }
        // Both fields must have appeared; a missing or null content or type throws here instead of
        // producing an InvalidEvent, since only parse failures inside parseEvent are caught.
        val content: MxEvent<*> = parseEvent(jsonValue!!, type!!)

        // endStructure runs only after parsing succeeds, so a failure above leaves the structure
        // unclosed.
        composite.endStructure(descriptor)
        return content
    }

    /**
     * Enkodiert [MxEventMessage.event] als json-content
     */
    fun CompositeEncoder.encodeContent(d2dMessage: MxEventMessage, descriptor: SerialDescriptor, contentType: Int) {
        // The event is encoded whole and only its "content" member is kept; the type is written
        // separately through encodeType.
        val element: JsonElement = Serializers.compactJson
            .encodeToJsonElement(MxEventJsonSerializer, d2dMessage.event)
            .jsonObject["content"]!!
        encodeSerializableElement(descriptor, contentType, JsonElement.serializer(), element)
    }

    /**
     * Enkodiere den Typ von [MxEventMessage.event] als type
     */
    fun CompositeEncoder.encodeType(d2dMessage: MxEventMessage, descriptor: SerialDescriptor, indexType: Int) =
        encodeStringElement(descriptor, indexType, d2dMessage.event.type.type)
}
