/*
 * Saves a device encryption value under its setting key as its type ID string, the form
 * DeviceEncryptionReader tries first when reading back.
 */
package de.zennolin.messenger.settings

import android.content.SharedPreferences
import de.weldetia.zennolin_api.model.enums.BoolSettingsValue

internal object DeviceEncryptionWriter : SettingWriter<BoolSettingsValue> {
    override fun putValue(
        customSetting: DelegatedSetting<BoolSettingsValue>,
        value: BoolSettingsValue,
        prefs: SharedPreferences
    ) {
        val id = value.typeID
        prefs.putValue(customSetting.settingKey, id, String::class)
    }
}
