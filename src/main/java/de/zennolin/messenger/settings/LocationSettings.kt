package de.zennolin.messenger.settings

import android.content.Context
import kotlin.time.Duration

/**
 * Settings for sending locations: how long a location shared without its own duration stays live.
 * Zero sends such a location as a static one.
 */
class LocationSettings(
    context: Context,
    preferenceProvider: BaseSettings.PreferencesProvider = BaseSettings.defaultPreferencesProvider
) : BaseSettings(context, "settings_location", preferenceProvider) {

    var defaultExpiration by durationSetting("setting_location_default_expiration", Duration.ZERO)

    override fun resetSettings(fullReset: Boolean) {
        defaultExpiration = Duration.ZERO
    }
}
