package de.weldetia.zennolin.start.common.repos

import android.app.Activity
import de.weldetia.zennolin_api.model.account.APIActiveDevice
import de.weldetia.zennolin_api.model.auth.request.AuthRequestDevice
import de.weldetia.zennolin_api.model.socket.KeySyncRequestLocation
import kotlinx.coroutines.CoroutineScope

/**
 * Shows the sign-in request of another device, with where it was made, on the UI thread.
 */
internal class AuthRequestedUiBlock(
    private val activity: Activity,
    private val device: APIActiveDevice,
    private val location: KeySyncRequestLocation?,
    private val repository: DeviceAuthRequestRepository,
    private val request: AuthRequestDevice
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.showDeviceAuthDialogSuspend(device, location, repository, request)
    }
}
