/*
 * Loads one user by id like the full-info resource, but the cached side is the UserLite projection
 * read straight from the DAO with no mapping. Fetches go to UserService for the same id and are
 * stored through UserRepository, and a missing or inaccessible user is deleted from the cache.
 */
package de.weldetia.zennolin.users

import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.repository_room.service.UserService
import de.weldetia.zennolin.room.encrypted.lite.UserLite
import de.weldetia.zennolin.time_storage.TimeStorageType
import de.weldetia.zennolin_api.model.auth.UserInfo
import de.weldetia.zennolin_api.model.user.IUserInfo
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.params.user.UserData

class UserLiteByIdBoundResource(private val userId: Long,
                                source: DataHolder.CallSource,
                                timeStorageType: TimeStorageType?) : NetworkAndDBBoundResource_Room<UserLite, IUserInfo>(source, timeStorageType, userId) {

    override suspend fun saveCallResult(item: IUserInfo) {
        // Writes the full UserInfo even though this resource only reads the lite view, so the
        // shared user row stays complete.
        UserRepository.insertOrUpdateUser(item as UserInfo)
    }

    override suspend fun fetchFromApi() = UserService.getUserInstance(UserData(userId))

    override suspend fun loadFromDb() = BaseRepository.db.userDao().getUserLite(userId)

    override suspend fun onEmptyResponse(cachedData: UserLite?) {
        // An empty answer means the server has no such user, so the cached row is removed.
        UserRepository.deleteUsers(longArrayOf(userId))
    }

    override suspend fun onFetchError(cachedData: UserLite?, error: Error) {
        super.onFetchError(cachedData, error)
        // Other error messages leave the cached row in place.
        if (error.message == "no_permission" || error.message == "user_not_found") {
            UserRepository.deleteUsers(longArrayOf(userId))
        }
    }
}
