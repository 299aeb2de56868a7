/*
 * Moves a collection of files into one folder, one CloudRepository.moveFile call per file, run by
 * the base MultiActionLiveData. Each call gets the file's id, its folder flag and the shared
 * target folder. isSuccessResult decides through isTrue whether a nullable answer counts as a
 * success.
 */
package de.weldetia.zennolin.cloud.repository

import androidx.lifecycle.LiveData
import de.weldetia.zennolin.R
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.repository.MultiActionLiveData
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.File_Room

class MoveFilesLiveData(
    private val folderId: Long,
    private val files: Collection<File_Room>
) : MultiActionLiveData<Boolean, File_Room>(files) {

    override fun createSource(param: File_Room): LiveData<Resource<Boolean>> {
        return CloudRepository.moveFile(param.id, param.isFolder, folderId)
    }

    override fun isSuccessResult(result: Boolean?): Boolean = result.isTrue()
    /**
     * The plural form is picked by the total number of files, not by successCount or errorCount.
     * For example, 3 files pick the form for 3 even if only one failed.
     */
    override fun buildErrorMessage(successCount: Int, errorCount: Int): String {
        return App.appContext.resources.getQuantityString(
            R.plurals.file_moved_error,
            files.size
        )
    }
}
