/*
 * Holds the state behind a cloud file browser: the current folder id, a move-mode flag with its
 * pending file list, the storage quota, and one cached file-list LiveData per StorageType.
 * getOrCreateFiles builds that list once per storage type. For non-chat types, each setFolderId
 * value passes through observeFolderId into a GetCloudData request, and switchMap swaps in a new
 * CloudRepository.getFilesInFolder stream. Each repository call gets the files already loaded for
 * that storage type from the cached LiveData, plus the optional dataChanged comparator. startMove
 * and showQuotaFragment set the move flag and file list together on the main thread.
 */
package de.weldetia.zennolin.cloud.viewmodel

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap

import de.weldetia.zennolin.R
import de.weldetia.zennolin.cloud.model.FileUIModelInterface
import de.weldetia.zennolin.cloud.model.StorageType
import de.weldetia.zennolin.cloud.repository.CloudRepository
import de.weldetia.zennolin.cloud.ui.fragments.QuotaFragment
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.file_management.LocalFileRepository
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.interfaces.activity.BottomBarInterface
import de.weldetia.zennolin.other.extensions.getCurrentUserId
import de.weldetia.zennolin.other.extensions.liveDataOf
import de.weldetia.zennolin.other.extensions.logDebug
import de.weldetia.zennolin.other.extensions.mutableLiveDataOf
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.ChangeableCollection
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.weldetia.zennolin.viewmodel.BaseViewModel
import de.weldetia.zennolin_api.model.cloud.Quota
import de.weldetia.zennolin_api.model.enums.Type
import de.weldetia.zennolin_api.params.cloud.CloudType
import de.weldetia.zennolin_api.params.cloud.GetCloudData
import de.weldetia.zennolin_api.params.cloud.GetUploadedFilesData

import kotlinx.coroutines.flow.Flow

class CloudFilesViewModel : BaseViewModel() {
    /**
     * Built on first read of quota, for the current user's personal storage, so no repository call
     * starts until something observes it.
     */
    private val quotaData: LiveData<Resource<Quota>> by lazy { CloudRepository.getStorageQuota(Type.Personal, getCurrentUserId()).toLiveData() }

    /**
     * Changed only together with filesToMoveData: startMove sets true with a list,
     * showQuotaFragment sets false with null.
     */
    private val moveModeData: MutableLiveData<Boolean> = mutableLiveDataOf(false)
    private val filesToMoveData: MutableLiveData<List<FileUIModelInterface>?> = mutableLiveDataOf(null)

    /**
     * Starts at 0, which isRootFolder treats as the root. Each new value reloads every non-chat
     * list built by getOrCreateFiles.
     */
    private var folderIdData: MutableLiveData<Long> = mutableLiveDataOf(0L)
    /**
     * One entry per storage type, never removed, so the first LiveData built for a type is reused
     * for the life of the view model.
     */
    private val liveDataByStorage: MutableMap<StorageType, LiveData<Resource<ChangeableCollection<File_Room>>>> = LinkedHashMap()


    val quota: LiveData<Resource<Quota>> get() = quotaData
    /**
     * Exposed as MutableLiveData, so observers can also switch move mode directly.
     */
    val moveMode: MutableLiveData<Boolean> get() = moveModeData
    val filesToMove: LiveData<List<FileUIModelInterface>?> get() = filesToMoveData
    val folderId: LiveData<Long> get() = folderIdData
    /**
     * LiveData.value is nullable in Kotlin, so callers fall back to 0 or report an error when it
     * is null.
     */
    val currentFolderId: Long?
        get() = folderIdData.value
    val isMoveModeActive: Boolean
        get() = moveModeData.value ?: false
    val isRootFolder: Boolean
        get() = currentFolderId == 0L


    /**
     * The mediator emits only while observed, here through the switchMap in getOrCreateFiles. The
     * initial 0 also produces a request, so the root folder loads first.
     */
    private fun observeFolderId(storageType: StorageType): LiveData<GetCloudData> {

        val result = MediatorLiveData<GetCloudData>()
        result.addSource(folderIdData) { newFolderID -> updateCloudData(storageType, result, newFolderID) }

        return result
    }

    private fun updateCloudData(storageType: StorageType, mediator: MediatorLiveData<GetCloudData>, folderID: Long) {
        // A storage type with no Type leaves the mediator empty, so switchMap never loads files
        // and the list keeps no value.
        if (storageType.getType() == null) {
            return
        }
        mediator.value = GetCloudData(folderID, storageType.getType()!!, storageType.storageID, false).withFolderFields()

    }

    /**
     * Uses setValue, so it must run on the main thread; every non-chat list from getOrCreateFiles
     * then reloads for the new folder.
     */
    fun setFolderId(folderID: Long) {
        this.folderIdData.value = folderID
    }

    /**
     * Sets the value synchronously and therefore needs the main thread.
     */
    private fun postFilesToMove(files: List<FileUIModelInterface>?) {
        filesToMoveData.value = files
    }


    fun loadPermissions(areFolders: Boolean, vararg fileIDs: Long) {
        CloudRepository.loadPermissions(areFolders, *fileIDs)
    }

    /**
     * Unlike quota, this returns a new, uncached LiveData on every call.
     */
    fun loadQuota(): LiveData<Resource<Quota>> {
        return CloudRepository.getQuota().toLiveData()
    }

    /**
     * Reloads once without caching the result in liveDataByStorage. The current merged data of the
     * cached list is passed along; it is null if getOrCreateFiles has not run or nothing has
     * loaded yet.
     */
    fun loadFilesFor(storageType: StorageType, dataChanged: ((old: File_Room, new: File_Room) -> Boolean)?): LiveData<Resource<ChangeableCollection<File_Room>>> {
        val currentData = liveDataByStorage[storageType]?.value?.value?.getMergedDataView()
        // Chat files ignore the folder id and come from the uploaded-files query.
        return if (storageType.folderType == StorageType.FolderType.CHATS) {
            CloudRepository.getUploadedFiles(GetUploadedFilesData(CloudType.CHATS), currentData, DataHolder.CallSource.USER, dataChanged).toLiveData()
        } else {
            val type = storageType.getType()
            if (type == null) {
                // With no Type, the caller gets a message-only error resource instead of a
                // request.
                liveDataOf(Resource.createMessageOnly(App.getAppContext().getString(R.string.server_short_unknown_error)))
            } else {
                // A null folder id falls back to the root, 0.
                val folderID = currentFolderId ?: 0L
                CloudRepository.getFilesInFolder(GetCloudData(folderID, type, storageType.storageID, false).withFolderFields(), currentData, DataHolder.CallSource.USER, dataChanged).toLiveData()
            }
        }
    }

    fun checkLocalFiles(vararg files: File_Room): LiveData<Pair<FileSource, Boolean>> {
        if (files.isEmpty()) {
            logDebug("No local file check needed, files list empty.")
            // Empty input yields a LiveData holding null despite the non-null type, so observers
            // must expect null.
            return liveDataOf<Pair<FileSource, Boolean>?>(null) as LiveData<Pair<FileSource, Boolean>>
        }

        val fileList: Array<FileSource> = files.map { file ->
            FileSource(file)
        }.toTypedArray()

        return LocalFileRepository.areLocalFilesAvailable(*fileList).toLiveData()
    }

    fun createFolder(name: String, type: Type, storageID: Long): LiveData<Resource<File_Room>> {
        // With no current folder there is no parent to create in, so an error resource is returned
        // without calling the repository.
        val parentId = folderIdData.value
        if (parentId == null) {
            return liveDataOf(Resource.createMessageOnly(App.getAppContext().getString(R.string.error_create_folder_failed)))
        }
        return CloudRepository.createFolder(parentId, name, type, storageID).toLiveData()
    }

    @MainThread
    fun showQuotaFragment(bottomInterface: BottomBarInterface) {
        // Leaves move mode and clears the pending files before the quota fragment opens.
        moveModeData.value = false
        postFilesToMove(null)
        bottomInterface.showBottomBarWithFragment(QuotaFragment(), true)
    }

    @MainThread
    fun startMove(filesToMove: List<FileUIModelInterface>) {
        moveModeData.value = true
        postFilesToMove(filesToMove)
    }

    fun observeFiles(vararg fileIDs: Long): LiveData<List<File_Room>> {
        return CloudRepository.observeFiles(*fileIDs).toLiveData()
    }

    /**
     * A second call for the same storage type returns the cached LiveData and ignores the new
     * dataChanged.
     */
    fun getOrCreateFiles(storageType: StorageType, dataChanged: ((old: File_Room, new: File_Room) -> Boolean)?): LiveData<Resource<ChangeableCollection<File_Room>>> {
        if (liveDataByStorage[storageType] != null) {
            return liveDataByStorage[storageType]!!
        }

        val getDataLiveData: Flow<Resource<ChangeableCollection<File_Room>>>
        val transformedFileLD: LiveData<Resource<ChangeableCollection<File_Room>>>
        if (storageType.folderType == StorageType.FolderType.CHATS) {
            val getCloudData = GetUploadedFilesData(CloudType.CHATS)

            getDataLiveData = CloudRepository.getUploadedFiles(getCloudData, liveDataByStorage[storageType]?.value?.value?.getMergedDataView(), dataChanged = dataChanged)
            transformedFileLD = getDataLiveData.toLiveData()

        } else {
            val getDataLiveData2 = observeFolderId(storageType)
            // switchMap drops the previous folder's source when a new GetCloudData arrives, so
            // only the latest folder's results reach observers.
            transformedFileLD = getDataLiveData2.switchMap { getDataData -> observeFolderFiles(storageType, dataChanged, getDataData) }
        }
        // Stored before anything observes it, so observeFolderFiles can read earlier results
        // through this map entry.
        liveDataByStorage[storageType] = transformedFileLD

        return liveDataByStorage[storageType]!!
    }

    private fun observeFolderFiles(storageType: StorageType, dataChanged: ((old: File_Room, new: File_Room) -> Boolean)?, data: GetCloudData): LiveData<Resource<ChangeableCollection<File_Room>>> {
        // On the first emission the entry exists but holds no value, so previousFiles is null.
        // After a folder change it holds the files of the folder shown last.
        val previousFiles: List<File_Room>? = liveDataByStorage[storageType]?.value?.value?.getMergedDataView()
        return CloudRepository.getFilesInFolder(
                        data,
                        previousFiles,
                        dataChanged = dataChanged
                )
        .toLiveData()
    }

}
