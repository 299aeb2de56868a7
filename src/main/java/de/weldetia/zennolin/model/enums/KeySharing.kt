/*
 * Mirrors the API key-sharing modes as an app enum that keeps the matching API value and supplies
 * a display string for each mode.
 */
package de.weldetia.zennolin.model.enums

import de.weldetia.zennolin.R
import de.weldetia.zennolin.interfaces.StringResInterface
import de.weldetia.zennolin_api.model.enums.KeySharing as ApiKeySharing

enum class KeySharing(val keySharing: ApiKeySharing) : StringResInterface {
    FORBIDDEN(ApiKeySharing.FORBIDDEN),
    /**
     * DEVICE and USER stand for the API's DEVICE_TO_DEVICE and USER_TO_USER.
     */
    DEVICE(ApiKeySharing.DEVICE_TO_DEVICE),
    USER(ApiKeySharing.USER_TO_USER),
    BACKUP(ApiKeySharing.BACKUP);

    override fun getStringRes(): Int = when (this) {
        FORBIDDEN -> R.string.key_sharing_forbidden
        DEVICE -> R.string.key_sharing_device
        USER -> R.string.key_sharing_user
        BACKUP -> R.string.key_sharing_backup
    }
}
