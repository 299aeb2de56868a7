package de.weldetia.zennolin_api.model.encrypt

import de.weldetia.zennolin_api.model.enums.KeyFormat
import de.weldetia.zennolin_api.model.enums.KeyPairType

/**
 * Represents a base interface for public key information.
 *
 * @property publicKey The public key.
 * @property publicKeyAlias An optional alias for the public key.
 * @property type The type of the public key.
 * @property createdTimestamp The timestamp when the key was created.
 * @property keyFormat The format of the public key.
 * @property signature An optional signature for the public key.
 */
interface IPublicKeyInfo {
    /**
     * Both keys compare by public key, and copying rewrites these fields on this instance in
     * place.
     */
    var publicKey: String
    var publicKeyAlias: String?
    var type: KeyPairType
    /**
     * Read-only, unlike the other fields, so copying key info from another instance cannot rewrite
     * it here.
     */
    val createdTimestamp: Long
    var keyFormat: KeyFormat
    var signature: String?

    // region Utility Methods
    /**
     * Checks if the key pair of this object has the same public key as another `IPublicKeyInfo` object.
     *
     * @param other The other `IPublicKeyInfo` object with which to compare the key pair's public keys.
     * @return `true` if both objects have the same public key, `false` otherwise.
     */
    fun isKeyEqual(other: IPublicKeyInfo) = PublicKeyInfoUtils.isKeyEqual(this, other)

    /**
     * Copies the public key information from another instance of `IPublicKeyInfo`.
     *
     * @param other The other instance of `IPublicKeyInfo` to copy from.
     */
    fun copyKeyInfo(other: IPublicKeyInfo) {
        // The other instance is the source and this instance is the target, so argument order
        // decides which side gets overwritten.
        PublicKeyInfoUtils.copyKeyInfo(this, other)
    }
    // endregion
}
