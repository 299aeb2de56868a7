package de.weldetia.zennolin.start.common.repos

import android.app.Activity
import de.weldetia.zennolin.start.login.common.dialogs.LoginDialogProvider
import de.weldetia.zennolin_api.model.account.APIActiveDevice
import de.weldetia.zennolin_api.model.auth.request.AuthRequestDevice
import de.weldetia.zennolin_api.model.socket.KeySyncRequestLocation

internal suspend fun Activity.showDeviceAuthDialogSuspend(
    device: APIActiveDevice,
    location: KeySyncRequestLocation?,
    repository: DeviceAuthRequestRepository,
    authenticationRequestForDevice: AuthRequestDevice
) {
    val activity = this@showDeviceAuthDialogSuspend
    // A null location passes null text. The lambdas are positional: the first (the dialog's
    // confirm) opens the emoji check, where the request is accepted; the second (its cancel)
    // declines the request.
    LoginDialogProvider.showDeviceAuthDialog(activity, device, location?.locationText(),
        {
            repository.showAuthDialog(activity, authenticationRequestForDevice)
        }, RetryAuthRequest(authenticationRequestForDevice, activity)
    )
}
