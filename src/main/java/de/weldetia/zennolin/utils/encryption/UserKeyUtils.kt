package de.weldetia.zennolin.utils.encryption

import at.favre.lib.crypto.bcrypt.BCrypt
import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin.other.extensions.userInformation
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.encrypt.UserKeyInfo
import de.weldetia.zennolin_api.model.enums.KeyPairType
import de.weldetia.zennolin_api.params.encrypt.StoreKeyPairData
import de.weldetia.zennolin_api.response.ApiEmptyResponse
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject
import java.security.KeyPair
import java.security.PrivateKey
import java.security.PublicKey
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The user's RSA key pairs (one for encryption, one for signing): creating them, protecting the private keys with a
 * password (PKCS#8 PEM, as the server stores them), uploading them, and loading them from the server's key info into
 * the settings.
 */
object UserKeyUtils {

    private const val KEY_SIZE = 4096

    private fun keyError(call: String) = Error(0, call)

    /** The steps of creating or re-encrypting the key pairs, in the order they are reported. */
    enum class KeyPairSteps {
        UNKNOWN,
        GENERATED_ENCRYPTION_PAIR,
        GENERATED_SIGNING_PAIR,
        ENCRYPTED_ENCRYPTION_JWK,
        ENCRYPTED_SIGNING_JWK,
        UPLOADED_ENCRYPTION_JWK,
        UPLOADED_SINGING_JWK,
        PROCESSING_DONE
    }

    /** What loading a key pair from the server's key info came to. */
    enum class KeyHandlingResult(val isSuccess: Boolean) {
        /** The private key was decrypted and stored. */
        SUCCESS(true),

        /** The stored key is the one the server holds; nothing had to be done. */
        UNCHANGED(true),

        /** The encryption key works, the signing key could not be had. */
        SIGNING_KEY_MISSING(false),

        /** The server holds no usable key pair: a new one has to be generated. */
        NEEDS_NEW_KEY_PAIR(false),

        /** The private key could not be decrypted with the given secret: the user has to enter the password. */
        NEEDS_DECRYPTION(false)
    }

    /** Identifies a key pair among the user's keys: its use and version. */
    data class KeyPairIdentifier(val type: KeyPairType, val version: Int) {
        companion object {
            @JvmStatic
            fun from(keyInfo: UserKeyInfo) = KeyPairIdentifier(keyInfo.type, keyInfo.version)
        }
    }

    // region Passwords

    /** Whether [password] is the one the (bcrypt) [hash] was made of. */
    @JvmStatic
    fun passwordMatchesHash(password: String, hash: String): Boolean =
        BCrypt.verifyer().verify(password.toCharArray(), hash.toCharArray()).verified

    /**
     * Whether [password] may serve as encryption password: it must differ from the account password, whose hash the
     * server hands out. The data is true when it differs.
     */
    suspend fun verifyPasswordHash(password: String): Resource<Boolean> {
        val response = suspendCoroutine<Pair<String?, Error?>> { continuation ->
            ConnectionUtils.getConnection().encryptConn.getPasswordHash(
                { continuation.resume(it to null) },
                { continuation.resume(null to it) }
            )
        }
        val hash = response.first ?: return response.second?.let { Resource.error(it) } ?: Resource.success(null)
        return Resource.success(!passwordMatchesHash(password, hash))
    }

    /** Whether [password] decrypts the private key of [keyInfo]. */
    @JvmStatic
    fun isPasswordValid(password: String, keyInfo: UserKeyInfo?): Boolean =
        keyInfo != null && decryptPrivateKey(keyInfo, password) != null

    // endregion

    // region Loading keys

    /** The PEM of the private key in [keyInfo]; the server keeps it as the JSON object the upload sent. */
    private fun privateKeyPem(keyInfo: UserKeyInfo): String {
        val stored = keyInfo.privateKey
        if (!stored.trimStart().startsWith("{")) return stored
        return runCatching { JSONObject(stored).optString("private") }.getOrDefault("")
    }

    private fun decryptPrivateKey(keyInfo: UserKeyInfo, password: String): PrivateKey? {
        val pem = privateKeyPem(keyInfo)
        if (!CryptoUtils.isPemKey(pem)) return null
        return runCatching {
            CryptoUtils.importKeyWithPassword(pem, CryptoUtils.keyTypes.privateKey, password) as? PrivateKey
        }.getOrNull()
    }

    private fun publicKeyOf(keyInfo: UserKeyInfo, privateKey: PrivateKey): PublicKey? =
        (CryptoUtils.importKey(keyInfo.publicKey, CryptoUtils.keyTypes.publicKey) as? PublicKey)
            ?: CryptoUtils.getPublicKeyFromPrivateKey(privateKey)

    /** Stores a decrypted key pair of the given type in the settings. */
    private fun storeKeyPair(type: KeyPairType, keyInfo: UserKeyInfo, privateKey: PrivateKey) {
        val publicKey = publicKeyOf(keyInfo, privateKey)
        when (type) {
            KeyPairType.SIGNING ->
                de.zennolin.messenger.settings.Settings.getInstance().userInformation.setSigningKeyPair(publicKey, privateKey)
            else -> userInformation().apply {
                setPrivateKey(privateKey)
                setPublicKey(publicKey)
                keyCreationTime = keyInfo.createdTimestamp
                keyVersion = keyInfo.version.toLong()
                isNeedsGenerateKeyPair = false
                isNeedsDecryptPrivateKey = false
            }
        }
    }

    /**
     * Decrypts the private key of [keyInfo] with [secret] (the crypto key handed out at login, or the password) and
     * stores the pair.
     */
    @JvmStatic
    fun handleKeyPair(keyInfo: UserKeyInfo?, secret: String?): KeyHandlingResult {
        if (keyInfo == null || keyInfo.privateKey.isEmpty()) return KeyHandlingResult.NEEDS_NEW_KEY_PAIR
        if (!CryptoUtils.isPemKey(privateKeyPem(keyInfo))) return KeyHandlingResult.NEEDS_NEW_KEY_PAIR
        if (keyInfo.type != KeyPairType.SIGNING && keyInfo.createdTimestamp == userInformation().keyCreationTime &&
            userInformation().loadedPrivateKey != null
        ) {
            return KeyHandlingResult.UNCHANGED
        }
        val privateKey = secret?.let { decryptPrivateKey(keyInfo, it) } ?: return KeyHandlingResult.NEEDS_DECRYPTION
        storeKeyPair(keyInfo.type, keyInfo, privateKey)
        return KeyHandlingResult.SUCCESS
    }

    /** Whether the user can go on with the keys after [result]; a missing signing key is fetched later. */
    @JvmStatic
    fun toResultValue(result: KeyHandlingResult): Boolean =
        result.isSuccess || result == KeyHandlingResult.SIGNING_KEY_MISSING

    /** Sets what the user has to do next after [result] (generate a key pair, or enter the password). */
    @JvmStatic
    fun applyKeyResult(result: KeyHandlingResult): Boolean {
        when (result) {
            KeyHandlingResult.NEEDS_NEW_KEY_PAIR -> userInformation().isNeedsGenerateKeyPair = true
            KeyHandlingResult.NEEDS_DECRYPTION -> userInformation().isNeedsDecryptPrivateKey = true
            else -> Unit
        }
        return toResultValue(result)
    }

    /** Decrypts the key pair of [keyInfo] with [password] and stores it. */
    @JvmStatic
    fun decryptKeyPair(password: String, keyInfo: UserKeyInfo): Boolean {
        val privateKey = decryptPrivateKey(keyInfo, password) ?: return false
        storeKeyPair(keyInfo.type, keyInfo, privateKey)
        return true
    }

    /**
     * Decrypts all [keys] with [password] and stores them. Fails when a key does not decrypt, or, with
     * [requireSigningKey], when there is no signing key among them.
     */
    fun decryptUserKeys(password: String, keys: Map<KeyPairIdentifier, UserKeyInfo>, requireSigningKey: Boolean): Boolean {
        if (requireSigningKey && keys.keys.none { it.type == KeyPairType.SIGNING }) return false
        val decrypted = keys.values.map { it to (decryptPrivateKey(it, password) ?: return false) }
        decrypted.forEach { (info, privateKey) -> storeKeyPair(info.type, info, privateKey) }
        return decrypted.isNotEmpty()
    }

    /** A signing key delivered on its own (a key sync), decrypted with [password] and stored. */
    fun processSigningKey(password: String, keyInfo: UserKeyInfo): Boolean {
        val privateKey = decryptPrivateKey(keyInfo, password) ?: return false
        storeKeyPair(KeyPairType.SIGNING, keyInfo, privateKey)
        return true
    }

    // endregion

    // region Server calls

    private suspend fun requestKeyInfo(): ApiResponse<UserKeyInfo> = suspendCoroutine { continuation ->
        ConnectionUtils.getConnection().encryptConn.getPrivateKey(
            { info -> continuation.resume(if (info != null) ApiResponse.of(info) else ApiResponse.error(keyError("getPrivateKey"))) },
            { continuation.resume(ApiResponse.error(it)) }
        )
    }

    /** The user's key pairs as the server holds them. */
    suspend fun fetchKeyPair(): ApiResponse<UserKeyInfo> = requestKeyInfo()

    /** The encryption key pair the server holds. */
    suspend fun getEncryptionKeyInfo(): ApiResponse<UserKeyInfo> = requestKeyInfo()

    /** The signing key pair the server holds: an error when the server's key is no signing key. */
    suspend fun getSigningKeyInfo(): ApiResponse<UserKeyInfo> {
        val response = requestKeyInfo()
        val info = (response as? ApiSuccessResponse<UserKeyInfo>)?.data ?: return response
        return if (info.type == KeyPairType.SIGNING) response else ApiResponse.error(keyError("getSigningKey"))
    }

    /** Asks the server for the signing key; empty when it holds none. */
    suspend fun requestSigningKey(): ApiResponse<UserKeyInfo?> {
        val response = requestKeyInfo()
        if (response is ApiErrorResponse) return ApiResponse.error(response.error)
        val info = (response as? ApiSuccessResponse<UserKeyInfo>)?.data?.takeIf { it.type == KeyPairType.SIGNING }
        return if (info != null) ApiResponse.of(info) else ApiEmptyResponse()
    }

    private suspend fun resetEncryption(): Boolean = suspendCoroutine { continuation ->
        ConnectionUtils.getConnection().encryptConn.resetEncryption({ continuation.resume(it) }, { continuation.resume(false) })
    }

    /** The key pair as the server stored it (with its creation time), or null when the upload failed. */
    private suspend fun upload(privateKeyPem: String, publicKeyPem: String): UserKeyInfo? = suspendCoroutine { continuation ->
        ConnectionUtils.getConnection().encryptConn.storeKeyPair(
            StoreKeyPairData(privateKeyPem, publicKeyPem),
            { continuation.resume(it) },
            { continuation.resume(null) }
        )
    }

    private fun encryptedPem(privateKey: PrivateKey, password: String): String =
        CryptoUtils.exportKeyToPemWithPassword(privateKey, CryptoUtils.keyTypes.privateKey, password)

    private fun publicPem(publicKey: PublicKey): String =
        CryptoUtils.exportKeyToPem(publicKey, CryptoUtils.keyTypes.publicKey)

    /**
     * Uploads the key pair with the private key protected by [password] and, on success, keeps it in the settings.
     * [isReset]: it replaces a key pair the user had, so the server's encryption of the user is reset first (the old
     * pair and the chat keys made for it are dropped). [onResult] gets whether it worked.
     */
    @JvmStatic
    fun uploadKeyPair(
        privateKey: PrivateKey?,
        publicKey: PublicKey?,
        password: String?,
        isReset: Boolean,
        onResult: (Boolean) -> Unit
    ) {
        if (privateKey == null || publicKey == null || password.isNullOrEmpty()) {
            onResult(false)
            return
        }
        launchIO {
            if (isReset && !resetEncryption()) return@launchIO onResult(false)
            val stored = upload(encryptedPem(privateKey, password), publicPem(publicKey))
            if (stored != null) {
                userInformation().apply {
                    setPrivateKey(privateKey)
                    setPublicKey(publicKey)
                    isNeedsGenerateKeyPair = false
                    isNeedsDecryptPrivateKey = false
                    // the server's time of the new pair, so the next key check finds it unchanged
                    keyCreationTime = stored.createdTimestamp
                }
            }
            onResult(stored != null)
        }
    }

    // endregion

    // region Creating keys

    private suspend fun FlowCollector<Resource<KeyPairSteps>>.step(step: KeyPairSteps) = emit(Resource.loading(step))

    private suspend fun FlowCollector<Resource<KeyPairSteps>>.fail(step: KeyPairSteps, message: String) =
        emit(Resource.error(step, message))

    private fun newKeyPair(): KeyPair? = CryptoUtils.generateRsaKeyPair(KEY_SIZE)

    /**
     * Encrypts and uploads the encryption pair (and the signing pair, if given), reporting each step; stores both
     * on success.
     */
    private suspend fun FlowCollector<Resource<KeyPairSteps>>.encryptAndUpload(
        password: String,
        encryption: KeyPair,
        signing: KeyPair?
    ) {
        val encryptionPem = encryptedPem(encryption.private, password)
        step(KeyPairSteps.ENCRYPTED_ENCRYPTION_JWK)
        if (signing != null) {
            encryptedPem(signing.private, password)
            step(KeyPairSteps.ENCRYPTED_SIGNING_JWK)
        }
        val stored = upload(encryptionPem, publicPem(encryption.public))
            ?: return fail(KeyPairSteps.UPLOADED_ENCRYPTION_JWK, "key upload failed")
        userInformation().apply {
            setPrivateKey(encryption.private)
            setPublicKey(encryption.public)
            isNeedsGenerateKeyPair = false
            isNeedsDecryptPrivateKey = false
            keyCreationTime = stored.createdTimestamp
        }
        step(KeyPairSteps.UPLOADED_ENCRYPTION_JWK)
        if (signing != null) {
            de.zennolin.messenger.settings.Settings.getInstance().userInformation
                .setSigningKeyPair(signing.public, signing.private)
            step(KeyPairSteps.UPLOADED_SINGING_JWK)
        }
        emit(Resource.success(KeyPairSteps.PROCESSING_DONE))
    }

    /** Generates a new encryption and signing pair, protects them with [password] and uploads them. */
    suspend fun createKeyPair(password: String, collector: FlowCollector<Resource<KeyPairSteps>>) = with(collector) {
        val encryption = newKeyPair() ?: return@with fail(KeyPairSteps.GENERATED_ENCRYPTION_PAIR, "key generation failed")
        step(KeyPairSteps.GENERATED_ENCRYPTION_PAIR)
        val signing = newKeyPair() ?: return@with fail(KeyPairSteps.GENERATED_SIGNING_PAIR, "key generation failed")
        step(KeyPairSteps.GENERATED_SIGNING_PAIR)
        encryptAndUpload(password, encryption, signing)
    }

    /**
     * Keeps the encryption pair the user has and adds a new signing pair; both are protected with [password] and
     * uploaded. Without [skipBackup] a missing encryption key counts as failure; with it a new pair is generated.
     */
    suspend fun createKeyPairAndSync(
        password: String,
        skipBackup: Boolean,
        collector: FlowCollector<Resource<KeyPairSteps>>
    ) = with(collector) {
        val existing = userInformation().loadedPrivateKey
        val encryption: KeyPair? = existing?.let { KeyPair(CryptoUtils.getPublicKeyFromPrivateKey(it), it) }
            ?: if (skipBackup) newKeyPair() else null
        encryption ?: return@with fail(KeyPairSteps.GENERATED_SIGNING_PAIR, "no encryption key to keep")
        val signing = newKeyPair() ?: return@with fail(KeyPairSteps.GENERATED_SIGNING_PAIR, "key generation failed")
        step(KeyPairSteps.GENERATED_SIGNING_PAIR)
        encryptAndUpload(password, encryption, signing)
    }

    /** Protects the user's present encryption pair with the new [password] and uploads it. */
    suspend fun createKeyPairWithOptions(password: String, collector: FlowCollector<Resource<KeyPairSteps>>) =
        with(collector) {
            val privateKey = userInformation().loadedPrivateKey
                ?: return@with fail(KeyPairSteps.ENCRYPTED_ENCRYPTION_JWK, "no private key")
            encryptAndUpload(password, KeyPair(CryptoUtils.getPublicKeyFromPrivateKey(privateKey), privateKey), null)
        }

    /** Generates new key pairs protected by [password] and uploads them; true when that worked. */
    suspend fun reEncryptAndUploadKeys(password: String): Boolean {
        var done = false
        createKeyPair(password) { done = it.isSuccess() }
        return done
    }

    /** Protects the present private key with the new [password] and uploads it; true when that worked. */
    suspend fun changeEncryptionPassword(password: String): Boolean {
        var done = false
        createKeyPairWithOptions(password) { done = it.isSuccess() }
        return done
    }

    // endregion
}
