/*
 * Turns each key-sync request from the socket into a KeySyncRequest event on Socket's event bus.
 * The device id, IP, location, request time and final string argument pass through unchanged and
 * in the same order.
 */
package de.weldetia.zennolin.socket

import de.weldetia.zennolin_api.model.socket.KeySyncRequestLocation

internal object KeySyncRequestHandler :
    (String, String, KeySyncRequestLocation, Long, String) -> Unit {
    override fun invoke(
        deviceID: String,
        ip: String,
        location: KeySyncRequestLocation,
        requested_at: Long,
        worm: String,
    ) {
        Socket.eventBus.post(
            SocketEvents.KeySyncRequest(
                deviceID,
                ip,
                location,
                requested_at,
                worm
            )
        )
    }
}
