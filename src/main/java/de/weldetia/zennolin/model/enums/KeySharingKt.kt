/*
 * Converts an API key-sharing value into the app enum, the inverse of each constant's keySharing
 * field.
 */
@file:JvmName("KeySharingKt")

package de.weldetia.zennolin.model.enums

import de.weldetia.zennolin_api.model.enums.KeySharing as ApiKeySharing

fun ApiKeySharing.toKeySharing() = when (this) {
    ApiKeySharing.FORBIDDEN -> KeySharing.FORBIDDEN
    ApiKeySharing.DEVICE_TO_DEVICE -> KeySharing.DEVICE
    ApiKeySharing.USER_TO_USER -> KeySharing.USER
    ApiKeySharing.BACKUP -> KeySharing.BACKUP
}
