/*
 * Runs one-time data migrations that must run on a worker thread. migrate first moves any legacy
 * database key into key storage and stores the user's private key again when the key-store version
 * is 0. It then converts the company max pin delay from a stored integer to a Duration. The pin
 * delay step stops early when its old preference is absent, and it removes that preference once
 * converted, so running it again changes nothing for that setting.
 */
package de.zennolin.messenger.utils

import android.content.Context
import androidx.annotation.WorkerThread
import de.weldetia.zennolin.other.extensions.getCompanySettings
import de.weldetia.zennolin.other.extensions.isUnsetValue
import de.weldetia.zennolin.other.extensions.unsetIntValue
import de.weldetia.zennolin.utils.KeyStoreUtils
import de.jalvirio.zennolin.stashlog.log
import de.zennolin.messenger.security.keystorage.KeyStoragePreferences
import de.zennolin.messenger.settings.SettingsDefaultValues
import de.zennolin.messenger.settings.UserInformation
import de.zennolin.messenger.settings.removePref
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

object Migrator {

    /**
     * The key storage step runs before the pin delay step.
     */
    @WorkerThread
    fun migrate(context: Context) {
        migrateKeyStorage(context)
        migrateMaxPinDelay()
    }

    /**
     * Migrates the old company setting for max pin delay to a Duration
     */
    @WorkerThread
    private fun migrateMaxPinDelay() {
        val stashlogMsg = "Migrate companySettings maxPinDelay to Duration.."

        log(stashlogMsg)

        val sharedPrefs = getCompanySettings().preferences

        // The old entry is removed after a successful conversion, so its absence means there is
        // nothing left to convert.
        if (!sharedPrefs.contains("setting_company_max_pin_delay")) {
            val skipMsg = "Setting setting_company_max_pin_delay not found, no migration needed."
            log(skipMsg)
            return
        }

        val key: String? = "setting_company_max_pin_delay"
        val defValue = unsetIntValue()

        // The branch is chosen by Int::class, so the value is read with getInt, using the unset
        // marker as the default.
        @Suppress("UNCHECKED_CAST")
        val value: Int? = when (Int::class) {
            String::class -> sharedPrefs.getString(key, defValue as String?)
            Int::class -> sharedPrefs.getInt(key, defValue as Int)
            Boolean::class -> sharedPrefs.getBoolean(key, defValue as Boolean)
            Float::class -> sharedPrefs.getFloat(key, defValue as Float)
            Long::class -> sharedPrefs.getLong(key, defValue as Long)
            Duration::class -> sharedPrefs.getLong(
                key,
                (defValue as Duration).inWholeMilliseconds
            ).toDuration(DurationUnit.MILLISECONDS)
            else -> throw IllegalArgumentException("Get Operation for ${Int::class.javaObjectType} not supported")
        } as Int?

        val maxPinDelay = value ?: defValue
        // The old integer entry is removed before the Duration is written through the company
        // settings.
        sharedPrefs.removePref("setting_company_max_pin_delay")
        // An unset value becomes the default duration. Otherwise the integer counts seconds, so a
        // stored 30 becomes a 30-second Duration.
        getCompanySettings().maxPinDelay = if (maxPinDelay.isUnsetValue()) {
            SettingsDefaultValues.defaultDurationCount
        } else {
            maxPinDelay.toDuration(DurationUnit.SECONDS)
        }

        val completeMsg = "Migrate companySettings maxPinDelay to Duration complete."

        log(completeMsg)
    }

    /**
     * Moves a legacy database key into the key storage and updates the stored user keys if needed.
     */
    @WorkerThread
    private fun migrateKeyStorage(context: Context) {
        val keyStoragePrefs = KeyStoragePreferences(context)

        // The derived key is stored, and the keystore migration runs, only when a legacy key type
        // was found. With NONE, key storage is left as it is.
        val legacyKeyResult = LegacyCompatUtils.deriveLegacyKey(context)
        val legacyKey = legacyKeyResult.key
        if (legacyKeyResult.type != LegacyCompatUtils.LegacyKeyType.NONE) {
            keyStoragePrefs.storeDbEncryption(legacyKey)
            KeyStoreUtils.handleLegacyKeyMigration(context)
        }

        val userInfo = UserInformation(context, keyStoragePrefs)

        // For key-store version 0, the private key is loaded through the key storage preferences
        // and then stored again through them.
        if (userInfo.keyStoreVersion == 0) {
            userInfo.setEncryptionPrivateKey(userInfo.loadEncryptionPrivateKey(keyStoragePrefs), keyStoragePrefs)
        }
    }
}
