/*
 * A suspend block that initializes Settings with the application context obtained from App when it
 * is invoked.
 */
package de.weldetia.zennolin.start

import de.weldetia.zennolin.globals.App
import de.zennolin.messenger.settings.Settings
import kotlinx.coroutines.CoroutineScope

internal class SettingsInitCoroutine : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        Settings.initialize(App.appContext())
    }
}
