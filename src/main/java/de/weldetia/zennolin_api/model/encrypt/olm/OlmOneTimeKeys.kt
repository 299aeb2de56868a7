/*
 * Pulls one-time keys from an Olm account, signs each one and keeps them as a map from a
 * signed-curve25519 key identifier to the signed key. The secondary constructor takes the
 * account's curve25519 keys and wraps each in OlmSignedOneTimeKey, whose own constructor signs the
 * key straight away. The custom serializer reads and writes only the inner map, so the JSON has no
 * extra wrapping level.
 */
package de.weldetia.zennolin_api.model.encrypt.olm

import de.weldetia.zennolin_api.customs.Serializers
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import org.matrix.olm.OlmAccount

/**
 * OlmOneTimeKeys contains the signed one-time-keys of an [OlmAccount]
 */
@Serializable(with = OlmOneTimeKeys.OlmOneTimeKeysSerializer::class)
data class OlmOneTimeKeys(
    val oneTimeKeys: Map<OlmKeyIdentifier, OlmSignedOneTimeKey>
) : OlmUploadKeys {

    internal constructor(
        olmAccount: OlmAccount,
        deviceID: String,
        userID: MxUserIdentifier,
        json: Json = Serializers.ignoreUnknownJson
    ) : this(mutableMapOf()) {
        // the map passed above is mutable, so it can be filled here
        val keys = oneTimeKeys as MutableMap<OlmKeyIdentifier, OlmSignedOneTimeKey>
        // Each entry maps a key id to the key text. If the account has no curve25519 entry, the
        // map stays empty.
        olmAccount.oneTimeKeys()["curve25519"]?.forEach { pair ->
            keys[OlmKeyIdentifier(OlmKeyIdentifier.SignedKeyAlgorithm.SIGNED_CURVE25519, pair.key)] =
                OlmSignedOneTimeKey(pair, olmAccount, deviceID, userID, json)
        }
    }

    internal class OlmOneTimeKeysSerializer : KSerializer<OlmOneTimeKeys> {
        private val mapSerializer = MapSerializer(
            OlmKeyIdentifier.serializer(),
            OlmSignedOneTimeKey.serializer()
        )
        /**
         * Reuses the map's descriptor under its own serial name, so the type looks like a plain
         * map.
         */
        override val descriptor: SerialDescriptor = SerialDescriptor("OneTimeKeys", mapSerializer.descriptor)

        override fun deserialize(decoder: Decoder): OlmOneTimeKeys {
            // A null value decodes to an empty key set instead of failing.
            return if (decoder.decodeNotNullMark()) {
                OlmOneTimeKeys(decoder.decodeSerializableValue(mapSerializer))
            } else {
                OlmOneTimeKeys(emptyMap())
            }
        }

        override fun serialize(encoder: Encoder, value: OlmOneTimeKeys) {
            encoder.encodeSerializableValue(mapSerializer, value.oneTimeKeys)
        }
    }

    @Serializable
    data class OlmSignedOneTimeKey(
        val key: String,

        // Signer -> SigningKey -> Signature
        var signatures: Map<
            @Serializable(with = MxUserIdentifier.MxUserIdentifierAsStringSerializer::class) MxUserIdentifier,
            Map<@Serializable(with = MxKeyIdentifier.MxKeyIdentifierAsStringSerializer::class) MxKeyIdentifier, String>
            >? = null
    ) {

        internal constructor(
            pair: Map.Entry<String, String>,
            olmAccount: OlmAccount,
            deviceID: String,
            userID: MxUserIdentifier,
            json: Json = Serializers.instance.lenientJson
        ) : this(pair.value) {
            signKey(olmAccount, deviceID, userID, json)
        }

        fun signKey(
            olmAccount: OlmAccount,
            deviceID: String,
            userID: MxUserIdentifier,
            json: Json = Serializers.instance.lenientJson
        ) {
            // The signature is made before signatures is assigned. Signing from the constructor
            // therefore covers the key while signatures is still null. A later call also covers
            // the signatures set earlier.
            val signature: String = olmAccount.signMessage(
                Serializers.instance.encodeWithoutWhitespace(serializer(), this)
            )
            // Replaces any earlier signatures with one entry for this user, keyed by ed25519 and
            // the device ID.
            signatures = mapOf(
                userID to mapOf(MxKeyIdentifier(MxKeyIdentifier.KeyAlgorithm.ED25519, deviceID) to signature)
            )
        }
    }
}
