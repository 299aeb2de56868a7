/*
 * Posts a device ID and its encrypted private key on Socket.eventBus as one KeySyncPayload event.
 */
package de.weldetia.zennolin.socket

internal object KeySyncPayloadEmitter : (String, String) -> Unit {
    override fun invoke(deviceID: String, encryptedPrivateKey: String) {
        Socket.eventBus.post(SocketEvents.KeySyncPayload(deviceID, encryptedPrivateKey))
    }
}
