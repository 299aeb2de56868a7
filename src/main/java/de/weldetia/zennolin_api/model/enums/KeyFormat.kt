package de.weldetia.zennolin_api.model.enums

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Key export format.
 */
@Serializable
enum class KeyFormat {

    /**
     * PEM encoded key.
     */
    @SerialName("pem")
    PEM,

    /**
     * JSON Web Key (JWK)
     */
    @SerialName("jwk")
    JWK,

    /**
     * Unknown key format, serialized as an empty string.
     */
    @SerialName("")
    UNKNOWN
}
