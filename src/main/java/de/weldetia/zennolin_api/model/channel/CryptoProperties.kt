package de.weldetia.zennolin_api.model.channel

import android.os.Parcelable
import de.weldetia.zennolin_api.model.enums.EncryptionType
import de.weldetia.zennolin_api.model.enums.KeySharing
import de.weldetia.zennolin_api.model.enums.ShareHistory
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlin.time.Duration.Companion.days

/**
 * Encryption settings: key exchange type, key rotation, unencrypted content and key sharing
 */
@Serializable
@Parcelize
data class CryptoProperties(
    /** [EncryptionType] */
    var encryptionType: EncryptionType = defaultProperties.encryptionType,
    /** should keys be rotated when a user joins? */
    var rotateOnJoin: Boolean = defaultProperties.rotateOnJoin,
    /** should keys be rotated when a user leaves? */
    var rotateOnLeave: Boolean = defaultProperties.rotateOnLeave,
    /** rotate keys after a certain time */
    var rotateAfterTime: Long = defaultProperties.rotateAfterTime,
    /** rotate keys after the given number of messages */
    var rotateAfterMessages: Int = defaultProperties.rotateAfterMessages,

    var allowUnencryptedMessages: Boolean = defaultProperties.allowUnencryptedMessages,
    var allowUnencryptedFiles: Boolean = defaultProperties.allowUnencryptedFiles,

    /** [ShareHistory] */
    var shareHistory: ShareHistory = defaultProperties.shareHistory,
    /** How should missing keys be shared
     * [KeySharing] */
    var keySharing: KeySharing = defaultProperties.keySharing,
) : Parcelable {

    companion object {
        /**
         * Every constructor default reads this shared instance, so it must exist before any
         * CryptoProperties is built with an omitted argument. It is private because its fields are
         * mutable vars.
         */
        private val defaultProperties: CryptoProperties = getDefault()

        /**
         * Lets Java callers write CryptoProperties.getDefault() without going through Companion.
         */
        @JvmStatic
        fun getDefault(): CryptoProperties {
            // Every argument must stay explicit here. An omitted one would fall back to
            // defaultProperties while it is still being initialised, which fails at runtime. Each
            // call returns a fresh instance, so callers may mutate it without affecting the
            // defaults.
            return CryptoProperties(
                encryptionType = EncryptionType.MEGOLM,
                rotateOnJoin = true,
                rotateOnLeave = true,
                rotateAfterTime = 7.days.inWholeMilliseconds,
                rotateAfterMessages = 50,
                allowUnencryptedMessages = true,
                allowUnencryptedFiles = true,
                shareHistory = ShareHistory.MEMBERS_ONLY,
                keySharing = KeySharing.USER_TO_USER
            )
        }

        /** Static access to the generated serializer, e.g. from Java */
        @JvmStatic
        fun getSerializer(): KSerializer<CryptoProperties> {
            // Seven days is stored as 7 × 86,400,000 = 604,800,000 milliseconds.
            return serializer()
        }
    }
}
