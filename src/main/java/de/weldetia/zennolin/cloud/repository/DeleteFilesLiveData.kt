package de.weldetia.zennolin.cloud.repository

import androidx.lifecycle.LiveData
import de.weldetia.zennolin.R
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.repository.MultiActionLiveData
import de.weldetia.zennolin.repository.Resource

/**
 * Deletes each file on its own, one request per id, and reports how many succeeded and how many
 * failed.
 */
class DeleteFilesLiveData(fileIds: Collection<Long>) :
    MultiActionLiveData<Boolean, Long>(fileIds) {

    override fun createSource(param: Long): LiveData<Resource<Boolean>> =
        CloudRepository.deleteItem(param, isFolder = false)

    override fun isSuccessResult(result: Boolean?): Boolean = result.isTrue()

    override fun buildErrorMessage(successCount: Int, errorCount: Int): String =
        App.getContext().getString(R.string.delete_files_error, successCount, errorCount)
}
