package de.weldetia.zennolin_api.model.encrypt

import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.customs.Serializers
import java.io.Serializable
import java.security.PublicKey
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The key two devices of an account share while one signs the other in: a random AES-256 key
 * that the approving device makes and sends to the new device encrypted with the new device's
 * public key (RSA-OAEP). It encrypts what the approving device hands over ([KeyObject]) and
 * signs, so either side can tell that the other holds the same key.
 */
class AuthCommunicationKey private constructor(
    private val key: ByteArray,
    private val receiverPublicKey: PublicKey?,
    private val senderDeviceID: String?
) : Serializable {

    /** A new key for the device whose public key this is; made on the approving device. */
    constructor(receiverPublicKey: PublicKey) : this(newKey(), receiverPublicKey, APIConfig.getRefreshToken())

    /** The key the new device decrypted from the approving device's answer. */
    constructor(decryptedKey: ByteArray) : this(decryptedKey, null, null)

    /** The key, encrypted for the receiving device (base64); null when this side received it. */
    fun getEncryptedKeyBase64(): String? = receiverPublicKey?.let { publicKey ->
        CryptoUtils.encryptBytesRSA(key, publicKey)?.let { Base64.getEncoder().encodeToString(it) }
    }

    /** The device that made the key, when this side made it. */
    fun getSenderDeviceID(): String? = senderDeviceID

    /** The cipher the key objects are encrypted with. */
    fun getCipher(): String = CIPHER

    /** HMAC-SHA256 of the key over a fixed label (base64): equal on both sides only for the same key. */
    fun getDecryptedKeySignature(): String? =
        Base64.getEncoder().encodeToString(Mac.getInstance("HmacSHA256").run {
            init(SecretKeySpec(key, "HmacSHA256"))
            doFinal(SIGNATURE_LABEL.toByteArray())
        })

    /** The key object as JSON, AES-GCM encrypted (random 12-byte IV in front), base64; null on failure. */
    fun encrypt(keyObject: KeyObject): String? = runCatching {
        val iv = ByteArray(IV_LENGTH).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(CIPHER)
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(TAG_BITS, iv))
        val plain = Serializers.lenient.encodeToString(KeyObject.serializer(), keyObject).toByteArray()
        Base64.getEncoder().encodeToString(iv + cipher.doFinal(plain))
    }.getOrNull()

    /**
     * The key object of a message for this key; null when the message was signed for another key,
     * uses another cipher or can't be decrypted.
     */
    fun decryptKeyObject(message: KeySyncMessage): KeyObject? {
        if (message.cipher != CIPHER || message.signature != getDecryptedKeySignature()) return null
        return runCatching {
            val data = Base64.getDecoder().decode(message.payload)
            val cipher = Cipher.getInstance(CIPHER)
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH))
            val plain = cipher.doFinal(data, IV_LENGTH, data.size - IV_LENGTH)
            Serializers.lenient.decodeFromString(KeyObject.serializer(), String(plain))
        }.getOrNull()
    }

    companion object {
        private const val serialVersionUID = 1L
        private const val CIPHER = "AES/GCM/NoPadding"
        private const val IV_LENGTH = 12
        private const val TAG_BITS = 128
        private const val SIGNATURE_LABEL = "auth communication key"

        private fun newKey(): ByteArray = ByteArray(32).also { SecureRandom().nextBytes(it) }
    }
}
