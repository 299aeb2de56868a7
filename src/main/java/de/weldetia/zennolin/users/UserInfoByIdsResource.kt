/*
 * Supplies the database and API hooks for a bound resource over a batch of user ids, reading lite
 * users from the local database and fetching full users through the user service. The cache counts
 * as valid only while every id has a valid time-storage entry. After a fetch, users missing from
 * the response are deleted locally before the rest are stored.
 */
package de.weldetia.zennolin.users

import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.repository_room.service.UserService
import de.weldetia.zennolin.room.encrypted.lite.UserLite
import de.weldetia.zennolin.time_storage.TimeStorageType
import de.weldetia.zennolin_api.model.user.User
import de.weldetia.zennolin_api.params.user.UsersData
import kotlinx.coroutines.flow.Flow

class UserInfoByIdsResource : NetworkAndDBBoundResource_Room<List<UserLite>, List<User>>() {

    /**
     * Must be assigned before any override runs, or reading it throws.
     */
    lateinit var ids: List<Long>

    override suspend fun fetchFromApi() = UserService.getUsers(UsersData(ids.toLongArray()))

    override suspend fun loadFromDb(): Flow<List<UserLite>> = BaseRepository.db.userDao().getUserLitesByIdArray(*ids.toLongArray())

    override suspend fun isCacheValid(timeStorageType: TimeStorageType, params: Any?): Boolean {
        // Returns false at the first stale id; an empty id list counts as valid.
        ids.forEach { id -> if (!timeStorageType.isValidSync(id)) return false }
        return true
    }

    override fun updateTimeStorage() {
        ids.forEach {  id -> timeStorageType?.putToTimeStorage(id) }
    }

    override suspend fun saveCallResult(item: List<User>) {
        // Users that were requested but not returned are removed locally.
        if (item.size != ids.size) {
            // For ids [1, 2, 3] with users 1 and 3 returned, [2] is deleted.
            val idsToDelete = ids.toMutableList().apply { removeAll(item.map { it.id }) }
            UserRepository.deleteUsers(idsToDelete.toLongArray())
        }
        UserRepository.insertOrUpdateUsers(item)
    }
}
