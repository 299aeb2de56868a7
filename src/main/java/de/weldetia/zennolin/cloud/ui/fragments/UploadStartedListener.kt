/*
 * When an upload starts, shows the CloudOverviewFragment's upload snackbar on the UI thread.
 * Nothing is shown if that snackbar is null.
 */
package de.weldetia.zennolin.cloud.ui.fragments

import de.weldetia.zennolin.utils.ComponentUtils
import de.weldetia.zennolin.utils.GUIUtils

object UploadStartedListener : ComponentUtils.ComponentUploadStartedListener<CloudOverviewFragment> {

    private fun UploadStartedListener.dismissSnackbar(fragment: CloudOverviewFragment) {
        fragment.uploadSnackbar?.show()
    }

    override fun onUploadStarted(`object`: CloudOverviewFragment, tag: String?, vararg files: String?) {
        handleUploadStarted(`object`, tag, *files)
    }

    fun handleUploadStarted(`object`: CloudOverviewFragment, tag: String?, vararg files: String?) {
        GUIUtils.runOnUiThread(`object`.activity) { this.dismissSnackbar(`object`) }
    }

}
