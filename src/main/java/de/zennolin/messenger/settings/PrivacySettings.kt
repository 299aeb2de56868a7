/*
 * Keeps privacy preferences as delegated properties stored through BaseSettings. On construction
 * it makes sure a device string exists, then, inside a launchIO block, drops an old key and
 * migrates the legacy pin delay. Pin delay writes go through setPinDelay, which keeps
 * ActivityLifecycleHandler in step with the stored value.
 */
package de.zennolin.messenger.settings

import android.content.Context
import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin.interfaces.ActivityLifecycleHandler
import de.weldetia.zennolin.utils.StringUtils
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class PrivacySettings(
    context: Context,
    preferenceProvider: BaseSettings.PreferencesProvider = BaseSettings.defaultPreferencesProvider,
    name: String = "settings_privacy"
) : BaseSettings(context, name, preferenceProvider) {

    companion object {
        private const val stringLength: Int = 30
    }

    var pinCode by stringSetting("setting_privacy_pin_code", "")
    private var _pinDelay by durationSetting("setting_privacy_pin_delay_duration", SettingsDefaultValues.defaultDurationValue)
    var pinEnabled by booleanSetting("setting_privacy_pin_enabled", false)
    var fingerprintEnabled by booleanSetting("setting_privacy_fingerprint_enabled", true)
    var sendingLocation by booleanSetting("setting_privacy_send_location", false)
    var randomDeviceString by stringSetting("setting_privacy_random_device_string", "")
        private set

    /**
     * A random string is created only when none is stored, so it stays the same across instances
     * until resetSettings replaces it.
     */
    init {
        // Get or generate the string
        if (randomDeviceString.isEmpty()) randomDeviceString = StringUtils.getRandomString(stringLength) // Generate a random string / tag for this device

        // Remove no longer needed legacy preference from past.
        launchIO {
            preferences.removePref("setting_privacy_auto_answer_key_request")
            migrateLegacyPinDelay()
        }
    }

    /**
     * The pin delay is reset through setPinDelay rather than the backing field, so the lifecycle
     * handler is switched off along with it.
     */
    override fun resetSettings(fullReset: Boolean) {
        pinCode = ""
        setPinDelay(SettingsDefaultValues.defaultDurationValue)
        pinEnabled = false
        fingerprintEnabled = true
        sendingLocation = false
        randomDeviceString = StringUtils.getRandomString(stringLength)
    }

    val pinDelay: Duration
        get() = _pinDelay

    /**
     * The delay is enabled only for a positive, finite duration; zero or INFINITE disables it.
     */
    fun setPinDelay(pinDelay: Duration) {
        _pinDelay = pinDelay

        // Change if a pin delay is used
        if (pinDelay > Duration.ZERO && pinDelay != Duration.INFINITE) ActivityLifecycleHandler.enablePinDelay()
        else ActivityLifecycleHandler.disablePinDelay()
    }

    // Moves the legacy pin delay (stored as Int seconds) into the duration setting
    private fun migrateLegacyPinDelay() {
        // The old key is removed before the value is converted, so the migration runs at most
        // once. For example, a stored 45 becomes a 45-second Duration.
        if (preferences.contains("setting_privacy_pin_delay")) {
            val legacyPinDelay = preferences.getInt("setting_privacy_pin_delay", SettingsDefaultValues.defaultDurationValue.inWholeSeconds.toInt())
            preferences.removePref("setting_privacy_pin_delay")
            setPinDelay(legacyPinDelay.toDuration(DurationUnit.SECONDS))
        }
    }
}
