/*
 * Fills the key storage, user information and device information entries of a Settings object,
 * building the last two concurrently.
 */
package de.zennolin.messenger.settings

import android.content.Context
import de.weldetia.zennolin.coroutines.launchIO
import de.zennolin.messenger.security.keystorage.KeyStoragePreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.joinAll

internal class InitAllSettingsSuspend(
    private val settings: Settings,
    private val context: Context
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Set before the launches because both blocks read settings.keyStoragePreferences when
        // building their entries.
        settings.keyStoragePreferences = KeyStoragePreferences(context)

        // joinAll suspends until both launched jobs complete, so invoke returns only after both
        // fields are assigned.
        joinAll(
            launchIO {
                settings.userInformation = UserInformation(context, settings.keyStoragePreferences)
            },
            launchIO {
                settings.deviceInformation = DeviceInformationPrefs(context, settings.keyStoragePreferences)
            }
        )
    }
}
