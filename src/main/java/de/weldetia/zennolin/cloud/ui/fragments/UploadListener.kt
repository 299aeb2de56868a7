/*
 * Handles a finished upload for CloudOverviewFragment. It posts an "upload complete" message to
 * the UI thread through the fragment's upload snackbar, which shows nothing if that snackbar is
 * null. It converts each uploaded API file into a File_Room entity, inserts them all with one
 * call, and then clears the global upload flag.
 */
package de.weldetia.zennolin.cloud.ui.fragments

import de.weldetia.zennolin.room.encrypted.entities.File_Room.Companion.fromApiFile
import de.weldetia.zennolin.R
import de.weldetia.zennolin.cloud.repository.CloudRepository
import de.weldetia.zennolin.extensions.showSnackbarWithAction
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.weldetia.zennolin.utils.ComponentUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin_api.model.cloud.File

object UploadListener : ComponentUtils.ComponentUploadListener<CloudOverviewFragment> {

    private fun UploadListener.showUploadComplete(fragment: CloudOverviewFragment) {
        fragment.uploadSnackbar?.showSnackbarWithAction(R.string.upload_complete)
    }

    override fun onUploadFinished(`object`: CloudOverviewFragment, i: Int, files: List<File>, dest: String?) {
        handleUploadFinished(`object`, i, files, dest)
    }

    fun handleUploadFinished(`object`: CloudOverviewFragment, i: Int, files: List<File>, dest: String?) {
        GUIUtils.runOnUiThread(`object`.activity) { this.showUploadComplete(`object`) }
        // The converted list becomes an array and is spread into the vararg insert call.
        CloudRepository.insertFiles(*files.map { it.fromApiFile() }.toTypedArray())
        App.setUploadInProgress(false)
    }
}
