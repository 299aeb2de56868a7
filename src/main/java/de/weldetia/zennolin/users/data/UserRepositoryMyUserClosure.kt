/*
 * Supplies the current user's callbacks to a resource bound to both network and database. The base
 * class decides when to call them: an API fetch, a database load and the saving of fetched
 * results.
 */
package de.weldetia.zennolin.users.data

import de.weldetia.zennolin.other.extensions.myUserId
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.repository_room.config.BoundResourceItemConfig
import de.weldetia.zennolin.repository_room.service.UserService
import de.weldetia.zennolin.users.db.User_Room
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.model.user.IUserInfo
import de.weldetia.zennolin_api.response.ApiResponse
import kotlinx.coroutines.flow.Flow

class UserRepositoryMyUserClosure internal constructor(user: BoundResourceItemConfig.MyUser) :
    NetworkAndDBBoundResource_Room<IUser, IUserInfo>(user) {

    // region My User Loader Callbacks
    override suspend fun fetchFromApi(): ApiResponse<IUserInfo> {
        return UserService.getMyUser()
    }

    override suspend fun loadFromDb(): Flow<User_Room?> {
        // myUserId() is read on each load, so the flow follows whoever is signed in at that
        // moment.
        return UserRepository.getUser(myUserId())
    }

    override suspend fun saveCallResult(item: IUserInfo) {
        // The single fetched user info goes through the array-based persist path as a one-element
        // vararg.
        UserRepository.persistUserArray(item)
    }
    // endregion
}
