package de.weldetia.zennolin.users.data

import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.other.extensions.isNotNullOrEmpty
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.room.encrypted.lite.UserLite
import de.weldetia.zennolin.time_storage.TimeStorageType
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.params.user.UsersData

class UserLiteInfoResource(
    callSource: DataHolder.CallSource,
    private val ids: Set<Long>,
    private val full: Boolean,
    timeStorage: TimeStorageType
) : NetworkAndDBBoundResource_Room<Pair<Boolean, Long>, IUser, UserLite>(
    callSource, timeStorage, ids
) {

    /** We need to keep track of the users we fetched for a call,
     *  this is exactly the ones we were missing in time storage */
    private var cachedIds: Set<Long>? = null

    override suspend fun createCall(): Any? {
        val usersParams = UsersData(cachedIds ?: ids)
        if (full) {
            usersParams.requestAllFields()
        } else {
            usersParams.requestFields("id", "first_name", "last_name", "deleted", "image", "active", "online")
        }
        return UserInfosBuffer.fetchUsers(usersParams)
    }

    override suspend fun shouldFetch(
        timeStorageType: TimeStorageType,
        params: Any?
    ): Boolean {
        // Time storage is read only after the repository sync has finished.
        UserRepository.awaitSync()
        val missingIds = HashSet<Long>()
        ids.forEach {
            // Time storage is keyed by Pair(full, id). A valid lite entry covers both lite and
            // full requests. A valid full entry counts only for a full request whose lite entry
            // has expired.
            val isValid = timeStorageType.isValidSync(Pair(false, it))
            val isValidFull = when {
                isValid -> false
                full -> timeStorageType.isValidSync(Pair(true, it)).not()
                else -> true
            }
            // Despite its name, true here means the id must be fetched.
            if (isValidFull) missingIds.add(it)
        }
        this.cachedIds = missingIds
        return this.cachedIds.isNotNullOrEmpty()
    }

    override fun hasIdsToFetch(): Boolean = cachedIds?.isNotEmpty() == true

    override suspend fun loadFromDb(): List<UserLite> {
        return BaseRepository.db.userDao().getUserLitesByIdArray(*ids.toLongArray())
    }

    override suspend fun saveCallResult(item: List<IUser>) {
        // Delete the stored users that were requested but not returned by the server
        if (item.size != (cachedIds ?: ids).size){
            (cachedIds ?: ids).toMutableSet().apply {
                removeAll(item.map { it.id.toLong() }.toSet())
                UserRepository.deleteUsers(*toLongArray())
            }
        }
        UserRepository.persistUsers(item, true)
    }

    override fun updateTimeStorage() {
        ids.forEach {
            // Saved under the same Pair(full, id) key that shouldFetch checks.
            getTimeStorageType()?.putToTimeStorage(Pair(full, it))
        }
    }

    override fun loadFromCache(): MutableList<UserLite> {
        return UserRepository.getCachedUsers(ids).map { UserLite.fromUser(it) }.toMutableList()
    }

    override fun onCacheLoaded(resultType: List<UserLite>?) {
        // Records cache access for the users that loaded. A null result evicts these ids from the
        // cache.
        if (resultType != null) {
            UserRepository.putLitesAccess(resultType)
        } else {
            UserRepository.getCache().evict(ids)
        }
    }

}
