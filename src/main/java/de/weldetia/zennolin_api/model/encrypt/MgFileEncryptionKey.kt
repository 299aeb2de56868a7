package de.weldetia.zennolin_api.model.encrypt

import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.extensions.decodeBase64
import de.weldetia.zennolin_api.model.messages.MxEncryptedFileInfo
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * AES file key with an optional IV for the encrypted file content.
 */
@Serializable
@Parcelize
class MgFileEncryptionKey private constructor(
    override var key: ByteArray?,
    var fileIV: ByteArray? = null
) : AESEncryptionKey {
    /**
     * Always true, whether or not key bytes are set.
     */
    override val isEncrypted: Boolean
        get() = true

    companion object {

        @JvmStatic
        fun generateKey(): MgFileEncryptionKey =
            MgFileEncryptionKey(
                CryptoUtils.Y()?.encoded
                    ?: throw InternalError("unable to generate AES-256 key")
            )

        fun fromEncryptedFileInfo(encryptInfo: MxEncryptedFileInfo): MgFileEncryptionKey {

            // The key and IV are decoded with different URL-decoding settings, so the two fields
            // do not share one Base64 format.
            val key = encryptInfo.keyAlt?.keyBase64?.decodeBase64(useUrlDecoding = true, isWebSafe = true)
            val iv = encryptInfo.ivAlt?.decodeBase64(useUrlDecoding = false, isWebSafe = true)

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
