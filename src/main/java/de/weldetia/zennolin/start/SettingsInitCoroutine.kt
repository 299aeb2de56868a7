package de.weldetia.zennolin.start

import de.weldetia.zennolin.other.extensions.settings
import kotlinx.coroutines.CoroutineScope

internal class SettingsInitCoroutine : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Defaults are applied only when no settings data exists, so stored settings are never
        // overwritten.
        if (settings().settingsData == null) {
            settings().initDefaults()
        }
    }
}
