/*
 * Holds data-usage settings in the "settings_data" preferences. These are the upload image size
 * for Wi-Fi and for cellular, the automatic file update interval for each network type, and the
 * time of the last notice sync. Each public property reads and writes through its own delegated
 * setting object.
 */
package de.zennolin.messenger.settings

import android.content.Context
import de.weldetia.zennolin.model.enums.ImageSize

class DataSettings @JvmOverloads internal constructor(
    context: Context,
    preferencesProvider: PreferencesProvider = defaultPreferencesProvider
) : BaseSettings(context, "settings_data", preferencesProvider) {

    /**
     * Stored as an int. ImageSize::findByKey and ImageSize::getTypeId convert between that int and
     * the ImageSize value.
     */
    private val uploadImageSizeWifiSetting = intMappedSetting(
        "setting_data_upload_image_size_wifi",
        SettingsDefaultValues.mediumImageWidth,
        ImageSize::findByKey,
        ImageSize::getTypeId
    )

    private val uploadImageSizeCellularSetting = intMappedSetting(
        "setting_data_upload_image_size_cellular",
        SettingsDefaultValues.mediumImageHeight,
        ImageSize::findByKey,
        ImageSize::getTypeId
    )

    /**
     * Defaults to 5 * 60 = 300 for Wi-Fi, and the cellular setting below to 30 * 60 = 1800.
     */
    private val autoUpdateTimeFilesWifiSetting = longSetting("setting_auto_update_time_files_wifi", 5 * 60L)

    private val autoUpdateTimeFilesCellularSetting = longSetting("setting_auto_update_time_files_cellular", 30 * 60L)

    var uploadImageSizeWifi by uploadImageSizeWifiSetting
    var uploadImageSizeCellular by uploadImageSizeCellularSetting
    var autoUpdateTimeFilesWifi by autoUpdateTimeFilesWifiSetting
    var autoUpdateTimeFilesCellular by autoUpdateTimeFilesCellularSetting

    /** When the server's notices were last fetched, in epoch milliseconds; 0 before the first fetch. */
    var lastSyncTime by longSetting("setting_data_last_sync_time", 0L)

    /**
     * Restores the four values to their declared defaults. lastSyncTime is left unchanged.
     */
    override fun resetSettings(fullReset: Boolean) {
        uploadImageSizeCellular = ImageSize.findByKey(SettingsDefaultValues.mediumImageHeight)
        uploadImageSizeWifi = ImageSize.findByKey(SettingsDefaultValues.mediumImageWidth)
        autoUpdateTimeFilesWifi = 5 * 60L
        autoUpdateTimeFilesCellular = 30 * 60L
    }
}
