/*
 * Builds a NotificationSetting of one fixed type from three preference keys, each read with the
 * default held in its pair. The class is a function of the delegated setting and the preferences,
 * so it can be passed as a value and called like a lambda.
 */
package de.zennolin.messenger.settings

import android.content.SharedPreferences

/** Reads a notification setting from its enabled, vibration and sound preferences. */
internal class SettingLoader(
    private val enabledPair: NotificationSettings.KeyDefaultPair<Boolean>,
    private val vibrationPair: NotificationSettings.KeyDefaultPair<Boolean>,
    private val soundPair: NotificationSettings.KeyDefaultPair<Int>,
    private val type: NotificationSettings.NotificationSettingsType,
) : (DelegatedSetting<NotificationSettings.NotificationSetting>, SharedPreferences) -> NotificationSettings.NotificationSetting {

    override fun invoke(
        noEqualCheckSetting: DelegatedSetting<NotificationSettings.NotificationSetting>,
        prefs: SharedPreferences
    ): NotificationSettings.NotificationSetting {
        // A key that was never written yields its pair's default, so an empty store gives all
        // three defaults.
        val enabled = prefs.getBoolean(enabledPair.key, enabledPair.defaultValue)
        val vibration = prefs.getBoolean(vibrationPair.key, vibrationPair.defaultValue)
        // Reading a key stored under another type, such as a Boolean under the sound key, throws.
        val sound = prefs.getInt(soundPair.key, soundPair.defaultValue)
        return NotificationSettings.NotificationSetting(type, enabled, vibration, sound)
    }
}
