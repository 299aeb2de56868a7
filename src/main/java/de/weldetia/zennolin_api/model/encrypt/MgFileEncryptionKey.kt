package de.weldetia.zennolin_api.model.encrypt

import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.extensions.decodeBase64
import de.weldetia.zennolin_api.model.messages.MxEncryptedFileInfo

/**
 * AES file key with an optional IV for the encrypted file content.
 */
class MgFileEncryptionKey private constructor(
    key: ByteArray?,
    fileIV: ByteArray? = null
) : AESEncryptionKey() {

    // The AES key is the secret and the file's IV the iv of the base class, which parcels both.
    init {
        secret = key
        iv = fileIV
    }

    val fileIV: ByteArray?
        get() = iv

    val isEncrypted: Boolean
        get() = true

    companion object {

        @JvmStatic
        fun generateKey(): MgFileEncryptionKey =
            MgFileEncryptionKey(
                CryptoUtils.generateAesKey(256)?.encoded
                    ?: throw InternalError("unable to generate AES-256 key")
            )

        @JvmStatic
        fun fromFileInfo(encryptInfo: MxEncryptedFileInfo): MgFileEncryptionKey = fromEncryptedFileInfo(encryptInfo)

        fun fromEncryptedFileInfo(encryptInfo: MxEncryptedFileInfo): MgFileEncryptionKey {

            // The key and IV are decoded with different URL-decoding settings, so the two fields
            // do not share one Base64 format.
            val key = encryptInfo.key?.keyBase64?.decodeBase64(urlSafe = true)
            val iv = encryptInfo.iv?.decodeBase64(urlSafe = false)

            // Both values are checked before construction, so every key built here has a non-empty
            // key and a non-empty IV; an empty decoded result fails just like a missing field.
            if (key == null || key.isEmpty()) {
                throw IllegalStateException("Couldn't read key from the encrypted file info")
            }
            if (iv == null || iv.isEmpty()) {
                throw IllegalStateException("Couldn't read IV from the encrypted file info")
            }

            return MgFileEncryptionKey(key, iv)
        }
    }
}
