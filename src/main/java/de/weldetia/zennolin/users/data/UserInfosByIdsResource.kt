/*
 * Loads several users by id from cache, database and API, and fetches only the ids whose
 * time-storage entry is no longer valid. shouldFetch collects those ids into missingIds, which
 * fetchFromApi and saveCallResult then read. shouldFetch must therefore run before them to narrow
 * the request; while missingIds is still null, all ids are used. Users the API leaves out are
 * deleted from the database and removed from the cache.
 */
package de.weldetia.zennolin.users.data

import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.extensions.getIdSet
import de.weldetia.zennolin.other.extensions.isNotEmptySet
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.time_storage.TimeStorageType
import de.weldetia.zennolin.users.db.User_Room
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.params.user.UsersData
import de.weldetia.zennolin_api.response.ApiResponse
import kotlinx.coroutines.flow.Flow

class UserInfosByIdsResource(
    callSource: DataHolder.CallSource,
    private val ids: Set<Long>,
    timeStorageType: TimeStorageType
) : NetworkAndDBBoundResource_Room<List<IUser>, List<IUser>>(callSource, timeStorageType, ids) {

    private var missingIds: Set<Long>? = null

    /**
     * awaitPendingRequests runs first, before the time-storage check. The result is kept in missingIds for
     * shouldFetch, fetchFromApi and saveCallResult.
     */
    private suspend fun hasMissingIds(timeStorageType: TimeStorageType, params: Any?): Boolean {
        UserRepository.awaitPendingRequests()
        // For ids {1,2,3} where only 2 is still valid, missingIds becomes {1,3}.
        this.missingIds = ids.filterNot { timeStorageType.isValidSync(it) }.toHashSet()
        return missingIds.isNotEmptySet()
    }

    override fun loadCachedData(): List<IUser>? {
        return UserRepository.cache.getAll(ids)
    }

    override suspend fun loadFromDb(): Flow<List<User_Room>?> {
        return UserRepository.getUserRoomsByIds(ids)
    }

    override suspend fun shouldFetch(data: List<IUser>?): Boolean {
        // Without a time-storage type every call fetches; with one, a fetch happens only if some
        // id is stale.
        return timeStorageType?.let { hasMissingIds(it, ids) } ?: true
    }

    override suspend fun fetchFromApi(): ApiResponse<List<IUser>> {
        return UserInfosBuffer.fetchUsers(UsersData((missingIds ?: ids).toLongArray()))
    }

    override suspend fun saveCallResult(item: List<IUser>) {
        val missingIds = (missingIds ?: ids)
        // Ids that were requested but are absent from the response are deleted: asking for {1,2,3}
        // and receiving users 1 and 3 deletes user 2. The check compares sizes only.
        if (item.size != missingIds.size) {
            val removeIds = missingIds.minus(item.map { it.id }.toHashSet())
            UserRepository.deleteUsers(*removeIds.toLongArray())
        }
        UserRepository.persistUsers(item)
    }

    override fun updateTimeStorage() {
        // Every id is stamped, not just those in missingIds.
        for (id in ids) {
            timeStorageType?.putToTimeStorage(id)
        }
    }

    override fun cacheResult(resultType: List<IUser>) {
        when (resultType) {
            null -> UserRepository.cache.removeAll(ids)
            else -> {
                if (resultType.size != ids.size) {
                    // Ids missing from the result leave the cache, so asking for {1,2,3} and
                    // getting 1 and 3 evicts 2 before 1 and 3 are stored.
                    UserRepository.cache.removeAll(ids.minus(resultType.map { it.id }.toSet()))
                }
                UserRepository.cache.putAll(resultType.associateBy { it.id })
            }
        }
    }
}
