/*
 * Handles an Olm device-to-device socket event as a suspend function object, forwarding the
 * event's message to the D2D repository's root message handler.
 */
package de.weldetia.zennolin.encryption.repository

import de.weldetia.zennolin.socket.SocketEvents
import kotlinx.coroutines.CoroutineScope

internal class HandleOlmD2DMessage(val event: SocketEvents.OlmDeviceToDeviceMessageEvent) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        event.let {
            D2DRepository.handleRootMessage(it.message)
        }
    }
}
