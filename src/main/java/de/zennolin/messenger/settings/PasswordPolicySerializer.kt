/*
 * Saves a password policy under its setting key as one Gson JSON string, so reading it back needs
 * JSON deserialization into PasswordPolicy.
 */
package de.zennolin.messenger.settings

import android.content.SharedPreferences
import com.google.gson.Gson
import de.weldetia.zennolin_api.model.user.PasswordPolicy

internal object PasswordPolicySerializer : SettingWriter<PasswordPolicy> {
    override fun putValue(
        customSetting: DelegatedSetting<PasswordPolicy>,
        value: PasswordPolicy,
        prefs: SharedPreferences
    ) {
        val id = Gson().toJson(value)
        prefs.putValue(customSetting.settingKey, id, String::class)
    }
}
