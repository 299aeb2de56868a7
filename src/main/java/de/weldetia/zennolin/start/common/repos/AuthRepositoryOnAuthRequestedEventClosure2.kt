/*
 * Handles an auth-requested socket event inside a coroutine, branching on the event's login
 * method.
 */
package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin.socket.SocketEvents
import de.weldetia.zennolin_api.model.auth.LoginMethod
import de.jalvirio.zennolin.stashlog.logWarning
import kotlinx.coroutines.CoroutineScope

internal class AuthRepositoryOnAuthRequestedEventClosure2(
    private val event: SocketEvents.AuthRequestedEvent,
    private val authSecret: String,
    private val username: String,
    private val repository: AuthRepository
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only DEVICE is acted on: the secret and username go to the device auth request
        // repository. Every other method just logs a warning with the repository as its source.
        when (event.loginMethod) {
            LoginMethod.DEVICE -> DeviceAuthRequestRepository.handleAuthRequested(
                authSecret,
                username
            )

            else -> logWarning(repository, "auth request of type ${event.loginMethod} not supported")
        }
    }
}
