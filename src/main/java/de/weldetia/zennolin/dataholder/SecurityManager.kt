/*
 * Sends chat keys to users who lack them. For each user it asks the server for missing keys and
 * keeps only the requested chats. It decrypts each key with the own private key, re-encrypts it
 * with RSA for the user's public key, uploads it and announces it over the socket. Every outcome
 * reaches the caller as a Type through done, which can run several times per request (once per
 * handled key or failed query) or not at all. Small helpers cover expiry checks, fingerprints,
 * signing and Base64 RSA encryption.
 */
package de.weldetia.zennolin.dataholder

import android.util.Base64
import androidx.annotation.AnyThread
import de.weldetia.zennolin.other.extensions.logApiError
import de.weldetia.zennolin.other.extensions.logInfo
import de.weldetia.zennolin.other.extensions.logWarning
import de.weldetia.zennolin.other.multiCatch
import de.weldetia.zennolin.repository.AppExecutors
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin.socket.Socket
import de.weldetia.zennolin.utils.ComponentUtils
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.channel.UserKeyPair
import de.weldetia.zennolin_api.model.encrypt.MissingKey
import de.weldetia.zennolin_api.params.encrypt.GetMissingKeysData
import de.weldetia.zennolin_api.params.encrypt.SetMissingKeyData
import de.jalvirio.zennolin.stashlog.LogUtils
import org.bouncycastle.util.encoders.DecoderException
import de.weldetia.zennolin_api.customs.APIDate
import java.security.PublicKey
import java.util.Date

object SecurityManager {
    /**
     * The outcome passed to the done callbacks of the missing-key flow.
     */
    enum class Type {
        OTHER_ERROR,
        MISSING_PUBLIC_KEY,
        NO_MISSING_KEYS,
        ENCRYPT_MISSING_KEY,
        SOCKET_ERROR,
        SUCCESS
    }

    /** Whether a signature expiry lies in the past. */
    @JvmStatic
    fun isExpired(expiry: APIDate): Boolean = expiry.before(Date())

    //region KEY ENCRYPT UTILITIES
    @JvmStatic
    fun ByteArray.encryptToBase64(publicKey: PublicKey?): String {
        var key = ""
        // A missing key or an input of zero or one byte yields an empty string, which callers
        // treat as failure.
        if (publicKey == null || this.size <= 1) {
            return key
        }

        // Errors of the two listed types are passed to catchAndLog under the "encryptedKey" tag.
        // When encryption returns null, key stays empty.
        multiCatch {
            CryptoUtils.encryptBytesRSA(this@encryptToBase64, publicKey)
                ?.let {
                    key = Base64.encodeToString(it, Base64.NO_WRAP)
                }
        }.catchAndLog("encryptedKey", DecoderException::class, AssertionError::class)

        return key
    }

    @JvmStatic
    fun encryptKey(publicKey: PublicKey?, decryptedKey: ByteArray): String = decryptedKey.encryptToBase64(publicKey)

    /** The fingerprint a chat access signature names the chat key by: its encrypted form in Base64. */
    @JvmStatic
    fun getFingerprint(encryptedKey: ByteArray): String = Base64.encodeToString(encryptedKey, Base64.NO_WRAP)

    /** Signs the data with the own private key; null without a private key or if signing fails. */
    @JvmStatic
    fun sign(data: ByteArray): String? {
        // Without a stored private key, signing is skipped and null is returned.
        val privateKey = Settings.getInstance().userInformation.privateKey ?: return null
        return CryptoUtils.sign(privateKey, data)
    }

    //endregion

    // MissingKeys
    private fun sendMissingKeys(users: LongArray, chats: Array<BaseChat>, done: (Type) -> Unit) {
        if (users.isEmpty()) {
            LogUtils.debug("SecurityDataManager", "sendMissingKeys - no users selected")
            done(Type.MISSING_PUBLIC_KEY)
            return
        }

        // The chat ids act as a filter; an empty chats array means no filtering.
        val chatIds = ArrayList<Long>(chats.size)
        for (chat in chats) {
            chatIds.add(chat.id)
        }

        // Each user gets a separate request whose callbacks report on their own.
        for (user in users) {
            ConnectionUtils.getConnection()
                .encryptConn
                .getMissingKeys(GetMissingKeysData().setUserId(user),
                    { missingKeyList ->
                        for (missingKey in missingKeyList) {
                            val i = chatIds.indexOf(missingKey?.id)
                            // With chatIds [5], a key for chat 7 gives index -1 and is skipped.
                            // With chatIds empty, every missing key is handled.
                            if (chatIds.isNotEmpty() && i == -1) {
                                continue
                            }
                            // The as? cast turns any non-PublicKey import result into null, which
                            // is then skipped.
                            val publicKey = CryptoUtils
                                .importKey(missingKey.foreignPublicKey, CryptoUtils.keyTypes.publicKey) as? PublicKey

                            if (publicKey == null) {
                                LogUtils.log("SecurityDataManager", "public Key == null")
                                continue
                            }

                            // This must run before uploadMissingKey, which reads keyHex from the
                            // same object.
                            missingKey.tryDecrypt(Settings.getInstance().userInformation.privateKey)
                            uploadMissingKey(missingKey, user, publicKey, done)
                        }
                    },
                    {
                        ComponentUtils.handleApiError(it)
                        done(Type.NO_MISSING_KEYS)
                    }
                )
        }
    }

    @AnyThread
    private fun sendMissingKeysAsync(users: LongArray, chats: Array<BaseChat>, done: (Type) -> Unit) {
        if (users.isEmpty()) return

        // Work runs on the disk IO executor. The chats array is copied first, so later changes to
        // the caller's array do not affect the loop.
        AppExecutors.getInstance()
            .diskIO
            .execute { sendMissingKeys(users, chats.clone(), done) }
    }

    fun sendMissingKeysToUser(userId: Long, done: (Type) -> Unit) {
        // An empty chats array disables the chat filter, so keys for every chat this user lacks
        // are sent.
        sendMissingKeysAsync(longArrayOf(userId), arrayOf(), done)
    }

    fun sendMissingKeysForChat(chat: BaseChat, done: (Type) -> Unit) {
        // A null member list starts nothing, and done is never called.
        chat.membersWithoutKeysList?.let {
            sendMissingKeysAsync(it.toLongArray(), arrayOf(chat), done)
        }
    }

    private fun uploadMissingKey(
        missingKey: MissingKey,
        userId: Long,
        publicKey: PublicKey,
        done: (Type) -> Unit
    ) {
        val encodedKey = missingKey.keyHex
        // An empty key means nothing could be decrypted to forward.
        if (encodedKey.isNullOrEmpty()) {
            done(Type.NO_MISSING_KEYS)
            return
        }

        // hex → bytes → RSA with the user's public key → Base64; an empty result means encryption
        // failed.
        val encryptedKey = encryptKey(publicKey, CryptoUtils.hexToBytes(encodedKey))
        if (encryptedKey.isEmpty()) {
            logInfo("base64Key is empty")
            done(Type.ENCRYPT_MISSING_KEY)
            return
        }

        val setMissingKeyData = SetMissingKeyData(
            missingKey.chatType, missingKey.id, UserKeyPair(userId, encryptedKey)
        )
        ConnectionUtils.getConnection().encryptConn.setMissingKey(setMissingKeyData,
            {
                // Only after the server accepts the key is the same encrypted key pushed to the
                // other user's socket and SUCCESS reported.
                if (it) {
                    Socket.sendKey(
                        missingKey.chatType,
                        missingKey.id,
                        encryptedKey,
                        missingKey.foreignSocketId
                    )
                    logWarning("Key set")
                    done(Type.SUCCESS)
                } else {
                    logWarning("Could not set key")
                    done(Type.SOCKET_ERROR)
                }
            },
            {
                // A failed request, as opposed to a false result, reports OTHER_ERROR.
                logApiError(it)
                done(Type.OTHER_ERROR)
            }
        )
    }

    init {
        // Runs once, on first access to the object, and registers it with the socket event bus.
        Socket.eventBus.register(this)
    }
}
