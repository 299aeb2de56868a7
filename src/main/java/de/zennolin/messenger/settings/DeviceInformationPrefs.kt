/*
 * Keeps this device's Olm account in memory and stores it in the "settings_device" preferences as
 * a Base64 pickle, made with a key held separately in KeyStoragePreferences. The constructor
 * restores the account when both the key and the pickle exist. saveAccount creates the key on
 * first use, while clearAccount, persistAccount and reset keep the key, the pickle and the
 * in-memory account in step.
 */
package de.zennolin.messenger.settings

import android.content.Context
import android.util.Base64
import de.weldetia.zennolin.utils.StringUtils
import de.zennolin.messenger.security.keystorage.KeyStoragePreferences
import org.jetbrains.annotations.TestOnly
import org.matrix.olm.OlmAccount

class DeviceInformationPrefs(
    context: Context,
    keyStoragePreferences: KeyStoragePreferences,
    preferencesProvider: BaseSettings.PreferencesProvider = BaseSettings.defaultPreferencesProvider,
) : BaseSettings(context, "settings_device", preferencesProvider) {

    var olmAccount: OlmAccount? = null
        private set
    /**
     * Base64 text of the pickled account; it cannot be restored without the matching key from
     * KeyStoragePreferences.
     */
    private var serializedOlmAccount by nullableStringSetting(
        "setting_olm_account_key", default = null, privacyCritical = true
    )
    var deviceIdentifier by nullableStringSetting(
        "setting_olm_device_identifier", default = null, privacyCritical = true
    )
    var lastRequestToken by nullableStringSetting(
        "setting_olm_request_token", default = null, privacyCritical = true
    )

    init {
        restoreAccount(keyStoragePreferences)
    }

    private fun restoreAccount(keyStoragePreferences: KeyStoragePreferences) {
        // If either part is missing, olmAccount stays as it was, with no error and no new account.
        val deviceKey = keyStoragePreferences.getOlmAccount() ?: return
        val olmAccount = serializedOlmAccount ?: return
        val binaryData = Base64.decode(olmAccount, Base64.DEFAULT)
        val newAccount = OlmAccount()
        // The pickle must be read with the same key bytes that saveAccount used, so the key text
        // is turned into bytes the same way in both places.
        newAccount.unpickle(binaryData, deviceKey.toByteArray())
        this.olmAccount = newAccount
    }

    fun clearAccount(keyStoragePreferences: KeyStoragePreferences = Settings.getInstance().keyStoragePreferences) {
        keyStoragePreferences.storeOlmAccount(null)
        serializedOlmAccount = null
        olmAccount = null
    }

    fun ensureAccount(keyStoragePreferences: KeyStoragePreferences) {
        // an in-memory account without stored data is kept as it is
        if (olmAccount == null || serializedOlmAccount != null) {
            restoreAccount(keyStoragePreferences)
        }
    }

    fun saveAccount(
        olmAccount: OlmAccount,
        keyStoragePreferences: KeyStoragePreferences = Settings.getInstance().keyStoragePreferences
    ) {
        val serializationKey = keyStoragePreferences.getOlmAccount()
            ?: generateSerializationKey(keyStoragePreferences)
        val base64Pickle = StringBuffer()
        val accountPickle = olmAccount.pickle(serializationKey.toByteArray(), base64Pickle)
        val serializedOlmAccountKey = Base64.encodeToString(accountPickle, Base64.DEFAULT)
        serializedOlmAccount = serializedOlmAccountKey
        this.olmAccount = olmAccount
    }

    private fun generateSerializationKey(keyStoragePreferences: KeyStoragePreferences): String {
        val serializationKey = StringUtils.getRandomString(32)
        keyStoragePreferences.storeOlmAccount(serializationKey)
        return serializationKey
    }

    fun persistAccount(
        keyStoragePreferences: KeyStoragePreferences = Settings.getInstance().keyStoragePreferences
    ) {
        // Saves the loaded account, or clears the key and the stored data when none is loaded.
        olmAccount?.let { account ->
            saveAccount(account, keyStoragePreferences)
        } ?: clearAccount(keyStoragePreferences)
    }

    override fun resetSettings(fullReset: Boolean) =
        reset(fullReset, Settings.getInstance().keyStoragePreferences)

    /**
     * fullReset is not used here: both kinds of reset drop the account, its key, the device
     * identifier and the request token.
     */
    fun reset(fullReset: Boolean, keyStoragePreferences: KeyStoragePreferences) {
        clearAccount(keyStoragePreferences)
        deviceIdentifier = null
        lastRequestToken = null
    }

    @TestOnly
    fun setSerializedOlmAccountForTest(serializedOlmAccount: String?) {
        this.serializedOlmAccount = serializedOlmAccount
    }

    companion object {
        fun OlmAccount.getEd25519Key(): String? {
            // Reads the named entry from the account's identity key map and returns null when that
            // entry is absent.
            return identityKeys()["ed25519"]
        }

        fun OlmAccount.getCurve25519Key(): String? {
            return identityKeys()["curve25519"]
        }
    }

}
