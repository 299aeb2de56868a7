/*
 * Each of the eleven classes holds a Settings and a Context and, when invoked as a suspend
 * function, touches one settings store on that Settings. None of them uses the CoroutineScope it
 * receives. ThemeSettingsInitializer constructs a new ThemeSettings and assigns it to
 * settings.themeSettings. The other ten call a getter on Settings and discard what it returns, so
 * their effect is whatever that getter does on the Settings instance.
 */
package de.zennolin.messenger.settings

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/*
 * Init steps of Settings.awaitInitialization: each creates one settings store of the given Settings.
 */

internal class ThemeSettingsInitializer(private val settings: Settings, private val context: Context) :
    suspend (CoroutineScope) -> Unit {
    /**
     * A new ThemeSettings is built and assigned on every invocation; calling it twice replaces the
     * store set by the first call.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        settings.themeSettings = ThemeSettings(context)
    }
}

internal class TimeStorageInitializer(private val settings: Settings, private val context: Context) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The returned time storage is dropped; only the call on settings counts.
        settings.getTimeStorage(context)
    }
}

internal class DevSettingsInitializer(private val settings: Settings, private val context: Context) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        settings.getDevSettings(context)
    }
}

internal class PrivacySettingsInitializer(private val settings: Settings, private val context: Context) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Like the other getter steps, the value returned is not kept here.
        settings.getPrivacySettings(context)
    }
}

internal class MediaSettingsInitializer(private val settings: Settings, private val context: Context) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        settings.getMediaSettings(context)
    }
}

internal class DndSettingsInitializer(private val settings: Settings, private val context: Context) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        settings.getDNDSettings(context)
    }
}

internal class DataSettingsInitializer(private val settings: Settings, private val context: Context) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        settings.getDataSettings(context)
    }
}

internal class NotificationSettingsInitializer(private val settings: Settings, private val context: Context) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The same pattern as the other getter steps, with the NotificationSettings getter.
        settings.getNotificationSettings(context)
    }
}

internal class UiSettingsInitializer(private val settings: Settings, private val context: Context) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        settings.getUISettings(context)
    }
}

internal class CalendarFilterSettingsInitializer(private val settings: Settings, private val context: Context) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        settings.getCalendarFilterSettings(context)
    }
}

internal class AuthRequestSettingsInitializer(private val settings: Settings, private val context: Context) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // This is the last step in the file and follows the same pattern as the other getter
        // steps.
        settings.getAuthRequestSettings(context)
    }
}
