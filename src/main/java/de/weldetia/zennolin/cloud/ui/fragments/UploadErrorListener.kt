/*
 * Handles upload errors for CloudOverviewFragment. It logs the error and clears the global upload
 * flag on the calling thread. It then moves to the UI thread to show a cancel or failure message
 * through the fragment's upload snackbar, and finally drops that snackbar.
 */
package de.weldetia.zennolin.cloud.ui.fragments

import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.makeLongSnackbar
import de.weldetia.zennolin.extensions.showSnackbarWithAction
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.other.extensions.logApiError
import de.weldetia.zennolin.utils.ComponentUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin_api.model.Error.ErrorCode
import de.weldetia.zennolin_api.model.connection.Error

object UploadErrorListener : ComponentUtils.ComponentUploadErrorListener<CloudOverviewFragment> {

    private fun UploadErrorListener.showUploadError(e: Error, fragment: CloudOverviewFragment) {
        // A canceled upload is always reported: if there is no upload snackbar, a long snackbar is
        // shown on the fragment's view instead.
        if (e.code == ErrorCode.ACTION_CANCELED.value) {
            val snackbar = fragment.uploadSnackbar
            if (snackbar == null) {
                // Nothing is shown if the fragment's view is gone by the time this runs.
                fragment.view?.makeLongSnackbar(R.string.upload_canceled)?.show()
            } else {
                fragment.uploadSnackbar?.showSnackbarWithAction(
                    R.string.upload_canceled
                )
            }
        } else {
            // Other errors are shown only when an upload snackbar exists.
            fragment.uploadSnackbar?.showSnackbarWithAction(R.string.upload_failed)
        }
        // Cleared after every error, so later messages can't reuse it.
        fragment.uploadSnackbar = null
    }

    override fun onUploadError(`object`: CloudOverviewFragment, e: Error) {
        handleUploadError(`object`, e)
    }


    fun handleUploadError(`object`: CloudOverviewFragment, e: Error) {
        logApiError(e)
        // Reset before the UI work is posted, so the flag does not wait on the UI thread.
        App.setUploadInProgress(false)
        GUIUtils.runOnUiThread(`object`.activity) { this.showUploadError(e, `object`) }
    }
}
