/*
 * Holds one user's queried device keys for kotlinx serialization: a numeric user_id, an mx_user_id
 * written through a string serializer, and a list of device keys.
 */
package de.weldetia.zennolin_api.model.encrypt.olm

import de.weldetia.zennolin_api.response.RequestBodyFieldName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * RequestBodyFieldName tags this type with the name device_keys, while the devices property keeps
 * its own name when serialized.
 */
@Serializable
@RequestBodyFieldName(names = ["device_keys"])
data class QueriedDeviceKeys(
    @SerialName("user_id")
    val userID: Long,
    @SerialName("mx_user_id")
    @Serializable(with = MxUserIdentifier.MxUserIdentifierAsStringSerializer::class)
    val mxUserID: MxUserIdentifier,
    val devices: List<OlmDeviceKeys>,
)
