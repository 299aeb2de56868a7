/*
 * Writes an EncryptedJsonObject back into a ServerJsonObject under the ciphertext and iv keys,
 * which is the inverse of its JSON-reading constructor.
 */
package de.weldetia.zennolin_api.model.voip

import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.jalvirio.zennolin.stashlog.LogUtils
import org.json.JSONException

internal fun EncryptedJsonObject.toServerJsonObject(): ServerJsonObject {
    val result = ServerJsonObject()
    try {
        result.put(ciphertextKey, cipherText)
        result.put(ivKey, iv)
    } catch (ex: JSONException) {
        LogUtils.e(
            RTCSignal.TAG,
            "Failed to convert EncryptedJsonObject data to json",
            ex
        )
    }
    return result
}
