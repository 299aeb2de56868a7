package de.weldetia.zennolin.cloud.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import de.weldetia.zennolin.cloud.repository.CloudRepository
import de.weldetia.zennolin.dataholder.DataHolder.CallSource
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.file_management.LocalFileRepository
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.weldetia.zennolin.room.encrypted.entities.ShareLink_Room
import de.weldetia.zennolin.room.encrypted.relations.FileWithShares
import de.weldetia.zennolin.viewmodel.BaseViewModel
import de.weldetia.zennolin.api_manager.FileTransferManager
import de.weldetia.zennolin.interfaces.DownloadListener
import de.weldetia.zennolin.room.encrypted.entities.FileShare_Room
import de.weldetia.zennolin_api.model.connection.Error
import androidx.lifecycle.map

class CloudFileViewModel : BaseViewModel(), CloudFileViewModelInterface {

    /**
     * Revokes the share-link of a file or folder.
     *
     * @param fileID      ID of the file or folder
     * @param isFolder    `true` if the ID refers to a folder, `false` if it refers to a file
     * @return [LiveData] object which contains the resulting [ShareLink_Room]
     */
    fun revokeShareLink(fileID: Long, isFolder: Boolean): LiveData<Resource<ShareLink_Room>> {
        return CloudRepository.revokeLink(fileID, isFolder).toLiveData()
    }


    /**
     * Creates a new (password protected) share-link for a file or folder.
     *
     * @param fileID      ID of the file or folder
     * @param isFolder    `true` if the ID refers to a folder, `false` if it refers to a file
     * @param password    For share links with a password it set it as that. Or null if it isn't protected.
     * @return [LiveData] object which contains the resulting [ShareLink_Room]
     */
    fun createPasswordProtectedShareLink(
        fileID: Long,
        isFolder: Boolean,
        password: String?
    ): LiveData<Resource<ShareLink_Room>> {
        return CloudRepository.createLink(fileID, isFolder, password).toLiveData()
    }

    /**
     * Deletes a set of files from the server.
     *
     * @param files [File_Room] list of files to delete.
     */
    override fun deleteFiles(files: Collection<File_Room>) {
        CloudRepository.deleteFiles(*files.toTypedArray())
    }

    /**
     * Deletes a set of folders from the server.
     *
     * @param folders Set of folder ids to delete. Have to be [File_Room.id].
     * @return [LiveData] object which contains success/failure as [Boolean].
     */
    @Suppress("UNCHECKED_CAST")
    override fun deleteFolders(folders: Collection<Long?>): LiveData<Resource<Boolean?>> {
        return CloudRepository.deleteFolders(folders.filterNotNull()) as LiveData<Resource<Boolean?>>
    }

    /**
     * Takes a list of folders and files to delete. Returns success when all items were deleted correctly
     *
     * @param files [Collection] of [File_Room] items to delete.
     * @return [LiveData] object which contains success/failure as [Boolean].
     */
    fun combineFileAndFolderResults(files: Collection<File_Room>): MediatorLiveData<Resource<Boolean>> {
        // Starts with a loading value, so observers see progress before any delete request
        // answers.
        val results = MediatorLiveData<Resource<Boolean>>()
        results.postValue(Resource.createLoadingWithData(null))

        // groupBy creates at most two groups, true for folders and false for files, and never an
        // empty list. Folders and files are deleted through separate repository calls.
        val filesByFolderStatus = files.groupBy { it.isFolder }
        // One pending request per group. For example, two folders and three files give 2, and only
        // files give 1. An empty collection gives 0, adds no source, and the result stays in
        // loading.
        var pendingCount = filesByFolderStatus.size
        var errorState: Resource<Boolean>? = null
        // the first failed result is kept and posted once every request has finished
        val onChildResult: (Resource<Boolean>) -> Unit = {
            if (it.isLoading()) {
                // still loading, wait for the final result
            } else {
                // Loading updates are skipped above, so each source counts down only once it
                // reaches its final state.
                pendingCount--
                if (pendingCount > 0) {
                    // A finished result counts as failed when it is an error or its value is not
                    // true. Only failures that are not the last result are stored, and a later
                    // failure overwrites an earlier one.
                    if (it.isError() || it.value != true) {
                        errorState = it
                    }
                } else {
                    // The last result to finish decides the outcome. A stored failure from an
                    // earlier request takes precedence. Otherwise the last result is posted as is,
                    // whether it succeeded or failed. For example, a folder delete that fails and
                    // then a file delete that succeeds still posts the folder failure.
                    errorState?.let { results.postValue(it) } ?: results.postValue(it)
                }
            }
        }
        // Folder IDs go to deleteFolders as a list.
        filesByFolderStatus[true]?.takeIf { it.isNotEmpty() }?.let { files ->
            results.addSource(CloudRepository.deleteFolders(files.map { f -> f.id }), onChildResult)
        }
        // File IDs are turned into a set, so a file listed twice is sent only once.
        filesByFolderStatus[false]?.takeIf { it.isNotEmpty() }?.let { files ->
            results.addSource(CloudRepository.deleteFileIds(files.map { f -> f.id }.toSet()), onChildResult)
        }

        // The returned mediator emits its final value only while it is observed, because
        // MediatorLiveData attaches its sources only when active.
        return results
    }

    /**
     * Takes a list of [File_Room] to move. Returns success if all items were moved correctly.
     *
     * @param files [Collection] of [File_Room] items to move
     * @param parentID ID of the folder to move the items in [files] into.
     */
    @Suppress("UNCHECKED_CAST")
    override fun moveFiles(files: Collection<File_Room>, parentID: Long): LiveData<Resource<Boolean?>?> {
        return CloudRepository.moveFiles(files, parentID) as LiveData<Resource<Boolean?>?>
    }

    /**
     * Reactivates the share-link of a file or a folder.
     *
     * @param fileID         ID of a file or folder in the Cloud.
     * @param isFolder       `true` if [fileID] is a folder ID, `false` otherwise.
     * @return [LiveData] object that holds [Resource] object.
     */
    fun updateShareLink(fileID: Long, isFolder: Boolean): LiveData<Resource<ShareLink_Room>> {
        return CloudRepository.reactivateLink(fileID, isFolder).toLiveData()
    }

    /**
     * @param fileID         ID of a file or folder in the Cloud.
     * @param isFolder       `true` if [fileID] is a folder ID, `false` otherwise.
     * @return [LiveData] object that holds [Resource] object.
     */
    fun deleteFile(fileID: Long, isFolder: Boolean): LiveData<Resource<Boolean>> {
        return CloudRepository.deleteLink(fileID, isFolder)
    }

    /**
     *
     * @param fileID the id of the file to get
     * @param callSource where does the call come from
     */
    @Suppress("UNCHECKED_CAST")
    override fun getFileWithShares(scFileID: Long, callSource: CallSource): LiveData<Resource<FileWithShares?>> {
        return CloudRepository.getFileShares(scFileID, callSource).toLiveData() as LiveData<Resource<FileWithShares?>>
    }

    /**
     * Fetches the information about the share-link of a file or folder.
     *
     * @param fileID         ID of a file or folder in the Cloud.
     * @param isFolder       `true` if [fileID] is a folder ID, `false` otherwise.
     * @param callSource where does the call come from
     * @return [LiveData] object that holds [Resource] instance containing [ShareLink_Room]
     */
    fun fetchShareLink(
        fileID: Long,
        isFolder: Boolean,
        callSource: CallSource = CallSource.BACKGROUND
    ): LiveData<Resource<ShareLink_Room>> {
        return CloudRepository.getLink(fileID, isFolder, callSource).toLiveData()
    }

    /**
     * Single call version of [getFilesByIds].
     *
     * @param fileID as [Long]
     */
    fun getFileFromID(
        fileID: Long,
        areFolders: Boolean,
        callSource: CallSource = CallSource.BACKGROUND
    ): LiveData<Resource<List<File_Room>>> {
        // Wraps the single ID in a set, so the result is still a list, normally with at most one
        // entry.
        return getFilesByIds(setOf(fileID), areFolders, callSource)
    }

    /**
     * Fetches a file from the Cloud.
     *
     * @param fileIDs ids of the files
     * @return [LiveData] object that holds [Resource] instance containing [File_Room]
     */
    fun getFilesByIds(
        fileIDs: Set<Long>,
        areFolders: Boolean,
        callSource: CallSource
    ): LiveData<Resource<List<File_Room>>> {
        return CloudRepository.getInfos(fileIDs, areFolders, callSource).toLiveData()
    }

    /**
     * Checks whether a file is available on the local storage.
     *
     * @param file  [File_Room] instance
     * @return [LiveData] object that holds a [Boolean] indicating whether the file is available locally
     */
    fun isFileAvailableLocally(file: File_Room): LiveData<Boolean> {
        // FileSource wraps the room entity so the local file repository can look it up without
        // depending on File_Room.
        return LocalFileRepository.isLocalFileAvailable(FileSource(file)).toLiveData()
    }

    /**
     * Changes the name of a file
     *
     * @param file File to rename
     * @param name The new name
     *
     *  @return [LiveData] object that holds a [Resource] with a [Boolean] representing the change
     *
     */
    override fun renameFile(file: File_Room, name: String): LiveData<Resource<Boolean>> {
        return CloudRepository.renameFile(file, name)
    }
    // ---- the members the share link screens use; fileID names the link, scFileID the file ----

    @Suppress("UNCHECKED_CAST")
    override fun getShareLink(fileID: Long, scFileID: Long, isFolder: Boolean, callSource: CallSource): LiveData<Resource<ShareLink_Room?>> =
        fetchShareLink(scFileID, isFolder, callSource) as LiveData<Resource<ShareLink_Room?>>

    override fun loadShareLink(fileID: Long, scFileID: Long, isFolder: Boolean): LiveData<Resource<ShareLink_Room?>> =
        getShareLink(fileID, scFileID, isFolder, CallSource.USER)

    @Suppress("UNCHECKED_CAST")
    override fun infos(scFileID: Long, areFolders: Boolean, callSource: CallSource): LiveData<Resource<List<File_Room>?>> =
        getFileFromID(scFileID, areFolders, callSource) as LiveData<Resource<List<File_Room>?>>

    @Suppress("UNCHECKED_CAST")
    override fun infos(scFileIDs: Set<Long>, areFolders: Boolean, callSource: CallSource): LiveData<Resource<List<File_Room>?>> =
        getFilesByIds(scFileIDs, areFolders, callSource) as LiveData<Resource<List<File_Room>?>>

    override fun getFileShares(scFileID: Long, callSource: CallSource): LiveData<Resource<List<FileShare_Room>?>> =
        getFileWithShares(scFileID, callSource).map { it.copyWithData(it.value?.shares) }

    @Suppress("UNCHECKED_CAST")
    override fun deleteFolder(folder: Long): LiveData<Resource<Boolean?>?> = deleteFolders(listOf(folder)) as LiveData<Resource<Boolean?>?>

    @Suppress("UNCHECKED_CAST")
    override fun hasFileAccess(file: File_Room): LiveData<Boolean?> = isFileAvailableLocally(file) as LiveData<Boolean?>

    override fun createShareLink(fileID: Long, scFileID: Long, isFolder: Boolean): LiveData<Resource<ShareLink_Room?>> =
        createShareLinkWithPassword(fileID, scFileID, isFolder, null)

    @Suppress("UNCHECKED_CAST")
    override fun removeShareLink(fileID: Long, scFileID: Long, isFolder: Boolean): LiveData<Resource<Boolean?>> =
        deleteFile(scFileID, isFolder) as LiveData<Resource<Boolean?>>

    @Suppress("UNCHECKED_CAST")
    override fun createShareLinkWithPassword(fileID: Long, scFileID: Long, isFolder: Boolean, password: String?): LiveData<Resource<ShareLink_Room?>> =
        createPasswordProtectedShareLink(scFileID, isFolder, password) as LiveData<Resource<ShareLink_Room?>>

    /** Downloads the files; the result is a success once all are stored, an error at the first failure. */
    override fun downloadFiles(files: Collection<File_Room>): MediatorLiveData<Resource<Boolean>> {
        val result = MediatorLiveData<Resource<Boolean>>()
        if (files.isEmpty()) {
            result.postValue(Resource.createSuccessWithData(true))
            return result
        }
        result.postValue(Resource.createLoadingWithData(null))
        val pending = java.util.concurrent.atomic.AtomicInteger(files.size)
        files.forEach { file ->
            FileTransferManager.getInstance().download(FileSource(file), object : DownloadListener {
                override fun onFinished(file: java.io.File) {
                    if (pending.decrementAndGet() == 0) result.postValue(Resource.createSuccessWithData(true))
                }

                override fun onError(error: Error) {
                    pending.set(-1)
                    result.postValue(Resource.createApiError(error))
                }
            }, true, false)
        }
        return result
    }
}
