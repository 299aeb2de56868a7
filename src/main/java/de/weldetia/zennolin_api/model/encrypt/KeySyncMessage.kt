package de.weldetia.zennolin_api.model.encrypt

import de.weldetia.zennolin_api.customs.ServerJsonObject
import org.json.JSONObject

/**
 * A [KeyObject] on its way from the device that approved a sign-in to the device that signed in,
 * sent over the push socket.
 *
 * @property receiverDeviceID the device that signed in.
 * @property senderDeviceID the device that approved the sign-in.
 * @property cipher the cipher the payload is encrypted with.
 * @property payload the encrypted key object (base64).
 * @property signature proves that the sender holds the decrypted communication key.
 */
data class KeySyncMessage(
    val receiverDeviceID: String,
    val senderDeviceID: String,
    val cipher: String,
    val payload: String,
    val signature: String
) {
    constructor(json: ServerJsonObject) : this(
        json.optString("receiver_device_id"),
        json.optString("sender_device_id"),
        json.optString("cipher"),
        json.optString("payload"),
        json.optString("signature")
    )

    fun toJson(): JSONObject = JSONObject()
        .put("receiver_device_id", receiverDeviceID)
        .put("sender_device_id", senderDeviceID)
        .put("cipher", cipher)
        .put("payload", payload)
        .put("signature", signature)
}
