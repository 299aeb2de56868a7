/*
 * Keeps the app's secrets (key-pair strings, a database key and an olm account string) in shared
 * preferences, each encrypted with one AES master key and stored as a hex value plus a hex IV
 * under paired entries. The master key itself is stored wrapped by KeyStoreUtils together with its
 * IV and a hash, and construction loads and checks it or generates a new one. When the wrapped key
 * no longer decrypts or fails its hash but an RSA-encrypted backup exists, the object enters a
 * pending state with no master key until restoreFromBackup or clearPending runs. Every secret read
 * and write goes through keyStoreUtils, which is handed the current master key after each load,
 * generation or restore.
 */
package de.zennolin.messenger.security.keystorage

import android.annotation.SuppressLint
import android.content.Context
import com.google.crypto.tink.subtle.Hex
import android.content.SharedPreferences
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.utils.KeyStoreUtils
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.model.enums.KeyPairType
import de.zennolin.messenger.settings.BaseSettings
import de.zennolin.messenger.ui_helpers.AppInitHelper
import java.security.PrivateKey
import java.security.PublicKey
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec
import org.bouncycastle.util.encoders.DecoderException

class KeyStoragePreferences(
    context: Context,
    preferencesProvider: BaseSettings.PreferencesProvider = BaseSettings.defaultPreferencesProvider,
    keystoreProvider: String = "AndroidKeyStore"
) :
    BaseSettings(context, "encryption_storage", preferencesProvider) {

    /**
     * Built from the provider name passed in; all wrapping of the master key and all secret
     * encryption go through this instance.
     */
    val keyStoreUtils: KeyStoreUtils = KeyStoreUtils(keystoreProvider)

    companion object {
        private const val MASTER_KEY: String = "encryption_storage_master_key"
        private const val MASTER_KEY_IV: String = "encryption_storage_master_key_iv"
        private const val MASTER_KEY_HASH: String = "encryption_storage_master_key_sha"
        private const val MASTER_KEY_BACKUP: String = "encryption_storage_master_key_backup"

        private const val ENCRYPTION_KEY: String = "encryption_storage_user_private"
        private const val ENCRYPTION_IV_KEY: String = "encryption_storage_user_private_iv"

        private const val SIGNING_KEY: String = "encryption_storage_signing_private"
        private const val SIGNING_IV_KEY: String = "encryption_storage_signing_private_iv"

        private const val DB_ENCRYPTION_KEY: String = "encryption_storage_db_encryptions"
        private const val DB_ENCRYPTION_IV_KEY: String = "encryption_storage_db_encryptions_iv"

        private const val OLM_ENCRYPTION_KEY: String = "encryption_storage_olm_account"
        private const val OLM_ENCRYPTION_IV_KEY: String = "encryption_storage_olm_account_iv"

        // Uses commit so the write finishes before returning. It writes straight to the
        // "encryption_storage" file, not through preferencesProvider, and overwrites the stored
        // hash with a fixed string, so the next loadMasterKey checks the decrypted key against
        // that string instead of the saved hash.
        @SuppressLint("ApplySharedPref")
        fun invalidateMasterKeySha() {
            App.getContext().getSharedPreferences("encryption_storage", Context.MODE_PRIVATE).edit()
                .putString(MASTER_KEY_HASH, "hjkhjkh").commit()
        }

    }

    /**
     * Set only by loadMasterKey when the stored key is unusable but a backup exists, and cleared
     * after a successful generation or restore. Kotlin runs these initializers in textual order
     * before the init block below, so they must stay above it or they would reset what
     * loadMasterKey sets.
     */
    var masterKeyRegenerated = false
    var hasBackupKey = false

    /**
     * Stays null while a restore is pending.
     */
    var masterKey: SecretKey? = null

    fun storeKeyPair(password: String?, keyPairType: KeyPairType): Boolean {
        // Only ENCRYPTION and SIGNING map to preference names; any other type returns false
        // without writing.
        val key = getKeyName(keyPairType) ?: return false
        val iv = getIvKeyName(keyPairType) ?: return false
        return storeEncrypted(key, iv, password?.toByteArray())
    }

    fun storeDbEncryption(password: String?): Boolean {
        return storeEncrypted(DB_ENCRYPTION_KEY, DB_ENCRYPTION_IV_KEY, password?.toByteArray())
    }

    fun storeOlmAccount(password: String?): Boolean {
        return storeEncrypted(OLM_ENCRYPTION_KEY, OLM_ENCRYPTION_IV_KEY, password?.toByteArray())
    }

    /**
     * Writes the same two entries as storeKeyPair with KeyPairType.SIGNING.
     */
    fun storeSigningKey(password: String?): Boolean {
        return storeEncrypted(SIGNING_KEY, SIGNING_IV_KEY, password?.toByteArray())
    }

    override fun resetSettings(fullReset: Boolean) {
        // Passing null clears each secret's value and IV; types without a name are skipped by the
        // early return.
        KeyPairType.values().forEach { storeKeyPair(null, it) }
        storeDbEncryption(null)
        saveBackupKey(null)
        storeOlmAccount(null)

        // The new master key is made after the secrets are cleared, so nothing stays encrypted
        // under the old key.
        generateMasterKey()
        AppInitHelper.completeKeyRestore(true)
    }

    fun backupMasterKey(publicKey: PublicKey): Boolean {
        val key = masterKey ?: return false
        // The raw AES key bytes are RSA-encrypted and hex-encoded. Returns false and stores
        // nothing if there is no master key, as during a pending restore, or if encryption yields
        // null.
        val encryptedMasterKey = CryptoUtils.encryptBytesRSA(key.encoded, publicKey) ?: return false
        saveBackupKey(Hex.encode(encryptedMasterKey))
        return true
    }

    fun backupIfMissing(publicKey: PublicKey) {
        // Relies on hasBackupKey, which reflects the stored backup after loadMasterKey and after
        // each saveBackupKey.
        if (!hasBackupKey) {
            backupMasterKey(publicKey)
        }
    }

    fun generateMasterKey(): Boolean {
        val result = keyStoreUtils.generateAndStoreKey()
        // On null the previous masterKey, possibly null, stays in place and the pending flag is
        // left as it is; the result still reports whether any key is set.
        if (result != null) {
            saveMasterKeyResult(result)
            masterKeyRegenerated = false
        }
        keyStoreUtils.setMasterKey(masterKey)
        return masterKey != null
    }

    private fun saveMasterKeyResult(masterKeyResult: KeyStoreUtils.Companion.KeystoreGenerateResult) {
        // The wrapped key, IV and hash written here are what loadMasterKey reads and checks on the
        // next construction.
        preferences.put(MASTER_KEY, masterKeyResult.hexKeyString)
        preferences.put(MASTER_KEY_IV, masterKeyResult.hexIvString)
        preferences.put(MASTER_KEY_HASH, masterKeyResult.shaHash)
        masterKey = masterKeyResult.secretKey
    }

    //region read

    fun getDbEncryptionKey() = readEncrypted(DB_ENCRYPTION_KEY, DB_ENCRYPTION_IV_KEY)?.decodeToString()
    fun getOlmAccount() = readEncrypted(OLM_ENCRYPTION_KEY, OLM_ENCRYPTION_IV_KEY)?.decodeToString()

    fun getKeyPair(keyPairType: KeyPairType): String? {
        val key = getKeyName(keyPairType) ?: return null
        val iv = getIvKeyName(keyPairType) ?: return null
        return readEncrypted(key, iv)?.decodeToString()
    }

    //endregion

    fun restoreFromBackup(privateKey: PrivateKey): Boolean {
        val backupKey = preferences.getString(MASTER_KEY_BACKUP, null) ?: return false
        // Reverses backupMasterKey: hex-decode, RSA-decrypt with the matching private key, then
        // use all decrypted bytes as an AES key.
        val encryptedKeyByte = Hex.decode(backupKey)
        val rawMasterKey = CryptoUtils.decryptBytesRSA(encryptedKeyByte, privateKey) ?: return false
        val key = SecretKeySpec(rawMasterKey, 0, rawMasterKey.size, "AES")
        // Re-wraps the recovered key in the key store so the next start loads it like a generated
        // one.
        val result = keyStoreUtils.storeMasterKey(key) ?: return false
        saveMasterKeyResult(result)
        masterKeyRegenerated = false
        keyStoreUtils.setMasterKey(masterKey)
        return true
    }

    /** True while the master key was regenerated and waits to be restored from its backup. */
    fun needsRestore(): Boolean = masterKeyRegenerated

    /** Gives up a pending restore: a fresh master key takes the place of the lost one. */
    fun clearPending() {
        // Only acts while a restore is pending; secrets written under the lost key are not
        // re-encrypted.
        if (masterKeyRegenerated) generateMasterKey()
    }

    /**
     * Generates only when loading fails. A pending restore makes loadMasterKey return true, so the
     * unreadable key is not replaced before restoreFromBackup can run.
     */
    init {
        if (!loadMasterKey() && !masterKeyRegenerated) {
            generateMasterKey()
        }
    }

    private fun getIvKeyName(keyPairType: KeyPairType): String? {
        return when (keyPairType) {
            KeyPairType.ENCRYPTION -> ENCRYPTION_IV_KEY
            KeyPairType.SIGNING -> SIGNING_IV_KEY
            else -> null
        }
    }

    private fun getKeyName(keyPairType: KeyPairType): String? {
        return when (keyPairType) {
            KeyPairType.ENCRYPTION -> ENCRYPTION_KEY
            KeyPairType.SIGNING -> SIGNING_KEY
            else -> null
        }
    }

    /**
     * Returns true when the key was loaded or a restore became pending, and false when data is
     * missing, or unusable with no backup to fall back on.
     */
    private fun loadMasterKey(): Boolean {
        val encryptedMasterKey = preferences.getString(MASTER_KEY, null)
        val masterKeyIv = preferences.getString(MASTER_KEY_IV, null)
        val masterKeyHash = preferences.getString(MASTER_KEY_HASH, null)
        val keyBackup: String = preferences.getString(MASTER_KEY_BACKUP, "")!!
        // A missing or blank backup string counts as no backup; the "" default keeps the !! from
        // failing.
        hasBackupKey = keyBackup.isNotBlank()

        if (encryptedMasterKey.isNullOrBlank() || masterKeyIv.isNullOrBlank() || masterKeyHash.isNullOrBlank()) {
            // master key data missing or incomplete, key will be regenerated
            return false
        }

        val key = keyStoreUtils.decryptFromKeyStore(encryptedMasterKey, masterKeyIv)?.let {
            // Only the first 32 bytes of the decrypted data form the key, giving a 256-bit AES
            // key.
            SecretKeySpec(it, 0, 32, "AES")
        }

        // The hash rejects a key that decrypts but differs from the saved one. On a mismatch or
        // failed decryption with a backup present, a new key-store key is created and masterKey
        // stays null until restored.
        if (key != null && KeyStoreUtils.matchesKeyHash(key, masterKeyHash)) {
            masterKey = key
        } else if (hasBackupKey) {
            masterKeyRegenerated = true
            keyStoreUtils.createKeyStoreKey()
        } else {
            return false
        }
        keyStoreUtils.setMasterKey(masterKey)
        return true
    }

    //region Encryption

    private fun readEncrypted(fieldKey: String, filedIvKey: String): ByteArray? {
        val encryptedByteArray = preferences.getString(fieldKey, null)
        val masterKeyIv = preferences.getString(filedIvKey, null)

        // A missing value or IV gives null, as does a value that fails to decode.
        if (encryptedByteArray == null || masterKeyIv == null) {
            return null
        }
        return try {
            keyStoreUtils.decryptWithMasterKey(encryptedByteArray, masterKeyIv)
        } catch (e: DecoderException) {
            null
        }
    }

    private fun storeEncrypted(fieldKey: String, filedIvKey: String, data: ByteArray?): Boolean {
        val encryptResult: KeyStoreUtils.Companion.EncryptionResult?
        if (data != null) {
            // An encryption failure returns false before anything is written, so the old value and
            // IV stay paired.
            encryptResult = keyStoreUtils.encryptWithMasterKey(data) ?: return false
        } else {
            encryptResult = null
        }
        // Null data writes null to both entries, which clears them through put below.
        preferences.put(fieldKey, encryptResult?.hexKeyValue)
        preferences.put(filedIvKey, encryptResult?.hexIvValue)
        return true
    }

    private fun saveBackupKey(encryptedBackupKey: String?) {
        preferences.put(MASTER_KEY_BACKUP, encryptedBackupKey)
        // Keeps the in-memory flag matching what was just written, so backupIfMissing sees a
        // cleared backup at once.
        hasBackupKey = encryptedBackupKey != null
    }

    //endregion
}

/** Writes one string value; null removes it. */
private fun SharedPreferences.put(key: String, value: String?) = edit().putString(key, value).apply()
