/*
 * Loads the visible attributes of one user from Room and refreshes them from the API. A response
 * replaces the user's stored attributes and keeps only those the API still returns. An empty
 * response or a no_permission error clears all of them.
 */
package de.weldetia.zennolin.users.data

import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.other.extensions.isValidId
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.time_storage.TimeStorageType
import de.weldetia.zennolin.users.db.UserAttribute_Room
import de.weldetia.zennolin.users.db.UserAttribute_Room.Companion.fromUserAttribute
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.connection.fetchUserAttributes
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.user.UserAttribute
import de.weldetia.zennolin_api.params.user.UserData
import de.weldetia.zennolin_api.response.ApiResponse
import kotlinx.coroutines.flow.Flow

class UserRepositoryGetUserAttributesClosure(
    callSource: DataHolder.CallSource,
    private val userId: Long,
    timeStorageType: TimeStorageType
) : NetworkAndDBBoundResource_Room<List<UserAttribute_Room>, List<UserAttribute>>(callSource, timeStorageType, userId) {

    override suspend fun shouldFetch(data: List<UserAttribute_Room>?): Boolean {
        // Fetching needs a valid userId in addition to the base policy's decision.
        return userId.isValidId() && super.shouldFetch(data)
    }

    override suspend fun loadFromDb(): Flow<List<UserAttribute_Room>?> {
        return BaseRepository.db.userAttributeDao().getVisibleUserAttributes(userId)
    }

    override suspend fun fetchFromApi(): ApiResponse<List<UserAttribute>> {
        return ConnectionUtils.getInstance().userConn.fetchUserAttributes(UserData(userId))
    }

    override suspend fun saveCallResult(item: List<UserAttribute>) {
        // Before inserting, this deletes the user's stored attributes whose companyUserAttributeID
        // is not in the response, so attributes dropped on the server vanish locally. With stored
        // ids {4,5,6} and a response of {4,6}, attribute 5 is removed and 4 and 6 are written
        // again.
        BaseRepository.db.userAttributeDao().deleteUserAttributesExcept(
            userId,
            item.map { it.companyUserAttributeID })
        BaseRepository.db.userAttributeDao().insertCollection(
            item.map { it.fromUserAttribute() }
        )
    }

    override suspend fun onEmptyResponse(cachedData: List<UserAttribute_Room>?) {
        BaseRepository.db.userAttributeDao().deleteUserAttributes(userId)
    }

    override suspend fun onFetchError(cachedData: List<UserAttribute_Room>?, error: Error) {
        // super.onFetchError is not called here, and any other message leaves the stored
        // attributes as they are.
        when (error.message) {
            "no_permission" -> BaseRepository.db.userAttributeDao().deleteUserAttributes(userId)
        }
    }
}
