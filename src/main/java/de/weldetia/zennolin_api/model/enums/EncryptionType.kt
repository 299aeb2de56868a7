package de.weldetia.zennolin_api.model.enums

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The types of encryption.
 */
@Serializable
enum class EncryptionType {
    /**
     * Encrypt with the megolm algorithm.
     */
    @SerialName("Megolm")
    MEGOLM,
}
