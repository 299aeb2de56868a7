/*
 * Models a serialized device query result: devices that each link a numeric user ID to an Mx user
 * identifier and device ID strings, plus a list of invalid numbers.
 */
package de.weldetia.zennolin_api.model.encrypt

import de.weldetia.zennolin_api.model.encrypt.olm.MxUserIdentifier
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class QueryDeviceResult(
    val devices: List<Device>,
    val invalid: List<Long>
) {
    /**
     * Each field maps to a snake_case key, and the Mx identifier is encoded as a plain string by
     * its own serializer.
     */
    @Serializable
    data class Device(
        @SerialName("user_id")
        val userID: Long,
        @SerialName("mx_user_id")
        @Serializable(with = MxUserIdentifier.MxUserIdentifierAsStringSerializer::class)
        val mxUserID: MxUserIdentifier,
        @SerialName("mx_device_ids") val devices: List<String>
    )
}
