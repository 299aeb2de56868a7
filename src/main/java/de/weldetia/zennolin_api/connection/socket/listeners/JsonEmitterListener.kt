/*
 * Turns a raw socket event into a JSONObject callback, and events whose first argument is not a
 * JSONObject are logged and dropped.
 */
package de.weldetia.zennolin_api.connection.socket.listeners

import de.jalvirio.zennolin.stashlog.LogUtils
import io.socket.emitter.Emitter
import org.json.JSONObject

interface JsonEmitterListener : Emitter.Listener {

    fun onJsonObject(jsonObject: JSONObject)

    override fun call(vararg args: Any?) {
        // This is null for empty args or for any first argument that is not a JSONObject.
        val obj = args.firstOrNull() as? JSONObject
        if (obj == null) {
            LogUtils.w(this::class.simpleName, "Did not receive a json from socket event. Args were: %s", args.contentToString())
            return
        }
        onJsonObject(obj)
    }

}
