/*
 * Persists the user carried by a successful resource through UserRepository. A failed resource or
 * one with null data is ignored.
 */
package de.weldetia.zennolin.settings

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.users.data.UserRepository
import de.weldetia.zennolin_api.model.user.IUser

internal class AccountRepositoryRefreshUserOnSuccess : suspend (Resource<out IUser>) -> Unit {
    override suspend fun invoke(it: Resource<out IUser>) {
        if ((it.isSuccess()) && it.data != null) {
            // The single user is wrapped in an array so it can be spread into the vararg
            // persistUserArray.
            val userArray = arrayOf(it.data as IUser)
            UserRepository.persistUserArray(*userArray)
        }
    }
}
