/*
 * Handles only the result of the notification permission request. handlePermissionResult returns
 * true just when request code 1994 arrives with POST_NOTIFICATIONS as the first permission, after
 * saving the grant state to settings. Empty arrays, any other request code or another first
 * permission are logged and return false. Nothing is stored in those cases.
 */
package de.zennolin.messenger.core.system.permissions

import android.Manifest
import android.content.pm.PackageManager
import de.weldetia.zennolin.other.extensions.settings
import de.jalvirio.zennolin.stashlog.log

class MainActivityPermissionResultHandler : PermissionResultHandler {
    private fun storeNotificationPermission(grantResult: Int) {
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the >= check stores true for 0
        // and false for -1.
        settings().setNotificationPermissionGranted(grantResult >= PackageManager.PERMISSION_GRANTED)
    }

    override fun handlePermissionResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ): Boolean {
        // Checking both arrays first keeps the [0] reads below from going out of bounds.
        if (permissions.isEmpty() || grantResults.isEmpty()) {
            log("No permissions or no results granted.")
            return false
        } else {
            // request code of the notification permission request
            if (requestCode == 1994) {
                // Only the first entry is examined; any further permissions or results are
                // ignored.
                val permission = permissions[0]
                val grantResult = grantResults[0]
                if (permission != Manifest.permission.POST_NOTIFICATIONS) {
                    log("Wrong permission type $permission")
                    return false
                } else {
                    storeNotificationPermission(grantResult)
                    return true
                }
            } else {
                log("Unexpected request code received: ${requestCode}.")
                return false
            }
        }
    }

}
