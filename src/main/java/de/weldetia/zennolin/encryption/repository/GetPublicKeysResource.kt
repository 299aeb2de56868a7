/*
 * Loads public keys for a set of users and one key pair type, or both types for ALL, through a
 * bound resource that combines the network, a Room table, an in-memory cache and per-pair time
 * stamps. isCacheValid and shouldFetch decide whether to call the API, and both write pendingKeys,
 * which fetchFromApi reads to choose the user IDs to request. Fetched keys are reduced to one per
 * user and type before being inserted into the database. Cache entries and time stamps are keyed
 * by (userId, type) pairs.
 */
package de.weldetia.zennolin.encryption.repository

import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.repository_room.config.BoundResourceListConfig
import de.weldetia.zennolin.time_storage.TimeStorageType
import de.weldetia.zennolin.users.db.UserPublicKey
import de.weldetia.zennolin.users.db.UserPublicKey.Companion.fromPublicKeyInfo
import de.weldetia.zennolin_api.model.encrypt.IPublicKeyInfo
import de.weldetia.zennolin_api.model.enums.KeyFormat
import de.weldetia.zennolin_api.model.enums.KeyPairType
import de.weldetia.zennolin_api.response.ApiResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

internal class GetPublicKeysResource(
    private val type: KeyPairType,
    private val userIds: Set<Long>,
    private val retryOnMissing: Boolean,
    keys: BoundResourceListConfig.UserPublicKeys
) : NetworkAndDBBoundResource_Room<List<UserPublicKey>, List<IPublicKeyInfo>>(keys) {

    /**
     * Pairs of user ID and key type still to be requested; fetchFromApi keeps only the user IDs
     * from these pairs.
     */
    private var pendingKeys: Set<Pair<Long, KeyPairType>>? = null

    override suspend fun saveCallResult(item: List<IPublicKeyInfo>) {
        // one key per user and key type, JWK formatted keys are preferred
        item.groupBy { it.userID to it.type }
            .mapNotNull { keys ->
                keys.value.maxByOrNull {
                    // This ranking lets maxByOrNull pick the JWK key: for user 5 with a non-JWK
                    // and a JWK signing key, the JWK one (1 > 0) is stored, and among equal ranks
                    // the first key in the list wins.
                    when (it.keyFormat) {
                        KeyFormat.JWK -> 1
                        else -> 0
                    }
                }?.let { it.fromPublicKeyInfo(it.userID) }
            }
            .let {
                BaseRepository.db.userPublicKeyDao().insertCollection(it)
            }
    }

    override fun cacheResult(resultType: List<UserPublicKey>) {
        resultType.let {
            // Entries are keyed by (userId, type), the same pairs that loadCachedData looks up.
            BoundResourceListConfig.UserPublicKeys.cache.putAll(it.associateBy { key -> key.userId to key.type })
        }
    }

    override suspend fun shouldFetch(data: List<UserPublicKey>?): Boolean {
        // hasError is the base class's fetch decision; the missing-signature check runs only when
        // that decision is false and database rows exist.
        val hasError = super.shouldFetch(data)
        if (!hasError && data != null) {
            if (retryOnMissing) {

                val filteredSets = mutableSetOf<Pair<Long, KeyPairType>>()
                val keyPairs = if (type == KeyPairType.ALL) setOf(KeyPairType.ENCRYPTION, KeyPairType.SIGNING) else setOf(
                    type
                )

                // signing keys without a signature are fetched again
                data.forEach { key ->
                    if (key.type == KeyPairType.SIGNING && key.signatureText.isNullOrBlank()) {
                        // For ALL, an unsigned signing key marks both key types of that user,
                        // though only the user ID reaches the request.
                        keyPairs.forEach {
                            filteredSets.add(key.userId to it)
                        }
                    }
                }

                pendingKeys = filteredSets
                // With retryOnMissing a fetch is requested even when no key lacks a signature;
                // pendingKeys is then empty and fetchFromApi requests all userIds.
                return true
            }
        }
        return hasError
    }

    override suspend fun fetchFromApi(): ApiResponse<List<IPublicKeyInfo>> {
        // Requests only the users in a non-empty pendingKeys, and otherwise every user in userIds;
        // collecting into a HashSet sends each user ID once.
        return EncryptRepository.encryptService
            .getPublicKeys(pendingKeys?.takeIf { it.isNotEmpty() }?.mapTo(HashSet()) { it.first } ?: userIds, type)
    }

    override suspend fun isCacheValid(timeStorageType: TimeStorageType, params: Any?): Boolean {
        val keyPairs = if (type == KeyPairType.ALL) setOf(KeyPairType.ENCRYPTION, KeyPairType.SIGNING) else setOf(type)
        val requests = mutableSetOf<Pair<Long, KeyPairType>>().apply {

            // Each user is checked once per type: userIds {1, 2} with ALL gives four pairs, and
            // every pair without a valid time stamp is added to pendingKeys.
            userIds.forEach { userId ->
                keyPairs.forEach { keyType ->
                    val pair = userId to keyType
                    if (!timeStorageType.isValidSync(pair)) {
                        add(pair)
                    }
                }
            }
        }
        pendingKeys = requests
        // The cache is valid only when no pair is outside its valid time window.
        return requests.isEmpty()
    }

    override suspend fun loadFromDb(): Flow<List<UserPublicKey>> {
        return when (type) {
            // ALL reads every stored type for the users, and distinctUntilChanged drops emissions
            // equal to the previous list.
            KeyPairType.ALL -> BaseRepository.db.userPublicKeyDao().getUserPublicKeysByUserIds(userIds)
            else -> BaseRepository.db.userPublicKeyDao().getUserPublicKeysByUserIdsAndType(userIds, type)
        }.distinctUntilChanged()
    }

    override fun updateTimeStorage() {
        userIds.forEach { userId ->
            if (type != KeyPairType.ALL) {
                timeStorageType?.putToTimeStorage(userId to type)
            } else {
                // ALL stamps both types, matching the pairs isCacheValid checks; nothing is
                // stamped while timeStorageType is null.
                timeStorageType?.putToTimeStorage(userId to KeyPairType.SIGNING)
                timeStorageType?.putToTimeStorage(userId to KeyPairType.ENCRYPTION)
            }
        }
    }

    override fun loadCachedData(): List<UserPublicKey> = if (type == KeyPairType.ALL) {
        // Builds both pair kinds for each user, so the lookup covers keys that cacheResult stored
        // for either type.
        val keyPairs = userIds.map { it to KeyPairType.SIGNING }.plus(userIds.map { it to KeyPairType.ENCRYPTION })
        BoundResourceListConfig.UserPublicKeys.cache.getAll(keyPairs.toSet())
    } else {
        BoundResourceListConfig.UserPublicKeys.cache.getAll(userIds.mapTo(HashSet()) { it to type })
    }
}
