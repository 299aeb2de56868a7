package de.weldetia.zennolin_api.connection.socket

import de.weldetia.zennolin_api.connection.socket.listeners.JsonEmitterListener
import org.json.JSONObject

/**
 * An implementation of the `JsonEmitterListener` interface used
 * for handling JSON responses from the server.
 *
 * The class accepts a lambda function that receives the [JSONObject].
 * The callback is invoked with the value passed through the `onJsonObject` interface method.
 *
 * @constructor Creates a new listener for handling JSON responses.
 * @param callback The lambda function to be called upon receiving a [JSONObject].
 */
internal class SocketConnJsonListenerOfClosure internal constructor(private val callback: ((JSONObject) -> Unit)) :
    JsonEmitterListener {
    /**
     * Runs the callback on whatever thread the emitter delivers on; no switching happens here.
     */
    override fun onJsonObject(jsonObject: JSONObject) {
        // Exceptions thrown by the callback propagate to the emitter.
        callback(jsonObject)
    }
}
