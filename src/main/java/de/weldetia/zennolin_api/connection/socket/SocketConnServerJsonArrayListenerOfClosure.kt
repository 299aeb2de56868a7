/*
 * Adapts a closure to ServerJsonArrayEmitterListener: each array given to onServerJsonArray goes
 * unchanged to the callback, as SocketConn uses for message_changed.
 */
package de.weldetia.zennolin_api.connection.socket

import de.weldetia.zennolin_api.connection.socket.listeners.ServerJsonArrayEmitterListener
import de.weldetia.zennolin_api.customs.ServerJsonArray

/**
 * Forwards received [ServerJsonArray]s to the given callback.
 */
internal class SocketConnServerJsonArrayListenerOfClosure internal constructor(private val callback: ((ServerJsonArray) -> Unit)) :
    ServerJsonArrayEmitterListener {

    override fun onServerJsonArray(array: ServerJsonArray) {
        callback(array)
    }
}
