/*
 * Loads one user's info by id from an in-memory cache, a Room database flow and the API, and plugs
 * these sources into the shared bound-resource base class through its hooks. A fetched IUserInfo
 * is persisted through UserRepository, and results are written to the cache under userId, where
 * loadCachedData reads them. An empty response, or the error no_permission or user_not_found,
 * deletes the stored user, so a user who can no longer be read drops out of local data.
 */
package de.weldetia.zennolin.users.data

import de.weldetia.zennolin.other.extensions.isValidId
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.repository_room.config.BoundResourceItemConfig
import de.weldetia.zennolin.repository_room.service.UserService
import de.weldetia.zennolin.users.db.User_Room
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.model.user.IUserInfo
import de.weldetia.zennolin_api.params.user.UserData
import de.weldetia.zennolin_api.response.ApiResponse
import kotlinx.coroutines.flow.Flow

class UserInfoByIdResource(
        private val userId: Long,
        cachePolicies: BoundResourceItemConfig.User
) : NetworkAndDBBoundResource_Room<IUser, IUserInfo>(cachePolicies) {

    /**
     * An invalid userId never fetches, whatever the base policy decides.
     */
    override suspend fun shouldFetch(data: IUser?): Boolean {
        return userId.isValidId() && super.shouldFetch(data)
    }

    override fun loadCachedData(): IUser? {
        val user = UserRepository.cache.get(userId)
        return user
    }

    override suspend fun loadFromDb(): Flow<User_Room?> {
        return BaseRepository.db.userDao().getUser(userId)
    }

    override suspend fun fetchFromApi(): ApiResponse<IUserInfo> {
        return UserService.getUserInstance(
            UserData(userId)
        )
    }

    override suspend fun saveCallResult(item: IUserInfo) {
        UserRepository.persistUserArray(item)
    }

    override suspend fun onEmptyResponse(cachedData: IUser?) {
        // An empty response removes the stored user for userId.
        UserRepository.deleteUsers(userId)
    }

    override fun cacheResult(resultType: IUser) {
        when (resultType) {
            null -> UserRepository.cache.remove(userId)
            else -> UserRepository.cache.put(userId, resultType)
        }
    }

    override suspend fun onFetchError(cachedData: IUser?, error: Error) {
        // The base error handling runs first, and only then do the listed messages delete the
        // user.
        super.onFetchError(cachedData, error)
        when (error.message) {
            "no_permission", "user_not_found" -> UserRepository.deleteUsers(userId)
        }
    }
}
