/*
 * Handles a UsersChanged event by persisting its model through UserRepository.persistUsers,
 * ignoring the coroutine scope it is given.
 */
package de.weldetia.zennolin.users.data

import de.weldetia.zennolin_api.model.socket.object_changed.UsersChanged
import kotlinx.coroutines.CoroutineScope

internal class UsersChangedHandler(private val changed: UsersChanged) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        UserRepository.persistUsers(changed.model)
    }
}
