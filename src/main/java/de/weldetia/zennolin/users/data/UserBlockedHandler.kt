/*
 * Reacts to a block call's result by posting the blocking event on the repository's event bus,
 * only when the response data is true.
 */
package de.weldetia.zennolin.users.data

import de.weldetia.zennolin.coroutines.awaitData
import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.users.data.UserRepository.BaseUserBlockingEvent

class UserBlockedHandler(
    private val resource: BaseUserBlockingEvent,
) : suspend (Resource<Boolean>) -> Unit {
    override suspend operator fun invoke(res: Resource<Boolean>) {
        if (!res.data.isTrue()) return
        // A missing user is filled in by awaiting the lookup by ID, so subscribers receive the
        // event with its user set.
        if (resource.user == null) {
            resource.user = UserRepository.getUserInfoById(resource.userID).awaitData()
        }
        UserRepository.eventBus.post(resource)
    }
}
