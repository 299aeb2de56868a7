/*
 * Handles a check result: on success it clears AuthRequestCache through launchIO, and any resource
 * that is not a success changes nothing.
 */
package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.start.login.models.AuthRequestCache

internal class ResourceCheckHandler : suspend (Resource<Boolean>) -> Unit {
    override suspend fun invoke(resource: Resource<Boolean>) {
        if (resource.isSuccess()) {
            launchIO {
                AuthRequestCache.clearAll()
            }
        }
    }
}
