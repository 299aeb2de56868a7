package de.weldetia.zennolin.start.dialogs

import android.app.Activity
import android.app.Dialog
import androidx.annotation.UiThread
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.extensions.getThemedDialog
import de.weldetia.zennolin.other.extensions.settingsPrefs
import de.weldetia.zennolin.start.AppUpdateChecker
import de.weldetia.zennolin.time_storage.TimeStorageType
import de.weldetia.zennolin.utils.PackageUtils
import de.jalvirio.zennolin.stashlog.logInfo
import de.zennolin.messenger.settings.Settings
import io.github.g00fy2.versioncompare.Version

/**
 * Handles the logic and creation if necessary of a dialog informing the user, if a new version
 * of the app is available on the Google playstore.
 */
class AppUpdateDialogHandler @JvmOverloads constructor(
    /** Will be called when the dialog is gone */
    var onDialogFinished: ((playStoreButtonPressed: Boolean) -> Unit)? = null
) {

    // region Dialog attributes

    /**
     * This function must be called, as soon as the [dialog] was closed. It clears the reference
     * to the dialog.
     */
    private fun clearDialog() {
        dialog = null
    }
    // endregion

    // region update-check logic

    companion object {
        /** Reference to the dialog if one is present */
        private var dialog: Dialog? = null

        /**
         * Flag that indicates, whether the user has already declined an update, in case
         * of not necessary updates
         */
        private var userDeclinedUpdate = false

        /** Holds the latest time, the user postponed a not required update */
        private val latestUpdateLaunchTime = TimeStorageType.LATEST_UPDATE_LAUNCH_TIME

        /**
         * Checks whether the [dialog] is currently present and showing to the user
         */
        private fun isDialogShowing() = dialog?.isShowing ?: false
    }

    /**
     * Checks for an available update and strategies on the last launch update time.
     * @return `true`, if the dialog should be displayed to the user, `false` otherwise.
     */
    suspend fun shouldShowUpdateDialog(activity: Activity): Boolean {
        if (userDeclinedUpdate) {
            logInfo("User already declined not required update.")
            return false
        }

        if (isDialogShowing()) {
            logInfo("App update checker dialog is already been showing, return.")
            return false
        }

        // Update the version and requirements
        if (settingsPrefs().latestVersionString.isEmpty()) {
            // With no stored latest version the check is awaited, since comparing against an empty
            // version string below would be meaningless.
            AppUpdateChecker.checkForUpdate(activity)
        } else {
            // A version is already stored, so the refresh runs in the background and this call
            // decides on the stored values.
            launchIO {
                AppUpdateChecker.checkForUpdate(activity)
            }
        }

        // Read after the check so a synchronous refresh is reflected in the decision.
        val statusSettings = settingsPrefs()

        var updateSufficient = false

        // A required update always qualifies, even if the user postponed an earlier one.
        if (statusSettings.isUpdateRequired) {
            updateSufficient = true
        } else if (statusSettings.isUpdateAvailable) {
            // only if the user has not postponed the update recently
            updateSufficient = !latestUpdateLaunchTime.isValidSync()
        }

        // Get the latest version and compare it to our current version
        val app = Version(activity.packageManager.getPackageInfo(activity.packageName, 0).versionName.orEmpty())
        // Example: app 5.16.0 against latest 5.17.0 gives true for isLowerThan, so the dialog may
        // show.
        val latest = Version(statusSettings.latestVersionString)

        return updateSufficient && app.isLowerThan(latest)
    }
    // endregion

    // region Build dialog

    /**
     * Builds the update [dialog] and displays it to the user.
     */
    @UiThread
    fun showUpdateDialog(activity: Activity) {
        val statusSettings = Settings.getInstance().appStatusSettings
        var leftTheApp = false

        // Stored in the companion, so every handler instance sees the same showing dialog.
        dialog = activity.getThemedDialog()
            .setCancelable(!statusSettings.isUpdateRequired)
            .setTitle(R.string.update_available)
            .setMessage(
                if (statusSettings.isUpdateRequired) {
                    R.string.update_required_msg
                } else {
                    R.string.update_available_msg
                }
            )
            .setPositiveButton(R.string.to_playstore) { _, _ ->
                leftTheApp = true
                // Opening the store leaves the app, which is reported as true to onDialogFinished.
                val intent = PackageUtils.getPlayStoreIntent(activity)
                activity.startActivity(intent)
            }
            .setOnDismissListener {
                // Cleared first so a new check is not blocked by a dismissed dialog.
                clearDialog()
                onDialogFinished?.invoke(leftTheApp)
            }
            .apply {
                // A required update gets no escape button and cannot be cancelled, so the store
                // button is the only way out.
                if (!statusSettings.isUpdateRequired) { // if not required, let the user escape
                    setNegativeButton(R.string.update_later) { _, _ ->
                        userDeclinedUpdate = true
                        // Recording the postpone time keeps isValidSync true and suppresses
                        // optional updates until it expires; userDeclinedUpdate blocks them for
                        // the rest of the process.
                        latestUpdateLaunchTime.putToTimeStorage()
                    }
                }
            }
            .show()
    }

    fun checkForUpdate(activity: BaseActivity) {
        // Launched on the UI thread because showUpdateDialog must run there.
        launchUi {
            if (shouldShowUpdateDialog(activity)) {
                showUpdateDialog(activity)
            }
        }
    }
    // endregion
}
