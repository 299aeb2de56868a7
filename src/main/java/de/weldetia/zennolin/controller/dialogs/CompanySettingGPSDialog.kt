/*
 * Asks for location permission through a non-cancelable setting dialog. checkGpsPermission reports
 * whether permission is held and treats it as missing when App.isRestricted(). When it is missing,
 * the check schedules the dialog on the UI coroutine, and confirming the dialog starts the system
 * location permission request. The shown dialog is kept in a companion field shared by all
 * instances, so other code can ask whether it is visible.
 */
package de.weldetia.zennolin.controller.dialogs

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import de.weldetia.zennolin.R
import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.utils.SystemPermissionUtils
import de.jalvirio.zennolin.stashlog.logInfo

class CompanySettingGPSDialog(var activity: Activity?) {

    companion object {
        /**
         * Holds the last dialog shown, which may already be dismissed, so isDialogShowing checks
         * isShowing rather than null alone.
         */
        var dialog: AlertDialog? = null

        val isDialogShowing: Boolean
            get() = dialog?.isShowing ?: false
    }

    private fun showGpsDialog() {
        launchUi {
            val hasWindowFocus = activity?.hasWindowFocus() == true
            // Skipped while any other setting dialog is open or the activity has no window focus,
            // so dialogs don't stack or appear over an activity in the background.
            if (!GlobalAndCompanySettingController.isAnyDialogShowing() && hasWindowFocus) {
                val builder =
                    SettingDialogBuilder(
                        activity ?: return@launchUi,
                        R.drawable.ic_location,
                        R.string.title_location,
                        R.string.note_location
                    )

                dialog = builder.setPositiveButton(activity?.getString(R.string.string_continue) ?: return@launchUi) { _, _ -> onGpsDialogConfirmed() }
                    .setCancelable(false).show()
            }
        }

        logInfo("GPS Dialog is shown")
    }

    private fun onGpsDialogConfirmed() {
        SystemPermissionUtils.requestLocationPermission(this.activity ?: return, 995)
    }

    /**
     * Returns false both when there is no activity and when permission is missing, but only the
     * second case shows the dialog; the return inside let leaves the function directly.
     */
    fun checkGpsPermission(): Boolean {
        return activity?.let {
            val gpsPermission = if (App.isRestricted()) {
                false
            } else {
                SystemPermissionUtils.hasLocationPermission(it, false)
            }

            if (!gpsPermission) {
                showGpsDialog()
            }

            return gpsPermission
        } ?: false
    }
}
