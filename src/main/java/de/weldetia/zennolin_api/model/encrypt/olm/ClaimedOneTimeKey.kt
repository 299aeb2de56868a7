package de.weldetia.zennolin_api.model.encrypt.olm

import de.weldetia.zennolin_api.response.RequestBodyFieldName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * One-time keys claimed for a user
 *
 * @param userId The zennolin user id of the user
 * @param mxUserID The user id of the user in the matrix protocol
 * @param oneTimeKeys One-time keys for creating Olm sessions.
 */
@Serializable
@RequestBodyFieldName(names = ["onetime_keys"])
data class ClaimedOneTimeKey(
    @SerialName("user_id")
    val userId: Long,
    @SerialName("mx_user_id")
    @Serializable(with = MxUserIdentifier.MxUserIdentifierAsStringSerializer::class)
    val mxUserID: MxUserIdentifier? = null,
    @SerialName("onetime_keys")
    @JsonNames("one_time_keys")
    val oneTimeKeys: List<OneTimeKeyInfo>?
) {
    /**
     * One entry per device of the user: the matrix device id paired with the signed Olm one-time
     * key object claimed for that device.
     */
    @Serializable
    data class OneTimeKeyInfo(
        @SerialName("mx_device_id")
        val mxDeviceId: String,
        @SerialName("signed_olm_key_object")
        val signedOlmKeyObject: OlmOneTimeKeys
    )

    /**
     * Declared empty so extension functions can be attached to the companion from elsewhere.
     */
    companion object
}
