/*
 * Posts an unblocked-user event on the repository bus once an unblock call returns true.
 */
package de.weldetia.zennolin.users.data

import de.weldetia.zennolin.coroutines.awaitData
import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.repository.Resource

class UserUnblockedHandler(
    private val userId: Long,
) : suspend (Resource<Boolean>) -> Unit {
    override suspend operator fun invoke(res: Resource<Boolean>) {
        if (!res.data.isTrue()) return
        // The user lookup is awaited before posting, so the event carries both the fetched user
        // and the raw ID.
        UserRepository.eventBus.post(
            UserRepository.UserUnblockedEvent(
                UserRepository.getUserInfoById(userId).awaitData(),
                userId
            )
        )
    }
}
