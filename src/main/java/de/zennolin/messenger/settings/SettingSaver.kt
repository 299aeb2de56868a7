/*
 * Writes the enabled, vibration and sound parts of a NotificationSetting under three preference
 * keys; the setting's type is not stored. Using the same pairs as a SettingLoader lets a saved
 * setting load back with these three values.
 */
package de.zennolin.messenger.settings

import android.content.SharedPreferences

/** Writes a notification setting to its enabled, vibration and sound preferences. */
internal class SettingSaver(
    private val enabledPair: NotificationSettings.KeyDefaultPair<Boolean>,
    private val vibrationPair: NotificationSettings.KeyDefaultPair<Boolean>,
    private val soundPair: NotificationSettings.KeyDefaultPair<Int>,
) : (DelegatedSetting<NotificationSettings.NotificationSetting>, NotificationSettings.NotificationSetting, SharedPreferences) -> Unit {

    override fun invoke(
        noEqualCheckSetting: DelegatedSetting<NotificationSettings.NotificationSetting>,
        value: NotificationSettings.NotificationSetting,
        prefs: SharedPreferences
    ) {
        // Each putPref call opens its own editor and applies it asynchronously, so the three
        // values are written as three separate edits.
        prefs.putPref(enabledPair.key, value.isEnabled)
        prefs.putPref(vibrationPair.key, value.isVibrationEnabled)
        prefs.putPref(soundPair.key, value.sound)
    }
}
