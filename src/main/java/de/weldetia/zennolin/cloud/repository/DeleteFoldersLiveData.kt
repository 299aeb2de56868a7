/*
 * Deletes several folders by creating a folder delete source for each id, and counts a result as a
 * success only when it is true. It reports failures through a localized message that holds the
 * success and error counts.
 */
package de.weldetia.zennolin.cloud.repository

import androidx.lifecycle.LiveData
import de.weldetia.zennolin.R
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.repository.MultiActionLiveData
import de.weldetia.zennolin.repository.Resource

class DeleteFoldersLiveData(foldersIds: Collection<Long>) :
    MultiActionLiveData<Boolean, Long>(foldersIds) {

    override fun createSource(param: Long): LiveData<Resource<Boolean>> =
        CloudRepository.instance.deleteItem(param, isFolder = true)

    override fun isSuccessResult(result: Boolean?): Boolean = result.isTrue()

    /**
     * successCount and errorCount fill the string's format arguments in that order.
     */
    override fun buildErrorMessage(successCount: Int, errorCount: Int): String =
        App.getContext()
            .getString(R.string.delete_folders_error, successCount, errorCount)
}
