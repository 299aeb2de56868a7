package de.weldetia.zennolin.users.data

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.user.IUser

/**
 * Returns early if the resource holds no list, otherwise persists its users.
 */
internal class ResourceUsersSaver : suspend (Resource<out List<IUser>>) -> Unit {
    override suspend fun invoke(resource: Resource<out List<IUser>>) {
        // A resource without data, as on error or an empty response, saves nothing; an empty list
        // still reaches persistUserArray.
        val users = resource.data?.toTypedArray() ?: return
        UserRepository.persistUserArray(*users)
    }
}
