/*
 * Posts a device ID and timestamp on Socket.eventBus as a KeySyncAbort event.
 */
package de.weldetia.zennolin.socket

internal object KeySyncAbortEmitter : (String, Long) -> Unit {
    override fun invoke(deviceID: String, timestamp: Long) {
        Socket.eventBus.post(SocketEvents.KeySyncAbort(deviceID, timestamp))
    }
}
