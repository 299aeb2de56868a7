/*
 * Builds the JSON object of three credentials taken from APIConfig.
 */
package de.weldetia.zennolin_api.model.socket

import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.jalvirio.zennolin.stashlog.LogUtils

import org.json.JSONException

/**
 * Defaults are read from APIConfig each time an instance is created without arguments, so they
 * reflect the config at that moment.
 */
data class SocketRegisterData(
        private val socketID: String = APIConfig.getPushKey(),
        private val deviceID: String = APIConfig.getRefreshToken(),
        private val clientID: String = APIConfig.getAuthToken()
) {

    fun toJson(): ServerJsonObject {
        val json = ServerJsonObject()
        // A JSONException during put is logged, and the partly filled object is still returned.
        try {
            json.put("hidden_id", socketID)
            json.put("device_id", deviceID)
            json.put("client_key", clientID)
        } catch (e: JSONException) {
            LogUtils.i(ServerJsonObject::class.simpleName, "toJson()", e)
        }

        return json

    }
}
