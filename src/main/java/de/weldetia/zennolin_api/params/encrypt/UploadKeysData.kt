/*
 * Holds the parameters for uploading either device keys or one-time keys, and adds them to the
 * POST parameter map started by ConnectionData. The key bundle is serialized into a pretty-printed
 * JSON string under "keys", and the optional fingerprint signature goes through putNullable.
 */
package de.weldetia.zennolin_api.params.encrypt

import com.squareup.moshi.JsonClass

import de.weldetia.zennolin_api.customs.Serializers
import de.weldetia.zennolin_api.model.encrypt.olm.OlmUploadKeys
import de.weldetia.zennolin_api.model.encrypt.olm.OlmUploadKeysSerializer
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

@JsonClass(generateAdapter = true)
data class UploadKeysData(
    val type: Type,
    val mxDeviceId: String,
    val keys: OlmUploadKeys,
    val fingerprintKeySignature: String? = null
) :
    ConnectionData() {

    override fun getPostParamsMapBuilder(): ParamsMapBuilder = super.getPostParamsMapBuilder()
            .putString("type", type.value)
            .putString("mx_device_id", mxDeviceId)
            .putSerializedWithJson("keys", Serializers.prettyJson, OlmUploadKeysSerializer, keys).putNullable("fingerprint_key_signature", fingerprintKeySignature)

    /**
     * Each value is the exact string sent as the "type" POST parameter.
     */
    enum class Type(val value: String) {
        ONE_TIME_KEYS("onetime"),
        DEVICE_KEYS("device")
    }

}
