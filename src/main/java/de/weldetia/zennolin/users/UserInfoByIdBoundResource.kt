/*
 * Loads one user's full info by id by pairing a cached database row with a fresh server fetch
 * through the shared network-and-database bound resource. The cached side reads the user DAO and
 * maps each row to User_Room; the network side asks UserService for the same id and stores what it
 * returns through UserRepository. An empty response, or a "no_permission" or "user_not_found"
 * error, deletes the cached user so stale data is not served again.
 */
package de.weldetia.zennolin.users

import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.repository_room.service.UserService
import de.weldetia.zennolin.room.encrypted.entities.User_Room
import de.weldetia.zennolin.time_storage.TimeStorageType
import de.weldetia.zennolin_api.model.auth.UserInfo
import de.weldetia.zennolin_api.model.account.Status
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.model.user.IUserInfo
import kotlinx.coroutines.flow.map
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.params.user.UserData

class UserInfoByIdBoundResource(private val userId: Long,
                                source: DataHolder.CallSource,
                                timeStorageType: TimeStorageType?) : NetworkAndDBBoundResource_Room<User_Room, IUserInfo>(source, timeStorageType, userId) {

    override suspend fun saveCallResult(item: IUserInfo) {
        // The cast assumes the service hands back a UserInfo; any other IUserInfo implementation
        // throws ClassCastException here.
        UserRepository.insertOrUpdateUser(item as UserInfo)
    }

    override suspend fun fetchFromApi() = UserService.getUserInstance(UserData(userId))

    /**
     * The nullable map keeps an absent row as null instead of failing, so a missing user reaches
     * the base class as "no cached data".
     */
    override suspend fun loadFromDb() = BaseRepository.db.userDao().getUser(userId).map { it?.toRoomUser() }

    override suspend fun onEmptyResponse(cachedData: User_Room?) {
        UserRepository.deleteUsers(longArrayOf(userId))
    }

    override suspend fun onFetchError(cachedData: User_Room?, error: Error) {
        super.onFetchError(cachedData, error)
        // Only these two messages mean the user is gone for this account; any other error keeps
        // the cached row, after the base handling above has run.
        if (error.message == "no_permission" || error.message == "user_not_found") {
            UserRepository.deleteUsers(longArrayOf(userId))
        }
    }

    /** The stored user in the row form this resource hands on. */
    private fun IUser.toRoomUser() = User_Room(
        userId, firstName, lastName, if (online < 0) null else online == (1).toByte(), status,
        userStatus?.let { Status(it) }, isUserStatusKnown, active, deleted, timeJoined,
        manager == (1).toByte(), image, allowsVoipCalls
    )
}
