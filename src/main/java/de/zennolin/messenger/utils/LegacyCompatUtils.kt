/*
 * Recreates keys and hashes from an older key scheme. deriveLegacyKey asks KeyStoreUtils which
 * kind of database key exists, derives that key, and returns it with a LegacyKeyType so the caller
 * knows which branch matched. computeLegacyHash passes the name and id straight to CryptoUtilsNew.
 */
package de.zennolin.messenger.utils

import android.content.Context
import android.os.Build
import androidx.annotation.WorkerThread
import de.weldetia.zennolin.utils.CryptoUtilsNew
import de.weldetia.zennolin.utils.KeyStoreUtils
import de.zennolin.messenger.settings.LoginInformation
import de.zennolin.messenger.settings.PrivacySettings

object LegacyCompatUtils {

    enum class LegacyKeyType {
        NONE,
        DB_STATIC,
        DB_DYNAMIC,
        PRIVATE_KEY_KEY
    }

    /**
     * In results from deriveLegacyKey, type NONE always comes with a null key.
     */
    data class LegacyKeyResult(val key: String?, val type: LegacyKeyType)

    fun computeLegacyHash(
        originalFirstName: String,
        originalLastName: String,
        userID: Long
    ): String? {
        return CryptoUtilsNew.hashNameAndId(originalFirstName, originalLastName, userID)
    }

    /**
     * This should be executed only in Background Thread!
     */
    @WorkerThread
    fun deriveLegacyKey(context: Context): LegacyKeyResult {
        // Static Database Key
        if (KeyStoreUtils.hasStaticDbKey(context)) {
            // The static check runs first, so a device that reports both key kinds gets the static
            // key. This branch uses only fixed inputs and no device data.
            val salt = "987654312"
            val encodedKey = KeyStoreUtils.deriveKey(context, "zennolin", "db123456", salt, true)
            return LegacyKeyResult(encodedKey, LegacyKeyType.DB_STATIC)
        }

        // Dynamic Database Key
        if (KeyStoreUtils.hasDynamicDbKey(context)) {
            val privacySettings = PrivacySettings(context)
            // The dynamic salt mixes the stored random device string with the manufacturer and
            // model, so it can only be reproduced on the same device with the same stored string.
            val secondSalt = Build.MANUFACTURER + Build.MODEL
            val encodedSalt = CryptoUtilsNew.hashWithSalt(privacySettings.randomDeviceString, secondSalt, 42)
            // The login device id is hashed with the salt to form the password argument, and the
            // salt is also passed separately. The last flag is false here, unlike the static
            // branch.
            val seed = LoginInformation(context).deviceID
            val encodedKey =
                KeyStoreUtils.deriveKey(
                    context,
                    "zennolin",
                    CryptoUtilsNew.hashWithSalt(encodedSalt, seed, 1995),
                    encodedSalt,
                    false
                )
            // return Database Key
            return LegacyKeyResult(encodedKey, LegacyKeyType.DB_DYNAMIC)
        }

        // Neither key kind is present, so no key is derived.
        return LegacyKeyResult(null, LegacyKeyType.NONE)
    }
}
