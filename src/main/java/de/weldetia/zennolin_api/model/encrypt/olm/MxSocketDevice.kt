/*
 * Describes a device tied to a numeric server user and an MxUserIdentifier, with optional device
 * keys and a signature. It can be built by kotlinx serialization under the snake_case names. The
 * ServerJsonObject constructor reads the same keys and decodes the user identifier and device keys
 * from nested JSON strings.
 */
package de.weldetia.zennolin_api.model.encrypt.olm

import de.weldetia.zennolin_api.customs.Serializers
import de.weldetia.zennolin_api.customs.ServerJsonObject
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.json.JSONException

@Serializable
data class MxSocketDevice(
    @SerialName("user_id")
    val userID: Long,
    @SerialName("device_id")
    val deviceID: String,
    @SerialName("mx_device_id")
    val mcDeviceID: String,
    @SerialName("mx_user_id")
    val mxUserId: MxUserIdentifier,
    @SerialName("mx_device_key")
    val deviceKeys: OlmDeviceKeys? = null,
    val signature: String? = null,
) {
    /**
     * Declared to throw JSONException from the ServerJsonObject reads. Both nested values are
     * parsed with a decoder that ignores unknown keys.
     */
    @Throws(JSONException::class)
    constructor(jsonObject: ServerJsonObject) : this(
        userID = jsonObject.getLong("user_id"),
        deviceID = jsonObject.getString("device_id"),
        mcDeviceID = jsonObject.getString("mx_device_id"),
        mxUserId =
            Serializers.ignoreUnknownJson.decodeFromString(
                MxUserIdentifier.serializer(),
                jsonObject.optString("mx_user_id"),
            ),
        deviceKeys =
            jsonObject
                .optString("mx_device_key", null)
                ?.let {
                    // Runs only when optString returns text for mx_device_key. Otherwise
                    // deviceKeys stays null, just as when kotlinx serialization finds the key
                    // missing.
                    Serializers.ignoreUnknownJson.decodeFromString(OlmDeviceKeys.serializer(), it)
                },
        signature = jsonObject.optString("signature", null),
    )
}
