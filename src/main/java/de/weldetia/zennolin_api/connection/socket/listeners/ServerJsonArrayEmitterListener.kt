/*
 * Hands implementers each socket event as a ServerJsonArray, and events that fail to parse are
 * logged and dropped.
 */
package de.weldetia.zennolin_api.connection.socket.listeners

import de.weldetia.zennolin_api.customs.ServerJsonArray
import de.jalvirio.zennolin.stashlog.LogUtils
import io.socket.emitter.Emitter
import org.json.JSONException

interface ServerJsonArrayEmitterListener : Emitter.Listener {

    fun onServerJsonArray(array: ServerJsonArray)

    override fun call(vararg args: Any?) {
        try {
            // The first argument is converted through its string form, whatever its type.
            onServerJsonArray(ServerJsonArray(args[0].toString()))
        } catch (je: JSONException) {
            LogUtils.i(this::class.simpleName, "json error", je)
        }
    }

}
