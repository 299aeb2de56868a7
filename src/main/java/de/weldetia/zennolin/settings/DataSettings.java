/*
 * Holds the upload image size and the file auto-update time, each separately for Wi-Fi and
 * cellular, in the "settings_data" preferences. The constructor reads all four once, and the
 * getters then return the cached fields. Each setter writes the preference first and then the
 * field. resetDefaults goes through the same setters with the default values.
 */
package de.weldetia.zennolin.settings;

import android.content.Context;

import de.weldetia.zennolin.model.enums.ImageSize;
import de.zennolin.messenger.settings.SettingsDefaultValues;

public class DataSettings extends BaseSettings {

    private ImageSize wifiImageSize;
    private ImageSize cellularImageSize;

    private long wifiAutoUpdateTime;
    private long cellularAutoUpdateTime;

    DataSettings(Context appContext) {
        super(appContext, "settings_data");

        // The stored int is turned back into an ImageSize with findByKey, while the setters store
        // getTypeId. Both must use the same numbering for a value to survive a restart.
        wifiImageSize = ImageSize.findByKey(preferences.getInt("setting_data_upload_image_size_wifi", SettingsDefaultValues.DATA_IMAGE_SIZE_WIFI));
        cellularImageSize = ImageSize.findByKey(preferences.getInt("setting_data_upload_image_size_cellular", SettingsDefaultValues.DATA_IMAGE_SIZE_CELLULAR));

        // The defaults 300 and 1800 are repeated in resetDefaults, so changing one place without
        // the other makes a reset differ from a fresh install.
        wifiAutoUpdateTime = preferences.getLong("setting_auto_update_time_files_wifi", 300);
        cellularAutoUpdateTime = preferences.getLong("setting_auto_update_time_files_cellular", 1800);
    }

    public ImageSize getCellularImageSize() {
        return cellularImageSize;
    }

    public ImageSize getWifiImageSize() {
        return wifiImageSize;
    }

    public void resetDefaults(boolean isResetCall) {
        setCellularImageSize(ImageSize.findByKey(SettingsDefaultValues.DATA_IMAGE_SIZE_CELLULAR));
        setWifiImageSize(ImageSize.findByKey(SettingsDefaultValues.DATA_IMAGE_SIZE_WIFI));
        setWifiAutoUpdateTime(300);
        setCellularAutoUpdateTime(1800);
    }

    public void setCellularAutoUpdateTime(long cellularAutoUpdateTime) {
        putLong("setting_auto_update_time_files_cellular", cellularAutoUpdateTime);
        this.cellularAutoUpdateTime = cellularAutoUpdateTime;
    }

    public void setWifiAutoUpdateTime(long wifiAutoUpdateTime) {
        putLong("setting_auto_update_time_files_wifi", wifiAutoUpdateTime);
        this.wifiAutoUpdateTime = wifiAutoUpdateTime;
    }

    public void setCellularImageSize(ImageSize cellularImageSize) {
        // A null size throws here, before the preference or the field is changed.
        putInt("setting_data_upload_image_size_cellular", cellularImageSize.getTypeId());
        this.cellularImageSize = cellularImageSize;
    }

    public void setWifiImageSize(ImageSize wifiImageSize) {
        putInt("setting_data_upload_image_size_wifi", wifiImageSize.getTypeId());
        this.wifiImageSize = wifiImageSize;
    }
}
