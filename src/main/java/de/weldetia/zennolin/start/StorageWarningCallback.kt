/*
 * Reacts to a storage check result by asking the handler whether there is enough storage. If there
 * is not, it shows the storage warning dialog on the activity. Otherwise it launches the
 * activity's checkEncryption in a UI coroutine.
 */
package de.weldetia.zennolin.start

import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.start.dialogs.StorageWarningDialogHandler
import de.jalvirio.zennolin.stashlog.logDebug

internal class StorageWarningCallback(
    private val handler: StorageWarningDialogHandler,
    private val activity: StartActivity,
) : (Boolean) -> Unit {

    fun onStorageCheckResult(value: Boolean) {
        if (!handler.hasEnoughStorage()) {
            activity.logDebug("Show storage warning dialog")
            handler.showStorageWarning(activity)
        } else {
            launchUi { activity.checkEncryption() }
        }
    }

    override fun invoke(p1: Boolean) = onStorageCheckResult(p1)
}
