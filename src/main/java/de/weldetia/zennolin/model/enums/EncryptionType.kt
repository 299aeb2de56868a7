/*
 * Mirrors the API encryption type as an app enum that holds the matching API value and a display
 * string resource.
 */
package de.weldetia.zennolin.model.enums

import de.weldetia.zennolin.R
import de.weldetia.zennolin.interfaces.StringResInterface
import de.weldetia.zennolin_api.model.enums.EncryptionType as ApiEncryptionType

enum class EncryptionType(val encryptionType: ApiEncryptionType) : StringResInterface {
    MEGOLM(ApiEncryptionType.MEGOLM);

    override fun getStringRes(): Int = when (this) {
        MEGOLM -> R.string.megolm_encryption_type
    }
}
