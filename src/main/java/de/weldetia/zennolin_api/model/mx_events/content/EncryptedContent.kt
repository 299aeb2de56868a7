/*
 * Models encrypted event content as an algorithm, a sender key and a cipher text. The cipher text
 * wraps a map from identity key to message, and its custom serializer reads and writes that map
 * directly, without an enclosing "messages" field. Each message converts to and from the olm
 * library's message object by copying body and type.
 */
package de.weldetia.zennolin_api.model.mx_events.content

import de.weldetia.zennolin_api.model.encrypt.olm.MxKeyIdentifier
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable
data class EncryptedContent(
    val algorithm: MxKeyIdentifier.KeyAlgorithm = MxKeyIdentifier.KeyAlgorithm.OLM,
    val ciphertext: OlmCipherText,
    @SerialName("sender_key")
    val senderKey: String,
) {
    @Serializable(with = OlmCipherText.OlmCipherTextSerializer::class)
    data class OlmCipherText(
        val messages: Map<String, OlmMessage>
    ) {
        /**
         * Covers a single recipient by wrapping one message in a one-entry map.
         */
        constructor(identityKey: String, message: OlmMessage) : this(mapOf(identityKey to message))

        // Encodes the cipher text as a plain map from identity key to message.
        class OlmCipherTextSerializer : KSerializer<OlmCipherText> {
            private val messagesSerializer = MapSerializer(String.serializer(), OlmMessage.serializer())
            // Keeps the map's structure but gives the descriptor its own serial name.
            override val descriptor: SerialDescriptor = SerialDescriptor("OlmCipherText", messagesSerializer.descriptor)
            override fun deserialize(decoder: Decoder): OlmCipherText {
                return OlmCipherText(decoder.decodeSerializableValue(messagesSerializer))
            }

            override fun serialize(encoder: Encoder, value: OlmCipherText) {
                encoder.encodeSerializableValue(messagesSerializer, value.messages)
            }
        }
    }

    @Serializable
    data class OlmMessage(
        val body: String,
        val type: Long
    ) {
        constructor(message: org.matrix.olm.OlmMessage) : this(message.mCipherText, message.mType)
        /**
         * Builds a fresh library message and copies both fields into it, mirroring the constructor
         * above.
         */
        fun toOlm(): org.matrix.olm.OlmMessage = org.matrix.olm.OlmMessage().also {
            it.mType = this.type
            it.mCipherText = this.body
        }
    }
}
