/*
 * Holds a private key as ciphertext with its IV, the symmetric algorithm used, optional
 * key-derivation settings and optional encryptedKEK bytes. Equality and hashing are overridden so
 * that two instances match when their byte arrays hold the same contents.
 */
package de.weldetia.zennolin_api.model.encrypt.jwk

import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.customs.Base64ByteDataStringSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
@OptIn(ExperimentalSerializationApi::class)
data class PrivateKeyJwk(
    @Serializable(with = Base64ByteDataStringSerializer::class)
    val ciphertext: ByteArray,
    @Serializable(with = Base64ByteDataStringSerializer::class)
    val iv: ByteArray,
    @JsonNames("encryptionFunc")
    @SerialName("encryption_func")
    val encryptionFunc: CryptoUtils.SymmetricKeyEncryptionAlgorithm,
    @JsonNames("keyDerivationProperties")
    @SerialName("key_derivation_properties")
    val keyDerivationProperties: KeyDerivationProperties? = null,
    @Serializable(with = Base64ByteDataStringSerializer::class)
    val encryptedKEK: ByteArray? = null
) {
    /**
     * Arrays are compared by content because the generated data-class equals would compare
     * ByteArray references; the nullable contentEquals on encryptedKEK treats two nulls as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrivateKeyJwk) return false

        return ciphertext.contentEquals(other.ciphertext)
                && iv.contentEquals(other.iv)
                && encryptionFunc == other.encryptionFunc
                && keyDerivationProperties == other.keyDerivationProperties
                && encryptedKEK.contentEquals(other.encryptedKEK)
    }

    /**
     * Mirrors equals field by field, hashing arrays by content so that equal instances hash alike;
     * null optional fields contribute 0.
     */
    override fun hashCode(): Int {
        var result = ciphertext.contentHashCode()
        result = 31 * result + iv.contentHashCode()
        result = 31 * result + encryptionFunc.hashCode()
        result = 31 * result + (keyDerivationProperties?.hashCode() ?: 0)
        result = 31 * result + (encryptedKEK?.contentHashCode() ?: 0)
        return result
    }
}
