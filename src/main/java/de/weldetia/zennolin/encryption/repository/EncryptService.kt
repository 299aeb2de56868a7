/*
 * Exposes the encryption endpoints as suspend functions that return ApiResponse values. Most wrap
 * the callback-style connection from ConnectionUtils, where suspendCoroutine parks the caller
 * until a success or error listener resumes it. verifyKey and getVerifiedPublicKeys use the
 * Retrofit security service instead, and getUserKeyInfo reads from UserKeyUtils.
 */
package de.weldetia.zennolin.encryption.repository

import de.weldetia.zennolin.repository.BaseService
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin.utils.encryption.UserKeyUtils
import de.weldetia.zennolin_api.connection.EncryptConn
import de.weldetia.zennolin_api.model.encrypt.APIPublicKeyInfo
import de.weldetia.zennolin_api.connection.fetchPrivateKey
import de.weldetia.zennolin_api.connection.isEncryptionActive
import de.weldetia.zennolin_api.connection.verifyKey
import de.weldetia.zennolin_api.model.encrypt.IPublicKeyInfo
import de.weldetia.zennolin_api.model.encrypt.UserKeyInfo
import de.weldetia.zennolin_api.model.enums.KeyFormat
import de.weldetia.zennolin_api.model.enums.KeyPairType
import de.weldetia.zennolin_api.model.user.public_key.APIVerifiedPublicKey
import de.weldetia.zennolin_api.params.base.ConnectionData
import de.weldetia.zennolin_api.params.encrypt.EncryptionUpgradeData
import de.weldetia.zennolin_api.params.encrypt.SetAllChatKeysData
import de.weldetia.zennolin_api.params.encrypt.StoreKeyPairData
import de.weldetia.zennolin_api.params.encrypt.VerifiedKeyData
import de.weldetia.zennolin_api.params.user.UsersKeyData
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.retrofit.RetrofitClient
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The connection is read once, when the object is first accessed, and every later call shares it.
 */
object EncryptService : BaseService<EncryptConn>(ConnectionUtils.getConnection().encryptConn) {

    /**
     * suspendCoroutine allows a single resume, so the connection must call exactly one listener,
     * once; otherwise the caller stays suspended or the second resume throws
     * IllegalStateException.
     */
    suspend fun isEncryptionActive(): ApiResponse<Boolean> = suspendCoroutine { continuation ->
        connection.isEncryptionActive(
            successListener = { continuation.resumeWithData(it) },
            errorListener = continuation.getErrorListener()
        )
    }

    /**
     * Chat keys go out through the connection's setPersonalAccessKeys call.
     */
    suspend fun setAllChatKeys(data: SetAllChatKeysData): ApiResponse<Boolean> = suspendCoroutine { continuation ->
        connection.setPersonalAccessKeys(data, continuation.getSuccessListener(), continuation.getErrorListener())
    }

    /**
     * The possibly null success value goes to ApiResponse.fromNullable under the storeKeyPair
     * label, so callers get an ApiResponse instead of a nullable UserKeyInfo.
     */
    suspend fun storeKeyPair(data: StoreKeyPairData): ApiResponse<UserKeyInfo> = suspendCoroutine { continuation ->
        connection.storeKeyPair(data, { continuation.resume(ApiResponse.fromNullable("storeKeyPair", it)) }, continuation.getErrorListener())
    }

    /**
     * Goes to the Retrofit security service's storeVerifiedKey and does not use the connection.
     */
    suspend fun verifyKey(data: VerifiedKeyData): ApiResponse<Boolean> = RetrofitClient.securityService.storeVerifiedKey(data)

    /**
     * The listeners are passed by position in success, error order; the answer's key info gives
     * the private key.
     */
    suspend fun fetchPrivateKey(): ApiResponse<String> = suspendCoroutine { continuation ->
        connection.getPrivateKey(
            { continuation.resume(ApiResponse.fromNullable("getPrivateKey", it?.privateKey)) },
            continuation.getErrorListener()
        )
    }

    /**
     * Only ENCRYPTION and SIGNING are handled, each by its UserKeyUtils getter; any other
     * KeyPairType throws IllegalArgumentException rather than returning an error response.
     */
    suspend fun getUserKeyInfo(type: KeyPairType = KeyPairType.ENCRYPTION): ApiResponse<UserKeyInfo> = when (type) {
        KeyPairType.ENCRYPTION -> UserKeyUtils.getEncryptionKeyInfo()
        KeyPairType.SIGNING -> UserKeyUtils.getSigningKeyInfo()
        else -> throw IllegalArgumentException("KeyPairType $type is not supported")
    }

    /**
     * Each (userID, key) pair in the answer becomes an APIPublicKeyInfo tagged with the requested
     * type and PEM, e.g. user 7's key asked with SIGNING gives APIPublicKeyInfo(7, SIGNING, key,
     * PEM).
     */
    suspend fun getPublicKeys(
        userIDs: Set<Long>, type: KeyPairType = KeyPairType.ENCRYPTION
    ): ApiResponse<List<IPublicKeyInfo>> = suspendCoroutine { continuation ->
        connection.getPublicKeys(
            UsersKeyData(userIDs, keyType = type),
            { keys -> continuation.resumeWithData(keys.map { (userID, key) -> APIPublicKeyInfo(userID, type, key, KeyFormat.PEM) }) },
            continuation.getErrorListener()
        )
    }

    /**
     * The upgrade is sent as the connection's resetContentKey request.
     */
    suspend fun upgradeEncryption(data: EncryptionUpgradeData): ApiResponse<Boolean> = suspendCoroutine { continuation ->
        connection.resetContentKey(data, continuation.getSuccessListener(), continuation.getErrorListener())
    }

    /**
     * Without arguments a fresh ConnectionData is sent.
     */
    suspend fun getVerifiedPublicKeys(
        data: ConnectionData = ConnectionData()
    ): ApiResponse<List<APIVerifiedPublicKey>> = RetrofitClient.securityService.getVerifiedKeys(data)
}
