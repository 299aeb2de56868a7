/*
 * Converts an API encryption type into the app-side enum, the reverse of its encryptionType field.
 */
@file:JvmName("EncryptionTypeKt")

package de.weldetia.zennolin.model.enums

import de.weldetia.zennolin_api.model.enums.EncryptionType as ApiEncryptionType

fun ApiEncryptionType.toEncryptionType() = when (this) {
    ApiEncryptionType.MEGOLM -> EncryptionType.MEGOLM
}
