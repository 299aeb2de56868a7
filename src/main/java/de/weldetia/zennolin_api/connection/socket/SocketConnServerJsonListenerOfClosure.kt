package de.weldetia.zennolin_api.connection.socket

import de.weldetia.zennolin_api.connection.socket.listeners.ServerJsonEmitterListener
import de.weldetia.zennolin_api.customs.ServerJsonObject

/**
 * An implementation of the `ServerJsonEmitterListener` interface used
 * for handling JSON responses from the server.
 *
 * The class accepts a lambda function that receives the [ServerJsonObject].
 * The callback is invoked with the value passed through the `onServerJsonObject` interface method.
 *
 * @constructor Creates a new listener for handling JSON responses.
 * @param callback The lambda function to be called upon receiving a [ServerJsonObject].
 */
internal class SocketConnServerJsonListenerOfClosure internal constructor(private val callback: ((ServerJsonObject) -> Unit)) :
    ServerJsonEmitterListener {
    /**
     * Adapts a lambda to the listener interface; the object is passed through unchanged on the
     * emitter's thread.
     */
    override fun onServerJsonObject(jsonObject: ServerJsonObject) {
        // Any exception from the callback reaches the emitter.
        callback(jsonObject)
    }
}
