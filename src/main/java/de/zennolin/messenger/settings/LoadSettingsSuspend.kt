/*
 * Returns the shared Settings instance, building and initializing it on the first call, while
 * holding a mutex so concurrent callers get one object.
 */
package de.zennolin.messenger.settings

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

internal class LoadSettingsSuspend(
    private val context: Context
) : suspend (CoroutineScope) -> Settings {

    override suspend fun invoke(scope: CoroutineScope): Settings {
        // Only one caller may create the shared instance
        Settings.settingsMutex.withLock {
            var settings = Settings.instance

            if (settings == null) {
                // Published only after initializeProperties returns, so callers waiting on the
                // mutex never get a partly built object.
                settings = Settings.initializeProperties(Settings(), context)
                Settings.instance = settings
            }

            return settings
        }
    }
}
