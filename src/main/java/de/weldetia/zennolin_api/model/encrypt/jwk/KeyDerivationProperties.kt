package de.weldetia.zennolin_api.model.encrypt.jwk

import de.weldetia.zennolin_api.customs.Base64ByteDataStringSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * How the key that encrypts a [PrivateKeyJwk] was derived from a password: the salt, the number of
 * iterations and the derivation function.
 */
@Serializable
data class KeyDerivationProperties(
    @Serializable(with = Base64ByteDataStringSerializer::class)
    val salt: ByteArray,
    val iterations: Int,
    @SerialName("derivation_func")
    val derivationFunc: String = "PBKDF2WithHmacSHA256"
) {
    override fun equals(other: Any?): Boolean =
        other is KeyDerivationProperties && salt.contentEquals(other.salt) &&
                iterations == other.iterations && derivationFunc == other.derivationFunc

    override fun hashCode(): Int = (salt.contentHashCode() * 31 + iterations) * 31 + derivationFunc.hashCode()
}
