package de.weldetia.zennolin_api.model.base

/**
 * Represents a base interface for a security key
 *
 * @property keyFingerprint The fingerprint of the key
 * @property key the raw key data
 * @property keyAlgorithm the key's algorithm
 */
interface EncryptionKey {
    /**
     * Every member is nullable, so implementers must handle keys that have only part of their data
     * filled in.
     */
    val keyFingerprint: String?
    var key: ByteArray?
    val keyAlgorithm: String?

    /**
     * Sets the key from its decrypted form.
     *
     * @param decryptedKey The decrypted key.
     */
    fun setDecryptedKey(decryptedKey: String?)

}
