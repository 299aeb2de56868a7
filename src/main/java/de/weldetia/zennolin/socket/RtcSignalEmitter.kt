/*
 * Wraps an RTCSignal in an RTCSignalEvent, a type kept outside SocketEvents, and posts it on
 * Socket.eventBus.
 */
package de.weldetia.zennolin.socket

import de.weldetia.zennolin.voip.signaling.incoming.RTCSignalEvent
import de.weldetia.zennolin_api.model.voip.RTCSignal

internal object RtcSignalEmitter : (RTCSignal) -> Unit {
    override fun invoke(signal: RTCSignal) {
        Socket.eventBus.post(RTCSignalEvent(signal))
    }
}
