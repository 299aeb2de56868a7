/*
 * Sealed serializable file metadata: size, MIME type and a name that defaults to null.
 */
package de.weldetia.zennolin_api.model.messages

import kotlinx.serialization.Serializable

@Serializable
sealed interface MxFileInfo {
    val size: Long
    val name: String?
        get() = null
    val mimeType: String?
}
