/*
 * Persists the device ID and login method of the latest auth request in the "auth_request"
 * settings.
 */
package de.weldetia.zennolin.start.login.models

import android.content.Context
import androidx.core.content.edit
import de.weldetia.zennolin_api.model.auth.LoginMethod
import de.zennolin.messenger.settings.BaseSettings
import de.zennolin.messenger.settings.customSetting
import de.zennolin.messenger.settings.stringSettingDefaults

class AuthRequestSettings(context: Context) : BaseSettings(context, "auth_request") {

    var lastDeviceId by stringSettingDefaults("last_device_id", "")

    /**
     * The method is saved as its methodString and read back through findByKey. A missing entry is
     * looked up with UNKNOWN's string.
     */
    var lastLoginMethod by customSetting("last_login_method", getter = { prefs ->
        LoginMethod.findByKey(
            prefs.getString(settingKey, LoginMethod.UNKNOWN.methodString) ?: LoginMethod.UNKNOWN.methodString
        )
    }, setter = { value, prefs ->
        prefs.edit {
            putString(settingKey, value.methodString)
        }
    })

    /**
     * fullReset is ignored, so either kind of reset writes an empty device ID and UNKNOWN.
     */
    override fun resetSettings(fullReset: Boolean) {
        lastDeviceId = ""
        lastLoginMethod = LoginMethod.UNKNOWN
    }

}
