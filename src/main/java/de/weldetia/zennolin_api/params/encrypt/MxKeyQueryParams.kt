/*
 * Holds one key query entry, serialized under snake_case names, with the Matrix user written as a
 * plain string by its own serializer.
 */
package de.weldetia.zennolin_api.params.encrypt

import de.weldetia.zennolin_api.model.encrypt.olm.MxUserIdentifier
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MxKeyQueryParams(
    @SerialName("mx_user_id")
    @Serializable(with = MxUserIdentifier.MxUserIdentifierAsStringSerializer::class)
    val mxUserID: MxUserIdentifier? = null,
    @SerialName("mx_device_ids")
    val mxDeviceIDs: List<String>? = null,
    @SerialName("user_id")
    val userID: Long? = null
) {
    /**
     * Each secondary constructor fills exactly one user identifier and leaves the other null.
     */
    constructor(mxUserID: MxUserIdentifier, mxDeviceIds: List<String>? = null) : this(mxUserID, mxDeviceIds, null)
    constructor(userID: Long, mxDeviceIds: List<String>? = null) : this(null, mxDeviceIds, userID)
}
