/*
 * Serializable contract for media file info that also carries pixel height and width.
 */
package de.weldetia.zennolin_api.model.messages

import kotlinx.serialization.Serializable

@Serializable
sealed interface MxFileInfoWithDimensions : MxFileInfo {

    val height: Int
    val width: Int
}
