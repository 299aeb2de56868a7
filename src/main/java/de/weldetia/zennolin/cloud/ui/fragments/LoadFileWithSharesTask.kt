/*
 * Runnable that asks the fragment's view model for the file and its shares by the stored model's
 * id, tagged as a user call, and observes the result.
 */
package de.weldetia.zennolin.cloud.ui.fragments

import androidx.lifecycle.LiveData

import de.weldetia.zennolin.cloud.model.FileUIModel
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.other.extensions.observeResourceOrNull
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.relations.FileWithShares

internal class LoadFileWithSharesTask(
    private val fragment: CloudFileInfoFragment,
    private val model: FileUIModel
) : Runnable {
    override fun run() {
        val liveData: LiveData<Resource<FileWithShares?>> =
            fragment.fileViewModel.getFileWithShares(model.getId(), DataHolder.CallSource.USER)
        // viewLifecycleOwner throws when the fragment has no view, so this must run while the view
        // exists.
        liveData.observeResourceOrNull(fragment.viewLifecycleOwner)
    }
}
