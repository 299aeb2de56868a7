/*
 * Makes sure an app PIN exists. checkPinSetup returns true when a PIN code is already stored and
 * marks the PIN as enabled. Otherwise it schedules a non-cancelable dialog on the UI coroutine,
 * and the dialog's confirm button starts the lock screen in create-PIN mode for a result. An
 * activity that does not implement BaseActivityInterface cannot host that flow, so it is finished
 * instead and the app cannot go on without a PIN. As in the GPS dialog, the dialog reference lives
 * in a companion field shared by all instances.
 */
package de.weldetia.zennolin.controller.dialogs

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import de.weldetia.zennolin.R
import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface
import de.jalvirio.zennolin.stashlog.logWarning
import de.zennolin.messenger.activities.UnLockActivity
import de.zennolin.messenger.preferences.security.pin_code.LockScreenFragment
import de.zennolin.messenger.settings.Settings
import kotlinx.coroutines.CoroutineScope

class CompanySettingPINDialog(var activity: Activity?) {

    companion object {
        var dialog: AlertDialog? = null

        val isDialogShowing: Boolean
            get() = dialog?.isShowing ?: false
    }

    private fun showPinDialog() {
        launchUi {
            // The coroutine scope is kept only so the confirm callback can use it as the receiver
            // for logWarning.
            val scope = this
            // Local copy, so the focus check and the button callback both use the activity
            // captured when the coroutine ran.
            val activity = activity ?: return@launchUi
            if (activity.hasWindowFocus() && !GlobalAndCompanySettingController.isAnyDialogShowing()) {
                dialog = SettingDialogBuilder(activity, R.drawable.ic_device_pin, R.string.title_pin, R.string.note_pin)
                    .setPositiveButton(R.string.string_continue) { _, _ ->
                        onPinDialogConfirmed(activity, scope)
                    }.setCancelable(false).show()
            }
        }
    }

    private fun onPinDialogConfirmed(activity: Activity, scope: CoroutineScope) {
        if (activity is BaseActivityInterface) {
            activity.startActivityForResult(
                BaseActivityInterface.getActivityWithFragmentBundle(
                    activity,
                    LockScreenFragment.createArguments(UnLockActivity::class.java, LockScreenFragment.Mode.CREATE_PIN),
                    null, Intent.FLAG_ACTIVITY_NO_ANIMATION
                ),
                789
            )
        } else {
            scope.logWarning("Unsupported activity to create pin, finish to make sure app couldn't start without pin.")
            activity.finish()
        }
    }

    /**
     * With no activity, it returns false and shows nothing. A stored non-empty PIN sets pinEnabled
     * to true on every check.
     */
    fun checkPinSetup(): Boolean {
        activity?.let {
            with(Settings.getInstance().getPrivacySettings()) {
                if (this.pinCode.isNotEmpty()) {
                    this.pinEnabled = true
                    return true
                }
            }

            showPinDialog()
        }

        return false
    }
}
