/*
 * Keeps the signed-in user's profile and key material in the "settings_user" preferences, with
 * each field delegated to a typed preference setting. The encryption and signing private keys are
 * persisted only as passphrase-protected serialized strings: every save creates a fresh random
 * passphrase, hands it to KeyStoragePreferences, and serializes the key with it. initialize reads
 * those passphrases back, deserializes both private keys into memory and derives their public
 * keys. The key getters call initialize first when mInitialized is false. The _needTo… flags
 * record which key setup step is still pending. updateFromUserInfo copies server profile data in,
 * and resetSettings clears everything.
 */
package de.zennolin.messenger.settings

import android.content.Context
import android.content.SharedPreferences
import de.weldetia.zennolin.other.extensions.isDefaultValue
import de.weldetia.zennolin.room.encrypted.RoomConverters
import de.weldetia.zennolin.utils.CryptoUtilsNew
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.account.IStatus
import de.weldetia.zennolin_api.model.encrypt.olm.MxUserIdentifier
import de.weldetia.zennolin_api.model.enums.KeyFormat
import de.weldetia.zennolin_api.model.enums.KeyPairType
import de.weldetia.zennolin_api.model.user.IUserInfo
import de.jalvirio.zennolin.stashlog.stashlogError
import de.jalvirio.zennolin.stashlog.stashlogWarning
import de.zennolin.messenger.security.keystorage.KeyStoragePreferences
import de.zennolin.messenger.utils.LegacyCompatUtils
import org.jetbrains.annotations.TestOnly
import org.json.JSONException
import java.security.PrivateKey
import java.security.PublicKey
import java.security.interfaces.RSAPrivateKey
import java.security.interfaces.RSAPublicKey
import java.util.Date

/**
 * Manages user information.
 */
class UserInformation @JvmOverloads constructor(
    context: Context,
    keyStoragePreferences: KeyStoragePreferences,
    preferencesProvider: BaseSettings.PreferencesProvider = BaseSettings.defaultPreferencesProvider
) : BaseSettings(context, "settings_user", preferencesProvider) {

    /**
     * Set to true by initialize only after both key pairs were loaded; while false, the key
     * getters call initialize first. The test-only setter lets tests force a reload.
     */
    var mInitialized = false
        @TestOnly set

    /**
     * Held in memory only; what is persisted is encryptionPrivateKeyPem, which needs the
     * passphrase from key storage (or the legacy hash) to be read back.
     */
    private var encryptionPrivateKey: PrivateKey? = null // User RSA key pair used for encryption
    // the encryption key pair is kept by the older settings (de.weldetia.zennolin.settings.UserInformation), which the
    // key setup and the key unlock store it in
    var encryptionPublicKey: PublicKey? = null
        get() = field ?: de.weldetia.zennolin.settings.Settings.getInstance().userInformation.publicKey
    /**
     * In-memory signing key, filled by loadSigningKeyPair or the signing setters and persisted
     * only through signingPrivateKeySerialized.
     */
    private var signingPrivateKey: PrivateKey? = null
    var signingPublicKey: PublicKey? = null

    /**
     * Used both when serializing and when deserializing keys, so both directions always agree on
     * the format.
     */
    private val keyFormat = KeyFormat.PEM

    // Email of user
    var email: String by stringSetting("setting_user_email", "")
    // Id of user
    var userID: Long by longSetting("setting_user_id", -1L)

    /**
     * Stored through the MxUserIdentifier serializer; null when no value has been stored.
     */
    var mxUserId: MxUserIdentifier? by serializableSetting(
        "setting_user_mx_id",
        MxUserIdentifier.serializer()
    )

    // First name of user
    var firstName: String by stringSetting("setting_user_first_name", "")
    // Last name of user
    var lastName: String by stringSetting("setting_user_last_name", "")
    // Original first name of user. used to generate keys.
    internal var originalFirstName: String by stringSetting(
        "setting_user_original_first_name",
        firstName
    )
    // Original last name of user. used to generate keys.
    internal var originalLastName: String by stringSetting(
        "setting_user_original_last_name",
        lastName
    )

    var userImage: String by stringSetting("setting_user_image", "")

    // Time when key-pair was generated
    var keyCreationTime: Long by longSetting(
        "setting_user_key_creation_time",
        0L
    )
    // Private key version of master key
    var keyVersion: Long by longSetting(
        "setting_user_key_version",
        1L
    )

    // Flag what version known server crypto is using
    var serverCryptoVersion: Long by longSetting(
        "setting_user_server_crypto_version",
        1L
    )
    // Pem of users private encryption key
    private var encryptionPrivateKeyPem: String? by nullableSetting(
        "setting_user_private_key",
        null,
        true
    )
    // Serialized private signing key
    private var signingPrivateKeySerialized: String? by nullableSetting(
        "setting_user_signing_private_key",
        null,
        true
    )

    var cryptoKey: String by stringSetting("setting_user_crypto_key", "")

    /**
     * Reading yields null for a missing or empty string and for JSON that fails to parse, which is
     * logged. Writing null passes null to putString, which SharedPreferences treats as removing
     * the key.
     */
    var userStatus: IStatus? by customSetting(
        "setting_user_status",
        { prefs: SharedPreferences ->
            val string = prefs.getString(key, null)
            if (!string.isNullOrEmpty()) {
                try {
                    RoomConverters().stringToStatus(string)
                } catch (e: JSONException) {
                    stashlogError(this@UserInformation, "Couldn't parse json string into IStatus")
                    null
                }
            } else {
                null
            }
        },
        { status: IStatus?, prefs: SharedPreferences ->
            prefs.edit().putString(key, status?.let { RoomConverters().statusToString(it) }).apply()
        }
    )

    /**
     * The key string is what locates already stored values, so it has to stay exactly as written.
     */
    private var _needToGenerateKeyPair: Boolean by booleanSetting(
        "setting_user_needs_to_generat_key_pait",
        false
    )
    private var _needToDecryptPrivateKey: Boolean by booleanSetting(
        "setting_user_needs_to_decrypt_private_key",
        false
    )
    private var _needToConvertKeyPair: Boolean by booleanSetting(
        "setting_user_needs_to_convert_key_pair",
        false
    )
    private var _needToMigrateSigning: Boolean by booleanSetting(
        "setting_user_needs_to_migrate_signing",
        false
    )
    /**
     * 0 means the encryption key's passphrase is the legacy hash of the original names and userID.
     * Any value of 1 or more means the passphrase comes from key storage. Only
     * setEncryptionPrivateKey changes it, always to 1.
     */
    var keyStoreVersion: Int by intSetting("setting_user_private_key_storage_type", 0, true)
        private set

    // Email-validation type. 0 = not validated, 1 = validated, -1 = has not to be validated
    var emailValidated: Byte by byteSetting(
        "settings_user_email_validated", ((-1).toByte()),
        Byte::toInt,
        Int::toByte
    )
        @TestOnly set

    var allowsVoipCalls: Boolean by booleanSetting(
        "setting_user_allows_voip_calls",
        true
    )

    // true once the server answered that it holds no signing key for the user
    var signingKeyMissing: Boolean by booleanSetting(
        "setting_user_signing_key_missing",
        false
    )

    // Time of the last signing key request that found no key; 0 (the epoch) if there was none
    var lastSigningKeyRequest: Date by longMappedSetting(
        "setting_user_last_signing_key_request",
        0L,
        DateFromMillis,
        MillisFromDate
    )

    //	true if user was logged in with LDAP
    var isLdapLogin: Boolean by booleanSetting(
        "setting_user_ldap_login",
        false
    )
        private set

    /**
     * Runs after all property delegates above have been created, which initialize relies on
     * because it reads keyStoreVersion, the stored key strings and the flags.
     */
    init {
        // Remove settings that are no longer used
        preferences.removePref("setting_user_company_role")
        preferences.removePref("setting_user_password_hash")
        // Loads keys right away, so mInitialized is normally already true once the constructor
        // returns.
        initialize(keyStoragePreferences)
    }

    val needsPrivateKeyDecryption: Boolean
        get() = _needToDecryptPrivateKey
    val needsKeyPairGeneration: Boolean
        get() = _needToGenerateKeyPair
    val needsKeyPairConversion: Boolean
        get() = _needToConvertKeyPair
    val needsSigningMigration: Boolean
        get() = _needToMigrateSigning

    val userStatusName
        get() = userStatus?.name ?: ""

    /**
     * Besides 1, any value that isDefaultValue accepts also counts as validated; 0 counts as not
     * validated.
     */
    val isEmailValidated: Boolean
        get() = emailValidated == ((1).toByte()) || isDefaultValue(emailValidated)

    val keyCreationDate: APIDate
        get() = APIDate(keyCreationTime)

    /**
     * First name, last name and image are always overwritten. Email and Matrix ID change only when
     * the server sends them. VoIP and LDAP flags change only when the server byte is not the
     * default value; there 1 means true and any other value false.
     */
    fun updateFromUserInfo(userInfo: IUserInfo) {
        firstName = userInfo.firstName
        lastName = userInfo.lastName
        userImage = userInfo.image
        userInfo.email?.let { email = it }
        // A null date or one at or before the epoch gives 0. Example: a time of 0 gives 0 (not
        // validated), a time of 1 gives 1.
        emailValidated = if ((userInfo.emailValidated?.time ?: 0L) > 0L) (1).toByte() else (0).toByte()
        userInfo.mxUserId?.let { mxUserId = it }  // Matrix ID can't be set back to null
        if (userInfo.isUserStatusKnown)
            userStatus = userInfo.userStatus
        if (!isDefaultValue(userInfo.allowsVoipCalls))
            allowsVoipCalls = userInfo.allowsVoipCalls == (1).toByte()
        if (!isDefaultValue(userInfo.ldapLogin))
            isLdapLogin = userInfo.ldapLogin == (1).toByte()
    }

    /**
     * Fetches the needed keys from key-storage and sets the local values to the ones stored here
     * This method also sets the flag [mInitialized]
     */
    fun loadEncryptionPrivateKey(keyStoragePreferences: KeyStoragePreferences): PrivateKey? {
        // Unlike getEncryptionPrivateKey, this gives no fallback to the older settings and returns
        // null when nothing was loaded here.
        if (!mInitialized) {
            initialize(keyStoragePreferences)
        }
        return encryptionPrivateKey
    }

    /**
     * Stores the [PrivateKey] encrypted with a newly generated passphrase
     *
     * @param encryptionPrivateKey the key to be saved
     */
    @JvmOverloads
    fun setEncryptionPrivateKey(
        encryptionPrivateKey: PrivateKey?,
        keyStoragePreferences: KeyStoragePreferences = Settings.getInstance().keyStoragePreferences
    ) {
        // encryptPrivateKey returns null when the passphrase can't be stored. That leaves no
        // stored PEM, so the next load sets _needToDecryptPrivateKey unless key generation is
        // pending.
        encryptionPrivateKeyPem =
            encryptPrivateKey(encryptionPrivateKey, KeyPairType.ENCRYPTION, keyStoragePreferences)
        // From now on loadEncryptionKeyPair takes the passphrase from key storage instead of the
        // legacy hash.
        keyStoreVersion = 1

        // The event, the public key and the backup happen only for a non-null key. A null key
        // leaves encryptionPublicKey untouched, which is why resetSettings clears it separately.
        if (encryptionPrivateKey != null) {
            Settings.getEventBus().post(Settings.PrivateKeyUpdatedEvent())
            val publicKey = CryptoUtils.derivePublicKey(encryptionPrivateKey)
            encryptionPublicKey = if (publicKey != null) {
                // A failed backup is only logged; the derived public key is still kept.
                val backedUp = keyStoragePreferences.backupMasterKey(publicKey)
                if (!backedUp)
                    stashlogWarning(this, "Failed to create masterkey backup")
                publicKey
            } else {
                null
            }
        }
        // The in-memory key is set last, after the stored string and the public key.
        this.encryptionPrivateKey = encryptionPrivateKey
    }

    @JvmOverloads
    fun setKeyPair(
        keyPairType: KeyPairType,
        publicKey: PublicKey?,
        privateKey: PrivateKey?,
        keyStoragePreferences: KeyStoragePreferences = Settings.getInstance().keyStoragePreferences
    ) {
        // Sends each key type to its own setter; any other type is only logged and nothing is
        // stored.
        when (keyPairType) {
            KeyPairType.ENCRYPTION -> {
                this.setEncryptionPrivateKey(privateKey, keyStoragePreferences)
                // Runs after setEncryptionPrivateKey, so the given public key replaces the one
                // derived there, even when it is null.
                encryptionPublicKey = publicKey
            }

            KeyPairType.SIGNING -> {
                setSigningKeyPair(publicKey, privateKey, keyStoragePreferences)
            }

            else -> {
                stashlogWarning(this, "trying to set unknown KeyPairType")
            }
        }
    }

    /**
     * Every stored field returns to its declared default. The key setters also overwrite the
     * stored key strings through the singleton's KeyStoragePreferences.
     */
    override fun resetSettings(fullReset: Boolean) {
        this.email = ""
        this.userID = -1
        this.firstName = ""
        this.lastName = ""
        this.mxUserId = null
        this.originalLastName = ""
        this.originalFirstName = ""
        this.userImage = ""
        this.userStatus = null
        setEncryptionPrivateKey(null)
        this.encryptionPublicKey = null
        // Two nulls take the non-RSA branch, which clears the stored string and both in-memory
        // signing keys.
        setSigningKeyPair(null, null)
        this.keyCreationTime = 0
        this.keyVersion = 1
        this.serverCryptoVersion = 1
        this._needToGenerateKeyPair = false
        this._needToDecryptPrivateKey = false
        this._needToConvertKeyPair = false
        this._needToMigrateSigning = false
        this.cryptoKey = ""
        this.allowsVoipCalls = true
        this.isLdapLogin = false
        this.signingKeyMissing = false
        // Date(0) matches the 0L default that the mapped setting stores.
        this.lastSigningKeyRequest = Date(0)
    }

    @JvmOverloads
    fun getEncryptionPrivateKey(
        keyStoragePreferences: KeyStoragePreferences = Settings.getInstance().keyStoragePreferences
    ): PrivateKey? {
        if (!mInitialized) {
            initialize(keyStoragePreferences)
        }
        // Falls back to the older settings' private key, matching the fallback in the
        // encryptionPublicKey getter.
        return encryptionPrivateKey ?: de.weldetia.zennolin.settings.Settings.getInstance().userInformation.privateKey
    }

    @JvmOverloads
    fun setSigningKeyPair(
        signingPublicKey: PublicKey?,
        signingPrivateKey: PrivateKey?,
        keyStoragePreferences: KeyStoragePreferences = Settings.getInstance().keyStoragePreferences
    ) {
        // Both keys must be RSA. Any other combination, including a single null, clears all
        // signing state.
        if (signingPublicKey is RSAPublicKey && signingPrivateKey is RSAPrivateKey) {
            this.signingPrivateKeySerialized =
                encryptPrivateKey(signingPrivateKey, KeyPairType.SIGNING, keyStoragePreferences)
            this.signingPrivateKey = signingPrivateKey

            // The event is posted after the private key is stored, but before signingPublicKey is
            // updated.
            Settings.getEventBus().post(Settings.SigningPrivateKeyUpdatedEvent())
            this.signingPublicKey = signingPublicKey
        } else {
            this.signingPublicKey = null
            this.signingPrivateKey = null
            this.signingPrivateKeySerialized = null
        }
    }

    /**
     * Uses originalFirstName and originalLastName, so name changes from updateFromUserInfo don't
     * change the generated key.
     */
    fun generateCryptoKey(): String {
        return CryptoUtilsNew.generateAndSetKey(originalFirstName, originalLastName, userID)
    }

    @JvmOverloads
    fun getSigningPrivateKey(
        keyStoragePreferences: KeyStoragePreferences = Settings.getInstance().keyStoragePreferences
    ): PrivateKey? {
        if (!mInitialized) {
            initialize(keyStoragePreferences)
        }
        return signingPrivateKey
    }

    @JvmOverloads
    fun setSigningPrivateKey(
        signingPrivateKey: PrivateKey?,
        keyStoragePreferences: KeyStoragePreferences = Settings.getInstance().keyStoragePreferences
    ) {
        // A null or non-RSA key clears all signing state instead of being stored.
        if (signingPrivateKey !is RSAPrivateKey) {
            this.signingPublicKey = null
            this.signingPrivateKey = null
            this.signingPrivateKeySerialized = null
            return
        }

        // The public key is derived from the private key, not taken from a caller as in
        // setSigningKeyPair.
        val publicKey = CryptoUtils.derivePublicKey(signingPrivateKey)
        this.signingPrivateKeySerialized =
            encryptPrivateKey(signingPrivateKey, KeyPairType.SIGNING, keyStoragePreferences)
        this.signingPrivateKey = signingPrivateKey

        Settings.getEventBus().post(Settings.SigningPrivateKeyUpdatedEvent())
        this.signingPublicKey = publicKey
    }

    /**
     * Loads the key pairs from the key storage once and sets the flag [mInitialized]
     */
    @Synchronized
    fun initialize(keyStoragePreferences: KeyStoragePreferences) {
        // Because of @Synchronized, a second concurrent caller waits and then returns here.
        // mInitialized is set only after both loads finish, so an exception inside them leaves it
        // false and the next getter tries again.
        if (mInitialized) return

        loadEncryptionKeyPair(keyStoragePreferences)
        loadSigningKeyPair(keyStoragePreferences)
        mInitialized = true
    }

    @Deprecated(
        message = "Use getEncryptionPrivateKey",
        replaceWith = ReplaceWith("getEncryptionPrivateKey(keyStoragePreferences)")
    )
    @JvmOverloads
    fun getLegacyEncryptionPrivateKey(
        keyStoragePreferences: KeyStoragePreferences = Settings.getInstance().keyStoragePreferences
    ): PrivateKey? {
        return this.getEncryptionPrivateKey(keyStoragePreferences)
    }

    fun setNeedToGenerateKeyPair(needToGenerateKeyPair: Boolean) {
        this._needToGenerateKeyPair = needToGenerateKeyPair
    }

    fun setNeedToDecryptPrivateKey(needToDecryptPrivateKey: Boolean) {
        this._needToDecryptPrivateKey = needToDecryptPrivateKey
    }

    fun setNeedToConvertKeyPair(needToConvertKeyPair: Boolean) {
        this._needToConvertKeyPair = needToConvertKeyPair
    }

    fun setNeedToMigrateSigning(needToMigrateSigning: Boolean) {
        this._needToMigrateSigning = needToMigrateSigning
    }

    private fun loadEncryptionKeyPair(keyStoragePreferences: KeyStoragePreferences) {
        // Example: with keyStoreVersion 0 the passphrase is the hash of originalFirstName,
        // originalLastName and userID; with 1 it is whatever key storage holds for ENCRYPTION.
        val passphrase = if (keyStoreVersion < 1) {
            LegacyCompatUtils.computeLegacyHash(originalFirstName, originalLastName, userID)
        } else {
            keyStoragePreferences.getKeyPair(KeyPairType.ENCRYPTION)
        }
        // With either part missing, no key is loaded. The decrypt flag becomes the opposite of the
        // generate flag, so a pending generation (true) sets it to false, and otherwise it becomes
        // true.
        if (encryptionPrivateKeyPem == null || passphrase == null) {
            this._needToDecryptPrivateKey = !_needToGenerateKeyPair
            return
        }

        // Here a non-null result that is not a PrivateKey throws a ClassCastException; the signing
        // load instead uses as? and gets null.
        this.encryptionPrivateKey = CryptoUtils.deserializeKey(
            encryptionPrivateKeyPem,
            CryptoUtils.KeyType.PRIVATE_KEY,
            keyFormat,
            passphrase
        ) as PrivateKey?

        if (this.encryptionPrivateKey != null) {
            this.encryptionPublicKey =
                CryptoUtils.derivePublicKey(this.encryptionPrivateKey)
            // Makes sure key storage holds a backup for the public key of the loaded key pair.
            encryptionPublicKey?.let {
                keyStoragePreferences.backupIfMissing(it)
            }
        }
    }

    private fun loadSigningKeyPair(keyStoragePreferences: KeyStoragePreferences) {
        // The signing passphrase always comes from key storage, whatever keyStoreVersion is. When
        // anything is missing, no flag is set and the signing keys stay null.
        val passphrase = keyStoragePreferences.getKeyPair(KeyPairType.SIGNING)
        if (signingPrivateKeySerialized == null || passphrase == null) return

        // as? gives null for a key that is not RSA, so the signing keys then stay unset.
        this.signingPrivateKey = CryptoUtils.deserializeKey(
            signingPrivateKeySerialized,
            CryptoUtils.KeyType.PRIVATE_KEY,
            keyFormat,
            passphrase
        ) as? RSAPrivateKey

        if (this.signingPrivateKey != null) {
            this.signingPublicKey =
                CryptoUtils.derivePublicKey(this.signingPrivateKey)
        }

    }

    /**
     * Creates a new 32-character random passphrase on every call, stores it under the key type,
     * and then serializes the key with it. The stored string can only be read back with the
     * passphrase of the latest call for that type.
     */
    private fun encryptPrivateKey(
        key: PrivateKey?,
        keyType: KeyPairType,
        keyStoragePreferences: KeyStoragePreferences
    ): String? {
        val passphrase = StringUtils.getRandomString(32)
        // If storing fails, null is returned without serializing, and callers write that null into
        // the stored key string.
        if (!keyStoragePreferences.storeKeyPair(passphrase, keyType)) {
            stashlogWarning(this, "FAILED TO STORE PRIVATE KEY PASSPHRASE for type ${keyType.name}")
            return null
        }

        return CryptoUtils.serializeKey(
            key, CryptoUtils.KeyType.PRIVATE_KEY, keyFormat, passphrase,
            50000
        )
    }
}
