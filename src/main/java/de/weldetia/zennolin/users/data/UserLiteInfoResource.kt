/*
 * Loads one user's lite record by id, with the time storage entry keyed by the pair false to
 * userId deciding between a network fetch and the database flow. A fetched IUserInfo is persisted
 * through UserRepository, and updateTimeStorage then records the time under the same key. Lite
 * records are built from UserRepository's cache when it holds the user, and are put back into that
 * cache. Some fetch errors and an empty response remove the stored user.
 */
package de.weldetia.zennolin.users.data

import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.repository_room.config.BoundResourceItemConfig
import de.weldetia.zennolin.repository_room.service.UserService
import de.weldetia.zennolin.room.encrypted.lite.UserLite
import de.weldetia.zennolin.time_storage.TimeStorageRepository
import de.weldetia.zennolin.time_storage.TimeStorageType
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.user.IUserInfo
import de.weldetia.zennolin_api.params.user.UserData
import de.weldetia.zennolin_api.response.ApiResponse
import kotlinx.coroutines.flow.Flow

class UserLiteInfoResource internal constructor(private val userId: Long, user: BoundResourceItemConfig.User) :
    NetworkAndDBBoundResource_Room<UserLite, IUserInfo>(user) {

    // region User Loader Callbacks
    override suspend fun fetchFromApi(): ApiResponse<IUserInfo> {
        return UserService.getUserInstance(UserData(userId))
    }

    override suspend fun isCacheValid(timeStorageType: TimeStorageType, params: Any?): Boolean {
        // the repository has to be ready before the stored time is checked
        UserRepository.awaitPendingRequests()
        // The key must match the pair saved in updateTimeStorage, or cache checks would never
        // succeed.
        return timeStorageType.isValidSync(false to userId)
    }

    override suspend fun loadFromDb(): Flow<UserLite?> {
        return BaseRepository.db.userDao().getUserLite(userId)
    }

    override fun loadCachedData(): UserLite? {
        return UserRepository.cache.get(userId)?.let { UserLite.fromUser(it) }
    }

    override suspend fun saveCallResult(item: IUserInfo) {
        UserRepository.persistUserArray(item)
    }

    override suspend fun onFetchError(cachedData: UserLite?, error: Error) {
        super.onFetchError(cachedData, error)
        // Only these two messages delete the user; any other error keeps the stored record.
        when (error.message) {
            "no_permission",
            "user_not_found" -> {
                UserRepository.deleteUsers(userId)
            }
        }

    }

    override fun updateTimeStorage() {
        val type = timeStorageType
        if (type != null) {
            TimeStorageRepository.saveStorageAsync(type, false to userId)
        }
    }

    override fun cacheResult(resultType: UserLite) {
        with(UserRepository) { resultType.putLiteInCache() }
    }

    /**
     * The cached data is ignored; the user is removed regardless.
     */
    override suspend fun onEmptyResponse(cachedData: UserLite?) {
        UserRepository.deleteUsers(userId)
    }
    // endregion
}
