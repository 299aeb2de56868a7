package de.weldetia.zennolin_api.model.base

/**
 * Represents a base interface for a security key
 *
 * @property keyVersion Version of the key
 * @property encryptedKeyData The stored encrypted key data
 * @property encryptedKeyBytes the raw encrypted key data
 */
interface EncryptedKey : EncryptionKey {
    /**
     * The version is a nullable string with no format checks here, so a key can exist without any
     * version recorded.
     */
    val keyVersion: String?
    val encryptedKeyData: String?
    var encryptedKeyBytes: ByteArray?
}
