package de.weldetia.zennolin.users.data

import de.weldetia.zennolin.other.extensions.serverTimestamp
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.time_storage.TimeStorageRepository
import de.weldetia.zennolin.time_storage.TimeStorageType
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.model.user.IUserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Stores the own user from a loaded resource and records the server time of that store for the
 * MY_USER time storage.
 */
internal class UserInfoResourceHandler : suspend (Resource<out IUserInfo>) -> Unit {

    override suspend fun invoke(resource: Resource<out IUserInfo>) {
        // Without data neither the user is stored nor the time storage updated
        val userInfo = resource.data ?: return
        UserRepository.persistUserArray(userInfo)
        // Runs only after the user is persisted, so the time storage never marks data that was not
        // stored.
        // off the main thread, where the confirmation resource calls this and the database refuses it
        withContext(Dispatchers.IO) { TimeStorageRepository.insertStorage(TimeStorageType.MY_USER, serverTimestamp()) }
    }
}
