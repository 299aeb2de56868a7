/*
 * Keeps one auto-download switch per media type for each of two connection classes, metered and
 * unmetered, as ten boolean preferences declared through booleanSetting. Callers first pick a
 * ConnectionType, usually from currentConnectionType, and then use either the per-type getters and
 * setters or the MediaType-keyed isAutoDownload and setAutoDownload. Both route to the cellular
 * flag only for METERED, and to the Wi-Fi flag otherwise, null included. resetSettings writes back
 * the same defaults the property declarations use.
 */
package de.zennolin.messenger.settings

import android.content.Context
import de.weldetia.zennolin.model.enums.MediaType
import de.weldetia.zennolin.other.Connectivity

/**
 * The store name and the preferences provider go to BaseSettings; when no provider is passed,
 * defaultPreferencesProvider is used.
 */
class MediaSettings(context: Context, preferencesProvider: BaseSettings.PreferencesProvider = BaseSettings.defaultPreferencesProvider) : BaseSettings(context, "media_settings_auto_download", preferencesProvider) {
    /**
     * Cellular flags default to false and the Wi-Fi flags below default to true; resetSettings
     * repeats these values, so a reset matches the unset state.
     */
    private var autoDownloadCellularImages: Boolean by booleanSetting("media_settings_cellular_images", false)
    private var autoDownloadCellularVideos: Boolean by booleanSetting("media_settings_cellular_videos", false)
    private var autoDownloadCellularDocuments: Boolean by booleanSetting("media_settings_cellular_documents", false)
    private var autoDownloadCellularAudio: Boolean by booleanSetting("media_settings_cellular_audio", false)
    private var autoDownloadCellularProfileImages: Boolean by booleanSetting("media_settings_cellular_profile_images", false)
    private var autoDownloadWifiImages: Boolean by booleanSetting("media_settings_wifi_images", true)
    private var autoDownloadWifiVideos: Boolean by booleanSetting("media_settings_wifi_videos", true)
    private var autoDownloadWifiDocuments: Boolean by booleanSetting("media_settings_wifi_documents", true)
    private var autoDownloadWifiAudio: Boolean by booleanSetting("media_settings_wifi_audio", true)
    private var autoDownloadWifiProfileImages: Boolean by booleanSetting("media_settings_wifi_profile_images", true)

    /**
     * A null connectionType falls into the else branch and reads the Wi-Fi flag; with defaults,
     * isAutoDownloadImages(null) returns true.
     */
    fun isAutoDownloadImages(connectionType: ConnectionType?): Boolean {
        return when (connectionType) {
            ConnectionType.METERED -> autoDownloadCellularImages
            else -> autoDownloadWifiImages
        }
    }

    /**
     * Follows the getter's routing: only METERED writes the cellular flag, while WIFI and null
     * both write the Wi-Fi flag.
     */
    fun setAutoDownloadImages(connectionType: ConnectionType?, autoDownloadImages: Boolean) {
        when (connectionType) {
            ConnectionType.METERED -> autoDownloadCellularImages = autoDownloadImages
            else -> autoDownloadWifiImages = autoDownloadImages
        }
    }

    fun isAutoDownloadVideos(connectionType: ConnectionType?): Boolean {
        return when (connectionType) {
            ConnectionType.METERED -> autoDownloadCellularVideos
            else -> autoDownloadWifiVideos
        }
    }

    fun setAutoDownloadVideos(connectionType: ConnectionType?, autoDownloadVideos: Boolean) {
        when (connectionType) {
            ConnectionType.METERED -> autoDownloadCellularVideos = autoDownloadVideos
            else -> autoDownloadWifiVideos = autoDownloadVideos
        }
    }

    fun isAutoDownloadDocuments(connectionType: ConnectionType?): Boolean {
        return when (connectionType) {
            ConnectionType.METERED -> autoDownloadCellularDocuments
            else -> autoDownloadWifiDocuments
        }
    }

    fun setAutoDownloadDocuments(connectionType: ConnectionType?, autoDownloadDocuments: Boolean) {
        when (connectionType) {
            ConnectionType.METERED -> autoDownloadCellularDocuments = autoDownloadDocuments
            else -> autoDownloadWifiDocuments = autoDownloadDocuments
        }
    }

    fun isAutoDownloadAudio(connectionType: ConnectionType?): Boolean {
        return when (connectionType) {
            ConnectionType.METERED -> autoDownloadCellularAudio
            else -> autoDownloadWifiAudio
        }
    }

    fun setAutoDownloadAudio(connectionType: ConnectionType?, autoDownloadAudio: Boolean) {
        when (connectionType) {
            ConnectionType.METERED -> autoDownloadCellularAudio = autoDownloadAudio
            else -> autoDownloadWifiAudio = autoDownloadAudio
        }
    }

    fun isAutoDownloadProfileImages(connectionType: ConnectionType?): Boolean {
        return when (connectionType) {
            ConnectionType.METERED -> autoDownloadCellularProfileImages
            else -> autoDownloadWifiProfileImages
        }
    }

    fun setAutoDownloadProfileImages(connectionType: ConnectionType?, autoDownloadProfileImages: Boolean) {
        when (connectionType) {
            ConnectionType.METERED -> autoDownloadCellularProfileImages = autoDownloadProfileImages
            else -> autoDownloadWifiProfileImages = autoDownloadProfileImages
        }
    }

    /**
     * fullReset is not consulted, so a full and a partial reset both restore all ten flags to
     * their declared defaults.
     */
    override fun resetSettings(fullReset: Boolean) {
        autoDownloadCellularImages = false
        autoDownloadCellularVideos = false
        autoDownloadCellularDocuments = false
        autoDownloadCellularAudio = false
        autoDownloadCellularProfileImages = false
        autoDownloadWifiImages = true
        autoDownloadWifiVideos = true
        autoDownloadWifiDocuments = true
        autoDownloadWifiAudio = true
        autoDownloadWifiProfileImages = true
    }

    /**
     * Does the same as the per-type setters; any MediaType outside the five listed reaches the
     * empty else branch and nothing is stored.
     */
    fun setAutoDownload(connectionType: ConnectionType?, mediaType: MediaType, useAutoDownload: Boolean) {
        when (mediaType) {
            MediaType.IMAGE -> if (connectionType == ConnectionType.METERED) autoDownloadCellularImages = useAutoDownload else autoDownloadWifiImages = useAutoDownload
            MediaType.VIDEO -> if (connectionType == ConnectionType.METERED) autoDownloadCellularVideos = useAutoDownload else autoDownloadWifiVideos = useAutoDownload
            MediaType.DOCUMENT -> if (connectionType == ConnectionType.METERED) autoDownloadCellularDocuments = useAutoDownload else autoDownloadWifiDocuments = useAutoDownload
            MediaType.AUDIO -> if (connectionType == ConnectionType.METERED) autoDownloadCellularAudio = useAutoDownload else autoDownloadWifiAudio = useAutoDownload
            MediaType.PROFILE_IMAGE -> if (connectionType == ConnectionType.METERED) autoDownloadCellularProfileImages = useAutoDownload else autoDownloadWifiProfileImages = useAutoDownload
            else -> {}
        }
    }

    /**
     * Mirrors setAutoDownload's routing, so a value written there for a type and connection is
     * read back here.
     */
    fun isAutoDownload(connectionType: ConnectionType?, mediaType: MediaType): Boolean {
        when (mediaType) {
            MediaType.IMAGE -> return if (connectionType == ConnectionType.METERED) autoDownloadCellularImages else autoDownloadWifiImages
            MediaType.VIDEO -> return if (connectionType == ConnectionType.METERED) autoDownloadCellularVideos else autoDownloadWifiVideos
            MediaType.DOCUMENT -> return if (connectionType == ConnectionType.METERED) autoDownloadCellularDocuments else autoDownloadWifiDocuments
            MediaType.AUDIO -> return if (connectionType == ConnectionType.METERED) autoDownloadCellularAudio else autoDownloadWifiAudio
            MediaType.PROFILE_IMAGE -> return if (connectionType == ConnectionType.METERED) autoDownloadCellularProfileImages else autoDownloadWifiProfileImages
            else -> {}
        }
        // Reached only for media types without a stored flag, so such types never report
        // auto-download through this method.
        return false
    }

    /**
     * Walks MediaType.values() in declaration order and keeps each type whose own
     * isAutoDownload(connectionType) returns true. That is a call on the MediaType value, not the
     * two-argument method of this class. Returns a new list, which is empty when no type
     * qualifies.
     */
    fun listAutoDownloadMediaTypes(connectionType: ConnectionType): List<MediaType> {
        val mediaTypesToAutoDownload = ArrayList<MediaType>()
        for (mediaType in MediaType.values()) {
            if (mediaType.isAutoDownload(connectionType)) {
                mediaTypesToAutoDownload.add(mediaType)
            }
        }
        return mediaTypesToAutoDownload
    }

    /**
     * Only METERED selects the cellular flags; WIFI covers any unmetered connection.
     */
    enum class ConnectionType {
        METERED,  // Mobile Network
        WIFI
    }

    companion object {
        /**
         * Lets Java callers write MediaSettings.currentConnectionType(context) without going
         * through Companion.
         */
        @JvmStatic
        fun currentConnectionType(context: Context): ConnectionType {
            // Returns WIFI only when a network is connected and it is not metered. With no
            // connection at all the result is METERED, so the stricter cellular flags apply while
            // offline.
            return if (Connectivity.isNetworkConnected(context) && !Connectivity.isActiveNetworkMetered(
                            context)
            ) ConnectionType.WIFI else ConnectionType.METERED // Default value is METERED
        }
    }
}
