package de.weldetia.zennolin.users.data

import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.other.extensions.isNotNullOrEmpty
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundListResource_Room
import de.weldetia.zennolin.room.encrypted.lite.UserLite
import de.weldetia.zennolin.time_storage.TimeStorageType
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.params.user.UsersData
import de.weldetia.zennolin_api.response.ApiResponse
import kotlinx.coroutines.flow.Flow

class UserLiteInfoListResource(
    listenTo: Collection<UserLite>,
    callSource: DataHolder.CallSource,
    private val ids: Set<Long>,
    private val full: Boolean,
    timeStorage: TimeStorageType
) : NetworkAndDBBoundListResource_Room<UserLite, IUser>(
    listenTo, callSource, timeStorage, ids
) {

    /** We need to keep track of the users we fetched for a call,
     *  this is exactly the ones we were missing in time storage */
    private var cachedIds: Set<Long>? = null

    override fun convert(requestResult: IUser): UserLite = UserLite.fromUser(requestResult)

    override suspend fun saveCallResult(item: List<IUser>) {
        // Falls back to every requested id when shouldFetch has not run yet and cachedIds is still
        // null.
        val cachedIds = this.cachedIds ?: ids
        // Delete the stored users that were requested but not returned by the server
        if (currentResource.data?.getMergedDataView()?.isNotEmpty() == true) {
            cachedIds.toMutableSet().apply {
                // Ids requested but absent from the reply are deleted. For example, requesting {1,
                // 2, 3} with users 1 and 3 returned deletes user 2.
                removeAll(item.map { it.id.toLong() }.toSet())
                UserRepository.deleteUsers(*toLongArray())
            }
        }
        UserRepository.persistUsers(item)
    }


    override suspend fun fetchFromApi(): ApiResponse<List<IUser>> {
        val usersParams = if (full) {
            UsersData(cachedIds ?: ids, null)
        } else {
            // The lite field set; full requests ask for every field instead.
            UsersData(cachedIds ?: ids, listOf("id", "first_name", "last_name", "deleted", "image", "active", "online"))
        }
        return UserInfosBuffer.fetchUsers(usersParams)
    }

    override suspend fun isCacheValid(
        timeStorageType: TimeStorageType, params: Any?
    ): Boolean {
        // Only ids whose time storage entry has expired are requested, so fetchFromApi sends just
        // those and an empty set skips the network.
        val missingIds = HashSet<Long>()
        ids.forEach {
            if (!timeStorageType.isValidSync(it)) missingIds.add(it)
        }
        cachedIds = missingIds
        return !cachedIds.isNotNullOrEmpty()
    }

    override suspend fun loadFromDb(): Flow<List<UserLite>?> {
        return BaseRepository.db.userDao().getUserLitesByIdArray(*ids.toLongArray())
    }

    override fun updateTimeStorage() {
        // Only the ids that were fetched are marked fresh; ids still valid keep their stored time.
        (cachedIds ?: ids).forEach {
            timeStorageType?.putToTimeStorage(it)
        }
    }

    fun hasIdsToFetch(): Boolean = cachedIds?.isNotEmpty() == true
}
