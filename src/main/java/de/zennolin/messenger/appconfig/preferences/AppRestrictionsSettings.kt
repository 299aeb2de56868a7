/*
 * Keeps app restriction values in the "app_restrictions_settings" preference store, with each
 * property reading and writing its own key through the setting delegates.
 */
package de.zennolin.messenger.appconfig.preferences

import android.content.Context
import de.zennolin.messenger.settings.BaseSettings
import de.zennolin.messenger.settings.booleanSetting
import de.zennolin.messenger.settings.intSetting
import de.zennolin.messenger.settings.stringSetting

class AppRestrictionsSettings @JvmOverloads constructor(
    context: Context,
    preferencesProvider: BaseSettings.PreferencesProvider = BaseSettings.defaultPreferencesProvider
) : BaseSettings(context, "app_restrictions_settings", preferencesProvider) {

    var appRestrictionsEnabled by booleanSetting("setting_app_restrictions_enabled", false)
    var email by stringSetting("app_restrictions_setting_email", "")
    var apiURL by stringSetting("app_restrictions_setting_api_url", "")
    var proxyHost by stringSetting("app_restrictions_setting_proxy_host", "")
    var proxyPort by intSetting("app_restrictions_setting_proxy_port", -1)
    var pinLockEnabled by booleanSetting("app_restrictions_setting_pin_lock_enabled", false)

    /**
     * A proxy counts as enabled only with a non-blank host and a port above zero, so host "a" with
     * the default port -1 gives false.
     */
    val isProxyEnabled get() = proxyHost.isNotBlank() && proxyPort > 0

    /**
     * Writes back the same defaults the delegates declare, and fullReset is not read, so full and
     * partial resets behave alike.
     */
    override fun resetSettings(fullReset: Boolean) {
        appRestrictionsEnabled = false
        email = ""
        apiURL = ""
        proxyHost = ""
        proxyPort = -1
        pinLockEnabled = false
    }
}
