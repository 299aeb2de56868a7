/*
 * Handles a failed content load by logging the resource's API error and then decrementing the
 * shared MessageRepository.loadingCount, so each extra call for the same resource lowers the
 * counter again.
 */
package de.zennolin.messenger.messages.repository

import de.weldetia.zennolin.extensions.logApiError
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.model.user.IUser

internal class LogResourceError : suspend (Resource<Pair<List<Message>, List<IUser>>>) -> Unit {
    override suspend operator fun invoke(resource: Resource<Pair<List<Message>, List<IUser>>>) {
        resource.error.logApiError()
        MessageRepository.loadingCount--
    }
}
