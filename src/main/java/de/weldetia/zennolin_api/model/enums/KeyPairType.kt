package de.weldetia.zennolin_api.model.enums

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The type of a key pair.
 */
@Serializable
enum class KeyPairType {
    /**
     * The encryption keys.
     */
    @SerialName("encryption")
    ENCRYPTION,

    /**
     * The signing keys.
     */
    @SerialName("signing")
    SIGNING,

    /**
     * Both [ENCRYPTION] and [SIGNING] keys.
     */
    @SerialName("all")
    ALL,

    /**
     * Unknown key pair type, serialized as an empty string.
     */
    @SerialName("")
    UNKNOWN
}
