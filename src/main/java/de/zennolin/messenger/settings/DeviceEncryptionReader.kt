/*
 * Reads the device encryption setting from preferences as a string and resolves it first as a type
 * ID, then as an enum constant name, yielding UNKNOWN when neither matches.
 */
package de.zennolin.messenger.settings

import android.content.SharedPreferences
import de.weldetia.zennolin_api.model.enums.BoolSettingsValue

internal object DeviceEncryptionReader : SettingReader<BoolSettingsValue> {
    override fun invoke(customSetting: DelegatedSetting<BoolSettingsValue>, prefs: SharedPreferences): BoolSettingsValue {
        val id = SettingsDefaultValues.DEFAULT_DEVICE_ENCRYPTION_STATE
        // A null read falls back to the default state.
        val result = prefs.getValue(customSetting.settingKey, id, String::class) ?: id
        val fromTypeID = BoolSettingsValue.findByKey(result)
        // Stored values may be either a type ID or an enum constant name
        return if (fromTypeID == BoolSettingsValue.UNKNOWN) {
            try {
                // valueOf throws for strings that are not constant names, so those also end as
                // UNKNOWN.
                BoolSettingsValue.valueOf(result)
            } catch (e: IllegalArgumentException) {
                BoolSettingsValue.UNKNOWN
            }
        } else fromTypeID
    }
}
