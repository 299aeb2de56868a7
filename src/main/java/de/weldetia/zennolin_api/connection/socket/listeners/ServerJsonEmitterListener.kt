/*
 * Hands implementers each socket event as a ServerJsonObject, and events whose content fails to
 * parse are logged and dropped.
 */
package de.weldetia.zennolin_api.connection.socket.listeners

import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.jalvirio.zennolin.stashlog.LogUtils
import io.socket.emitter.Emitter
import org.json.JSONException

interface ServerJsonEmitterListener : Emitter.Listener {

    fun onServerJsonObject(jsonObject: ServerJsonObject)

    override fun call(vararg args: Any?) {
        try {
            // toString turns a JSONObject argument into text, which is then parsed again.
            onServerJsonObject(ServerJsonObject(args[0].toString()))
        } catch (je: JSONException) {
            LogUtils.i(this::class.simpleName, "json error", je)
        }
    }

}
