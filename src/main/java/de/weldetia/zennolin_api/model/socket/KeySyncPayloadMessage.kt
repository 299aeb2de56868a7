/*
 * Models a socket message that syncs one device's encrypted private key, sent either as PEM text
 * or as a JWK object. The payload's two computed properties test the fields in the same order, so
 * the reported format and the returned content always describe the same key.
 */
package de.weldetia.zennolin_api.model.socket

import de.weldetia.zennolin_api.customs.Serializers
import de.weldetia.zennolin_api.model.encrypt.jwk.PrivateKeyJwk
import de.weldetia.zennolin_api.model.enums.KeyFormat
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString

@Serializable
data class KeySyncPayloadMessage(
    @SerialName("device_id")
    val deviceID: String,
    val payload: Payload,
    val timestamp: Long = 0L,
) {
    @Serializable
    data class Payload(
        @SerialName("encrypted_private_key")
        val encryptedKeyPem: String? = null,
        @SerialName("encrypted_private_key_jwk")
        val encryptedKeyJWK: PrivateKeyJwk? = null,
    ) {
        val keyFormat: KeyFormat
            get() = when {
                // A JWK takes precedence when both forms are present.
                encryptedKeyJWK != null -> KeyFormat.JWK
                !encryptedKeyPem.isNullOrBlank() -> KeyFormat.PEM
                else -> KeyFormat.UNKNOWN
            }

        val keyContent: String
            get() = when {
                encryptedKeyJWK != null -> Serializers.json().encodeToString(encryptedKeyJWK)
                // A blank PEM string counts as missing, which gives UNKNOWN and empty content.
                !encryptedKeyPem.isNullOrBlank() -> encryptedKeyPem
                else -> ""
            }
    }
}
