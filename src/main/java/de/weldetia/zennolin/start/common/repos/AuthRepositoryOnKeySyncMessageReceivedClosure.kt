package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.socket.SocketEvents
import de.weldetia.zennolin.start.login.common.dialogs.LoginDialogProvider
import de.weldetia.zennolin.start.login.models.AuthRequestCache
import de.weldetia.zennolin_api.model.auth.LoginMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

internal class AuthRepositoryOnKeySyncMessageReceivedClosure(
    private val event: SocketEvents.KeySyncMessageReceivedEvent
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val mutex = AuthRepository.keySyncMutex
        // The shared mutex serialises key sync messages, so two messages never read the cached
        // request concurrently.
        mutex.lock()
        try {
            // takes the currently cached auth request, which may lack a communication key
            val request = AuthRequestCache.getRequestFlow().first()
            val privateKey = request?.getCommunicationKey()
            // The null checks send a missing request or communication key to the login dialog
            // branch.
            if (request != null && privateKey != null) {
                when (request.getLoginMethod()) {
                    LoginMethod.QR_CODE -> QRAuthRequestRepository.onKeySyncMessage(
                        event.keySyncMessage,
                        privateKey
                    )

                    LoginMethod.DEVICE -> DeviceAuthRequestRepository.onKeySyncMessage(
                        event.keySyncMessage,
                        privateKey
                    )

                    else -> {}
                }
            } else {
                // Without a usable auth request we can't proceed: ask the user to login again.
                launchUi { LoginDialogProvider.showLoginDialog(App.context) }
            }
        } finally {
            // Unlocking in finally frees the mutex even when the wait is cancelled or a handler
            // throws.
            mutex.unlock()
        }
    }
}
