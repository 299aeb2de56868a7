package de.weldetia.zennolin.model.enums

import androidx.annotation.StringRes
import de.weldetia.zennolin.R
import de.weldetia.zennolin.other.extensions.otherMediaTypeStringRes
import de.weldetia.zennolin.other.extensions.appSettings
import de.zennolin.messenger.settings.MediaSettings

/**
 * Enum that specifies types of media to get an effectively downloadable media settings option
 */
enum class MediaType(@StringRes val stringRes: Int) {
    /**
     * Constant order sets ordinals, which lastOrdinal and any stored ordinal rely on.
     */
    PROFILE_IMAGE(R.string.profile_images),
    VIDEO(R.string.videos),
    AUDIO(R.string.audio),
    IMAGE(R.string.images),
    DOCUMENT(R.string.documents),
    /**
     * The string for OTHER is resolved by a function when the enum is first initialised.
     */
    OTHER(otherMediaTypeStringRes());

    /**
     * Returns whether or not the MediaType should be auto downloaded based on the set media settings for the given
     * `connectionType`
     *
     * @param connectionType network connection type
     * @return Boolean boolean value for the passed-in connection type.
     */
    fun isAutoDownload(connectionType: MediaSettings.ConnectionType): Boolean {
        // Reads the current settings on every call, so changes apply without caching.
        return appSettings().getMediaSettings().isAutoDownload(connectionType, this)
    }

    companion object {
        /**
         * Equals the ordinal of the final constant, OTHER while it stays last; recomputed on each
         * read.
         */
        val lastOrdinal: Int
            get() = values().size - 1
    }
}
