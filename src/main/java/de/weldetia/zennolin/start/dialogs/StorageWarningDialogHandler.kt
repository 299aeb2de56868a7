package de.weldetia.zennolin.start.dialogs

import android.content.DialogInterface
import androidx.annotation.UiThread
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.extensions.getThemedDialog
import de.weldetia.zennolin.utils.FileUtils

/**
 * Handles the logic and creation if necessary of a dialog informing the user
 * that the system has almost run out of storage. Will ask them to close the app, if it has no space
 * left.
 */
class StorageWarningDialogHandler(
    /** Will be called when the dialog is gone */
    var onDialogFinished: ((shouldClose: Boolean) -> Unit)? = null
) {

    /**
     * Check if the system has still any left storage
     * @return True, if there is at least a bit of space left for the system and app.
     */
    fun hasEnoughStorage() = !FileUtils.isLowStorage()

    /**
     * With no space left the OK button is disabled, leaving closing the app as the only choice.
     */
    @UiThread
    fun showStorageWarning(activity: BaseActivity) {
        var negativePressed = false
        // Read once so the message and the disabled OK button agree.
        val noSpaceLeft = FileUtils.getAvailableStorage() <= 0
        // Not cancellable, so the dialog ends only through a button and the dismiss listener
        // always reports the choice.
        activity.getThemedDialog()
            .setTitle(R.string.warning)
            .setMessage(if (noSpaceLeft) R.string.warning_nospace else R.string.warning_lowstorage)
            .setCancelable(false)
            .setPositiveButton(R.string.ok, null)
            .setNegativeButton(R.string.close_app) { _, _ ->
                negativePressed = true
            }
            .setOnDismissListener { onDialogFinished?.invoke(negativePressed) }
            .show().getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = !noSpaceLeft
    }
}
