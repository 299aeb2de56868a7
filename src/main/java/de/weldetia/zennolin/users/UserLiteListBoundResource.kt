/*
 * Loads a batch of users as UserLite rows in one DAO query and refreshes them with one UserService
 * call. Cache freshness is tracked per id in the time storage, so a single stale id makes the
 * whole list refetch. Saving also deletes requested ids the server left out.
 */
package de.weldetia.zennolin.users

import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.repository_room.service.UserService
import de.weldetia.zennolin.room.encrypted.lite.UserLite
import de.weldetia.zennolin.time_storage.TimeStorageType
import de.weldetia.zennolin_api.model.user.User
import de.weldetia.zennolin_api.params.user.UsersData

class UserLiteListBoundResource(private val userIds: List<Long>,
                                source: DataHolder.CallSource,
                                timeStorageType: TimeStorageType?) : NetworkAndDBBoundResource_Room<List<UserLite>, List<User>>(source, timeStorageType, userIds) {

    override suspend fun fetchFromApi() = UserService.getUsers(UsersData(userIds.toLongArray()))

    /**
     * Returns false at the first id whose stamp has expired; an empty id list counts as valid.
     */
    override suspend fun isCacheValid(timeStorageType: TimeStorageType, params: Any?): Boolean {
        userIds.forEach { id ->
            if (!timeStorageType.isValidSync(id)) return false
        }
        return true
    }

    override suspend fun loadFromDb() = BaseRepository.db.userDao().getUserLitesByIdArray(*userIds.toLongArray())

    override fun updateTimeStorage() {
        userIds.forEach {
            // With no time storage type the safe call skips every id, so nothing is stamped.
            timeStorageType?.putToTimeStorage(it)
        }
    }

    override suspend fun saveCallResult(item: List<User>) {
        // delete Users, which were not returned
        if (item.size != userIds.size) {
            val deleteIds = userIds.toMutableList()
            deleteIds.removeAll(item.map { it.id })
            UserRepository.deleteUsers(deleteIds.toLongArray())
        }
        // Runs after the deletion, so returned users are written whether or not any ids were
        // removed.
        UserRepository.insertOrUpdateUsers(item)
    }
}
