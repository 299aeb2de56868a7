/*
 * Handles a UserChanged event by persisting its model through UserRepository.persistUserArray; the
 * coroutine scope passed in is not used.
 */
package de.weldetia.zennolin.users.data

import de.weldetia.zennolin_api.model.socket.object_changed.UserChanged
import de.weldetia.zennolin_api.model.user.IUser
import kotlinx.coroutines.CoroutineScope

internal class UserChangedHandler(private val changed: UserChanged) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        UserRepository.persistUserArray(changed.model)
    }
}
