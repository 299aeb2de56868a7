/*
 * Holds optional facts about a media file, any of which may be null.
 */
package de.weldetia.zennolin_api.interfaces

import de.weldetia.zennolin_api.model.cloud.MediaDimension

interface FileMetadata<DMD : DimensionMetadata> {
    var duration: Long?
    var size: Long?
    var dimensionMetadata: DMD?
    var fileName: String?

    /*
    *
    *   HELPER
    */
    companion object {
        // Copies width and height into a new MediaDimension, or returns null when no dimension
        // metadata is set.
        fun FileMetadata<*>.toMediaDimension(): MediaDimension? = dimensionMetadata?.let {
            MediaDimension(it.width, it.height)
        }
    }

}
