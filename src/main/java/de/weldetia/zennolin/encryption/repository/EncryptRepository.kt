package de.weldetia.zennolin.encryption.repository

import de.weldetia.zennolin.dataholder.SecurityManager
import de.weldetia.zennolin.other.extensions.getCurrentMxUserIdentifier
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room
import de.weldetia.zennolin.repository_room.config.BoundResourceListConfig
import de.zennolin.messenger.settings.Settings
import de.weldetia.zennolin.users.db.UserPublicKey
import de.weldetia.zennolin_api.model.channel.UserKeyPair
import de.weldetia.zennolin_api.model.encrypt.AESEncryptionKey
import de.weldetia.zennolin_api.model.encrypt.UserKeyInfo
import de.weldetia.zennolin_api.model.encrypt.olm.ClaimedOneTimeKey
import de.weldetia.zennolin_api.model.encrypt.olm.OlmDeviceKeys
import de.weldetia.zennolin_api.model.encrypt.olm.OlmOneTimeKeys
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.enums.KeyPairType
import de.weldetia.zennolin_api.params.encrypt.MxKeyQueryParams
import de.weldetia.zennolin_api.params.encrypt.MxQueryKeysData
import de.weldetia.zennolin_api.params.encrypt.SetAllChatKeysData
import de.weldetia.zennolin_api.params.encrypt.UploadKeysData
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.retrofit.RetrofitClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import org.matrix.olm.OlmAccount
import java.security.PublicKey

/**
 * The user's key pairs, other users' public keys, chat key pairs for chat members and the Olm
 * device account with its one-time keys.
 */
object EncryptRepository : BaseRepository() {

    /**
     * Chat keys encrypted for each member, split by how far the member's signing key chain
     * verified: fully, with an invalid signature, or without a signing key.
     */
    data class GeneratedUserKeyPairs(
        val userKeyPairs: List<UserKeyPair> = emptyList(),
        val invalidSignatureKeyPairs: List<UserKeyPair> = emptyList(),
        val missingSigningKeyPairs: List<UserKeyPair> = emptyList()
    )

    val encryptService: EncryptService get() = EncryptService

    /** Loading first, then the server's answer. */
    private fun <T> networkFlow(call: suspend () -> ApiResponse<T>): Flow<Resource<T>> = flow {
        emit(Resource.loading())
        emit(Resource.fromResponse(call()))
    }

    /** The stored key info of the user's own key pair of [type]. */
    fun getUsersPrivateKey(type: KeyPairType): Flow<Resource<UserKeyInfo>> = networkFlow(FetchUserKeyInfo(type))

    /** The user's private key as the server keeps it. */
    fun requestKey(): Flow<Resource<String>> = networkFlow(EncryptServiceRequest())

    /**
     * Fetches both key pairs, sharing [maxRetries] attempts, and unlocks them with the stored
     * crypto key; true when both are usable.
     */
    fun requestKeys(maxRetries: Int = 1): Flow<Resource<Boolean>> =
        EncryptRepositoryUpdatePrivateKeysInlinedMapClosure(
            flow(FetchAllKeyPairs(maxRetries)).map { it.withData<Map<KeyPairType, UserKeyInfo?>>(it.data) }
        )

    /** Public keys of the given users, from cache, database and server. */
    fun getUserPublicKeys(
        userIds: Set<Long>,
        type: KeyPairType,
        retryOnMissing: Boolean = false
    ): Flow<Resource<List<UserPublicKey>>> =
        GetPublicKeysResource(type, userIds, retryOnMissing, BoundResourceListConfig.UserPublicKeys()).asFlow()

    fun getPublicKeysFlow(userIds: Set<Long>, type: KeyPairType): Flow<Resource<List<UserPublicKey>>> =
        getUserPublicKeys(userIds, type)

    fun observePublicKeys(userIds: Set<Long>, type: KeyPairType): Flow<Resource<List<UserPublicKey>>> =
        getUserPublicKeys(userIds, type)

    /** The public key of [type] of one user. */
    fun observePublicKey(userId: Long, type: KeyPairType): Flow<Resource<out UserPublicKey?>> =
        EncryptRepositoryGetPublicKeyInlinedMapClosure(getUserPublicKeys(setOf(userId), type))

    fun getPublicKeyFlow(userId: Long, type: KeyPairType): Flow<Resource<out UserPublicKey?>> =
        observePublicKey(userId, type)

    /** Like [observePublicKey]; with [retryOnMissing] a signing key without signature is fetched again. */
    fun getPublicKeyInfo(userId: Long, type: KeyPairType, retryOnMissing: Boolean): Flow<Resource<out UserPublicKey?>> =
        EncryptRepositoryGetPublicKeyInlinedMapClosure(getUserPublicKeys(setOf(userId), type, retryOnMissing))

    /** The stored public key of [type] of one user, read from the database. */
    fun getPublicKey(userId: Long, type: KeyPairType): UserPublicKey? = runBlocking {
        db.userPublicKeyDao().getUserPublicKeyByType(userId, type).first()
    }

    /**
     * Encrypts [chatAccessKey] (or a new key) for every user in [userIds] and the current user,
     * sorted by whether each user's keys verified.
     */
    fun generateUserKeyPairs(
        type: ChatType,
        chatId: String,
        userIds: Set<Long>,
        chatAccessKey: AESEncryptionKey?
    ): Flow<Resource<GeneratedUserKeyPairs>> =
        flow(EncryptRepositoryGenerateUserKeyPairsClosure(chatAccessKey, userIds, this, type, chatId))

    /** The raw chat key encrypted with the user's public encryption key. */
    @Suppress("UNUSED_PARAMETER")
    fun createUserKeyPair(
        type: ChatType,
        identifier: String,
        userId: Long,
        keyIds: Set<Long>,
        encryptionKey: PublicKey,
        rawKey: ByteArray?
    ): UserKeyPair = UserKeyPair(userId, rawKey?.let { SecurityManager.encryptKey(encryptionKey, it) } ?: "")

    /** Whether the stored chat is marked encrypted. */
    fun isEncrypted(chat: BaseChat_Room): Flow<Resource<Boolean>> = flowOf(Resource.success(chat.isEncrypted == true, DataSource.ROOM_DB))

    /** Stores the user's own copy of the chat key; the signature is not sent with it. */
    @Suppress("UNUSED_PARAMETER")
    fun setChatAccessKey(chatId: Long, type: ChatType, key: String, signature: String?): Flow<Resource<Boolean>> {
        val keys = mapOf(chatId to key)
        val data = if (type == ChatType.CHANNEL) SetAllChatKeysData(keys, emptyMap()) else SetAllChatKeysData(emptyMap(), keys)
        return networkFlow(SetAllChatKeysCall(data))
    }

    /** Forgets the public keys held in memory. */
    fun reset() {
        BoundResourceListConfig.UserPublicKeys.cache.clear()
    }

    /** Tops the server's supply of one-time keys up; emits how many were generated. */
    fun oneTimeKeyUploadFlow(): Flow<Resource<Int>> = flow(OneTimeKeyUploadFlow())

    /** Uploads the account's unpublished one-time keys and marks them published. */
    suspend fun uploadOneTimeKeys(account: OlmAccount): Resource<Boolean> {
        val deviceId = Settings.getInstance().deviceInformation.deviceIdentifier
        val userId = getCurrentMxUserIdentifier()
        if (deviceId == null || userId == null) return Resource.error(false, "No Olm device registered")
        val response = RetrofitClient.securityService.uploadKeys(
            UploadKeysData(UploadKeysData.Type.ONE_TIME_KEYS, deviceId, OlmOneTimeKeys(account, deviceId, userId))
        )
        val result = Resource.fromResponse(response)
        if (result.isSuccessful) {
            account.markOneTimeKeysAsPublished()
            Settings.getInstance().deviceInformation.saveAccount(account)
        }
        return result
    }

    /** Claims one one-time key for each of the given devices. */
    suspend fun oneTimeKeysFor(devices: Map<D2DRepository.UserIdentifier, List<String>>): Resource<List<ClaimedOneTimeKey>> {
        val query = devices.map { (user, deviceIds) -> MxKeyQueryParams(user.mxUserIdentifier, deviceIds, user.scUserID) }
        return Resource.fromResponse(RetrofitClient.securityService.claimOneTimeKeys(MxQueryKeysData(query)))
    }

    /**
     * Uploads the identity keys of a new account under [deviceId]; on success the account and
     * the device id are stored.
     */
    suspend fun registerOlmAccount(account: OlmAccount, deviceId: String): Resource<Boolean> {
        val userId = getCurrentMxUserIdentifier() ?: return Resource.error(false, "No Olm user identifier")
        val response = RetrofitClient.securityService.uploadKeys(
            UploadKeysData(UploadKeysData.Type.DEVICE_KEYS, deviceId, OlmDeviceKeys(account, deviceId, userId))
        )
        val result = Resource.fromResponse(response)
        if (!result.isSuccessful) return result
        val deviceInformation = Settings.getInstance().deviceInformation
        deviceInformation.deviceIdentifier = deviceId
        deviceInformation.saveAccount(account)
        return Resource.success(true, DataSource.API)
    }
}
