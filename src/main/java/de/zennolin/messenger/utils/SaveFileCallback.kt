/*
 * Writes a provider's content into a chosen local folder once the stream arrives: resolves the
 * target URI from the provider's name and folder, copies through a buffered output stream, then
 * confirms with a snackbar on the UI thread.
 */
package de.zennolin.messenger.utils

import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.extensions.showSnackbar
import de.weldetia.zennolin.utils.GUIUtils
import de.jalvirio.zennolin.stashlog.log
import de.jalvirio.zennolin.stashlog.logError
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import de.zennolin.messenger.utils.LocalFileSystemUtils.LocalFileSystemFileFolder
import de.zennolin.thwapp.R
import org.apache.commons.io.IOUtils
import java.io.BufferedOutputStream
import java.io.InputStream
import java.io.OutputStream

class SaveFileCallback(
    private val provider: FileProvider<*>, private val activity: BaseActivity,
    private val folder: LocalFileSystemFileFolder
) : FileProvider.GetInputStreamAsyncCallbackBackground {
    private fun showFinishedSaveSnackbar(caller: BaseActivity) {
        caller.findViewById<android.view.View>(android.R.id.content)
            ?.showSnackbar(R.string.snackbar_finished_save_locally, com.google.android.material.snackbar.Snackbar.LENGTH_LONG)
    }

    /**
     * If no target URI resolves, nothing is written and no message appears.
     */
    override fun getInputStream(inputStream: InputStream?) {
        val uri = LocalFileSystemUtils.getUriForTarget(provider.getName(activity), folder, activity) ?: return
        var outputStream: OutputStream? = null
        try {
            log("Saving file to $uri")
            outputStream = BufferedOutputStream(
                activity.contentResolver.openOutputStream(uri)
            )
            IOUtils.copy(inputStream, outputStream)
            outputStream.flush()
            log("wrote file")
            // Views are touched only on the UI thread, since this callback may run off it.
            GUIUtils.runOnUiThread(activity) { showFinishedSaveSnackbar(activity) }
        } catch (e: Exception) {
            // Errors are only logged, so a failed save shows the user nothing.
            logError("exception while copying file", e)
        } finally {
            // Runs on success and on error; this method never closes the input stream.
            outputStream?.close()
        }
    }
}
