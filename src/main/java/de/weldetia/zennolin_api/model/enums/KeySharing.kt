package de.weldetia.zennolin_api.model.enums

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The policy for key sharing.
 *
 * There can be multiple values for [KeySharing]:
 * * [FORBIDDEN],
 * * [DEVICE_TO_DEVICE],
 * * [USER_TO_USER],
 * * [BACKUP].
 */
@Serializable
enum class KeySharing {
    /**
     * Key sharing is forbidden.
     */
    @SerialName("Forbidden")
    FORBIDDEN,

    /**
     * Keys may be shared from device to device.
     */
    @SerialName("D2D")
    DEVICE_TO_DEVICE,

    /**
     * Keys may be shared from user to user.
     */
    @SerialName("U2U")
    USER_TO_USER,

    /**
     * Keys may be backed up.
     */
    @SerialName("Backup")
    BACKUP
}
