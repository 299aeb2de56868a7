/*
 * Keeps the cloud's files, folders, share links and quotas. Most reads and writes go to the server
 * through the service, and their answers are stored in the encrypted database, from which screens
 * and resources read them back. Folder and upload lists first emit the stored rows as loading.
 * They then either stop, when the time storage allows it, or ask the server and compare its answer
 * item by item with the caller's current list. Quotas are kept only in memory, one state flow per
 * storage. Removing files clears file rows, message references and share rows together and
 * announces it on the event bus.
 */
package de.weldetia.zennolin.cloud.repository

import androidx.lifecycle.LiveData
import de.hartie95.lifecycleeventbus.event_bus.AsyncLifecycleEventBus
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.cloud.upload.UploadManager
import de.weldetia.zennolin.extensions.newAsyncEventBus
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.R
import de.weldetia.zennolin.model.file_provider.LocalFileProvider
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.file_management.FileCryptoUtils
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.ChangeableCollection
import de.weldetia.zennolin.repository_room.ChangeableCollection.Companion.compare
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.weldetia.zennolin.room.encrypted.entities.MessageFileRef.Companion.toFileRefs
import de.weldetia.zennolin.room.encrypted.entities.ShareLink_Room
import de.weldetia.zennolin.room.encrypted.entities.ShareLink_Room.Companion.fromShareLink
import de.weldetia.zennolin.room.encrypted.relations.FileWithShares
import de.weldetia.zennolin.time_storage.TimeStorageRepository
import de.weldetia.zennolin.time_storage.TimeStorageType
import de.weldetia.zennolin.other.extensions.getCurrentUserId
import de.weldetia.zennolin.utils.ComponentUtils
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.model.cloud.Quota
import de.weldetia.zennolin_api.model.cloud.ShareLink
import de.weldetia.zennolin_api.model.enums.Type
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.params.cloud.CloudInfosData
import de.weldetia.zennolin_api.params.cloud.FileCopyData
import de.weldetia.zennolin_api.params.cloud.FolderCreateData
import de.weldetia.zennolin_api.params.cloud.GetCloudData
import de.weldetia.zennolin_api.params.cloud.GetUploadedFilesData
import de.weldetia.zennolin_api.params.cloud.QuotaData
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * The files, folders, share links and quotas of the cloud: reads them from the server through
 * [CloudService] and keeps the answers in the encrypted Room database, from which the screens read.
 */
object CloudRepository : BaseRepository() {

    /**
     * Gives Java callers the object itself through a static getter.
     */
    @JvmStatic
    val instance: CloudRepository get() = this

    @JvmStatic
    val service: CloudService get() = CloudService

    /** Posts [FilesDeletedEvent] and [FilesDeletedLocalEvent]. */
    @JvmStatic
    val eventBus: AsyncLifecycleEventBus by lazy { newAsyncEventBus() }

    /** Files that were deleted on the server. */
    class FilesDeletedEvent(val files: List<File_Room>)

    /** Files whose local copy was deleted. */
    class FilesDeletedLocalEvent(val files: List<File_Room>)

    /** Last quota per storage (type and type id). */
    private val quotas = HashMap<Pair<Type, Long>, MutableStateFlow<Quota?>>()

    /**
     * Each DAO getter asks getEncryptedDatabase() again on every access instead of holding a
     * reference.
     */
    private val fileDao get() = getEncryptedDatabase().fileDao()
    private val shareLinkDao get() = getEncryptedDatabase().shareLinkDao()
    private val fileShareDao get() = getEncryptedDatabase().fileShareDao()
    private val messageFileRefDao get() = getEncryptedDatabase().messageFileRefDao()

    private fun File.toRoom(): File_Room = with(File_Room) { fromApiFile() }

    /**
     * Success carries the data and an error carries the API error. Any other response becomes a
     * success with null data.
     */
    private fun <T> ApiResponse<T>.toResource(): Resource<T> = when (this) {
        is ApiSuccessResponse -> Resource.createSuccessWithData(data, DataSource.API)
        is ApiErrorResponse -> Resource.createApiError(error)
        else -> Resource.createSuccessWithData(null, DataSource.API)
    }

    // ---- reading files ----

    @JvmStatic
    fun getFilesByIds(ids: LongArray): List<File_Room> = fileDao.getFilesByIdsSync(*ids)

    @JvmStatic
    fun getFiles(vararg ids: Long): List<File_Room> = fileDao.getFilesByIdsSync(*ids)

    @JvmStatic
    fun getFile(fileID: Long): File_Room? = fileDao.getFileById(fileID)

    /**
     * Only converts the API files' ids to Long; nothing is read from the database.
     */
    @JvmStatic
    fun getFileIDs(vararg files: File): List<Long> = files.map { it.id.toLong() }

    /** The stored file whose download url is [url], null if none is stored. */
    @JvmStatic
    fun getFileByUrl(url: String): File_Room? = runBlocking {
        // Blocks the calling thread until the first emission of the uploaded-files query, then
        // scans it in memory for an exact url match. An absent emission or no match gives null.
        fileDao.getUploadedFiles(0L).firstOrNull()?.firstOrNull { it.downloadURL == url }
    }

    /**
     * Two steps: first the message's file ids from the reference table, then those files. A
     * message with no references gives an empty id array.
     */
    @JvmStatic
    fun getFilesOfMessage(messageID: Long): List<File_Room> =
        fileDao.getFilesByIdsSync(*messageFileRefDao.getFileIdsByMessage(messageID).toLongArray())

    fun observeFiles(vararg fileIDs: Long): Flow<List<File_Room>> = fileDao.getByFileIds(*fileIDs)

    /**
     * Returns the stored row at once when fromCache is set and the row exists. Otherwise it asks
     * the server for this single id. If the request fails or returns no file, the stored row (or
     * null) is returned instead. A fetched file is merged with the stored one through
     * refreshFilesSuspendFor before it is returned.
     */
    suspend fun getFileById(id: Long, fromCache: Boolean): File_Room? {
        if (fromCache) fileDao.getFileById(id)?.let { return it }
        val response = service.getFileInfos(CloudInfosData(setOf(id), false))
        val file = (response as? ApiSuccessResponse)?.data?.firstOrNull()?.toRoom() ?: return fileDao.getFileById(id)
        refreshFilesSuspendFor(file)
        return file
    }

    fun getInfos(fileIDs: Set<Long>, areFolders: Boolean, callSource: DataHolder.CallSource): Flow<Resource<List<File_Room>>> =
        CloudInfosBoundResource(fileIDs, areFolders, callSource).asFlow()

    suspend fun loadFileInfos(data: CloudInfosData) {
        val response = service.getFileInfos(data)
        // Only a successful answer touches the database; error answers are dropped without a
        // trace.
        if (response is ApiSuccessResponse) refreshFilesSuspendFor(*response.data.map { it.toRoom() }.toTypedArray())
    }

    /** Loads the given files (or folders) in the background, for the lazy loaders. */
    @JvmStatic
    fun loadFilesForIds(ids: Set<Long>, areFolders: Boolean) {
        // An empty set sends no request.
        if (ids.isEmpty()) return
        // Launched in the background, so the caller gets no result and sees the outcome only
        // through the database.
        launch { loadFileInfos(CloudInfosData(ids, areFolders).withSecondLoadingFields()) }
    }

    @JvmStatic
    fun loadByIds(ids: Set<Long>, areFolders: Boolean) = loadFilesForIds(ids, areFolders)

    /**
     * Like loadFilesForIds, but asks for the permission fields. The vararg ids become a set, so a
     * repeated id is sent once.
     */
    fun loadPermissions(areFolders: Boolean, vararg fileIDs: Long) {
        if (fileIDs.isEmpty()) return
        launch { loadFileInfos(CloudInfosData(fileIDs.toSet(), areFolders).withPermissionFields()) }
    }

    /** Reloads the sizes of the given folders. */
    suspend fun loadSizes(areFolders: Boolean, vararg folderIDs: Long) {
        // Sizes arrive as fields of the file info and are merged into the stored rows by
        // loadFileInfos.
        loadFileInfos(CloudInfosData(folderIDs.toSet(), areFolders).withSizeFields())
    }

    /** Reloads every stored file from the server. */
    suspend fun reloadCache() {
        // Takes one snapshot of the uploaded-files query; with no emission nothing is reloaded.
        val stored = fileDao.getUploadedFiles(0L).firstOrNull() ?: return
        // Grouping by isFolder sends at most two requests, because each request carries a single
        // areFolders value.
        stored.groupBy { it.isFolder }.forEach { (areFolders, files) ->
            loadFileInfos(CloudInfosData(files.map { it.id }.toSet(), areFolders))
        }
    }

    /**
     * The files of a folder: the stored ones first, then the server's answer, each compared against
     * [currentData] so the list can be updated item by item.
     */
    fun getFilesInFolder(
        data: GetCloudData,
        currentData: List<File_Room>?,
        callSource: DataHolder.CallSource = DataHolder.CallSource.BACKGROUND,
        dataChanged: ((old: File_Room, new: File_Room) -> Boolean)? = null
    ): Flow<Resource<ChangeableCollection<File_Room>>> = flow<Resource<ChangeableCollection<File_Room>>> {
        // A null current list counts as empty, so every item compares as new.
        val before = currentData ?: emptyList()
        val stored = fileDao.getByFolderTypeAndId(data.folderID, data.type.toString(), data.typeID).firstOrNull() ?: emptyList()
        // The first emission is always the stored rows, marked loading, before any network work.
        emit(Resource.createLoadingWithData(before.compareWith(stored, dataChanged), DataSource.ROOM_DB))
        // The key joins folder id, type and type id with underscores: folder 5 with type id 42
        // gives 5_<type>_42. removeFolderFromTimeStorage builds the same key.
        val timeKey = "${data.folderID}_${data.type}_${data.typeID}"
        // The server is skipped only when all three hold: the call did not come from the user,
        // something is stored, and the time storage has this key. A user call always asks the
        // server.
        if (callSource != DataHolder.CallSource.USER && stored.isNotEmpty() &&
            TimeStorageRepository.hasStored(TimeStorageType.FILES, timeKey)
        ) {
            emit(Resource.createSuccessWithData(before.compareWith(stored, dataChanged), DataSource.ROOM_DB))
            return@flow
        }
        when (val response = service.getFiles(data)) {
            is ApiSuccessResponse -> {
                val files = response.data.map { it.toRoom() }
                // Stored rows missing from the server's answer are deleted. For example, stored
                // ids 1, 2, 3 and an answer of 2, 3, 4 delete 1 and then insert 2, 3, 4.
                val gone = stored.filter { old -> files.none { it.id == old.id } }
                if (gone.isNotEmpty()) fileDao.deleteByIds(gone.map { it.id }.toLongArray())
                fileDao.insertCollection(files)
                // The time key is saved only after a successful answer, so a failed load does not
                // let later background loads skip the server.
                TimeStorageRepository.saveStorageAsync(TimeStorageType.FILES, timeKey)
                emit(Resource.createSuccessWithData(before.compareWith(files, dataChanged), DataSource.API))
            }
            is ApiErrorResponse -> emit(Resource.createApiErrorWithData(before.compareWith(stored, dataChanged), response.error, DataSource.ROOM_DB))
            else -> emit(Resource.createSuccessWithData(before.compareWith(stored, dataChanged), DataSource.ROOM_DB))
        }
    }.flowOn(Dispatchers.IO)

    /** The files the current user uploaded into chats. */
    fun getUploadedFiles(
        data: GetUploadedFilesData,
        currentData: List<File_Room>?,
        callSource: DataHolder.CallSource = DataHolder.CallSource.BACKGROUND,
        dataChanged: ((old: File_Room, new: File_Room) -> Boolean)? = null
    ): Flow<Resource<ChangeableCollection<File_Room>>> = flow<Resource<ChangeableCollection<File_Room>>> {
        val before = currentData ?: emptyList()
        val stored = fileDao.getUploadedFiles(0L).firstOrNull() ?: emptyList()
        emit(Resource.createLoadingWithData(before.compareWith(stored, dataChanged), DataSource.ROOM_DB))
        // Unlike getFilesInFolder, there is no time-storage shortcut and no stored row is deleted;
        // the answer is only inserted over the stored rows.
        when (val response = service.getUploadedFiles(data)) {
            is ApiSuccessResponse -> {
                val files = response.data.map { it.toRoom() }
                fileDao.insertCollection(files)
                emit(Resource.createSuccessWithData(before.compareWith(files, dataChanged), DataSource.API))
            }
            is ApiErrorResponse -> emit(Resource.createApiErrorWithData(before.compareWith(stored, dataChanged), response.error, DataSource.ROOM_DB))
            else -> emit(Resource.createSuccessWithData(before.compareWith(stored, dataChanged), DataSource.ROOM_DB))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Passes the caller's change check on only when one is given; otherwise the one-argument
     * compare is used.
     */
    private fun List<File_Room>.compareWith(
        new: List<File_Room>,
        dataChanged: ((old: File_Room, new: File_Room) -> Boolean)?
    ): ChangeableCollection<File_Room> =
        if (dataChanged == null) compare(new) else compare(new, dataChanged)

    // ---- writing files ----

    @JvmStatic
    fun insertFiles(vararg files: File_Room) {
        // Launched without waiting, so the rows may not be stored yet when this returns.
        launch { insertFilesSuspendFor(*files) }
    }

    @JvmStatic
    fun refreshFiles(vararg files: File_Room) {
        // Same as insertFiles, but each file is merged with its stored row first.
        launch { refreshFilesSuspendFor(*files) }
    }

    suspend fun insertFilesSuspendFor(vararg files: File_Room) {
        // Empty input returns before touching the DAO.
        if (files.isEmpty()) return
        fileDao.insertCollection(files.toList())
    }

    /** Stores the files, keeping the fields the new copy lacks from the stored one. */
    suspend fun refreshFilesSuspendFor(vararg files: File_Room) {
        if (files.isEmpty()) return
        // One query loads all stored copies, keyed by id. A file that is not yet stored gets null
        // passed to fillMissingFrom.
        val stored = fileDao.getFilesByIds(files.map { it.id }.toLongArray()).orEmpty().associateBy { it.id }
        files.forEach { it.fillMissingFrom(stored[it.id]) }
        fileDao.insertCollection(files.toList())
    }

    suspend fun replaceFileSuspend(old: File_Room, new: File_Room) {
        // The old row is deleted only when the id changed; with equal ids, inserting the new file
        // is the whole update.
        if (old.id != new.id) fileDao.deleteByIds(longArrayOf(old.id))
        fileDao.insertCollection(listOf(new))
    }

    suspend fun removeFilesSuspendFor(vararg files: File_Room) {
        // Rows are removed first and the event posted after, so listeners find the database
        // already cleared.
        removeFileIdsSuspendFor(files.map { it.id }.toSet())
        eventBus.post(FilesDeletedEvent(files.toList()))
    }

    suspend fun removeFileIdsSuspendFor(ids: Set<Long>) {
        if (ids.isEmpty()) return
        // The same id array clears the file rows, their message references and their share rows,
        // so no reference outlives its file.
        val idArray = ids.toLongArray()
        fileDao.deleteByIds(idArray)
        messageFileRefDao.deleteByFileIds(idArray)
        fileShareDao.deleteByFileIds(*idArray)
    }

    suspend fun removeDeletedItem(id: Long) {
        // Read before deleting so the event can carry the entity. An id that was never stored is
        // still cleared from the reference tables, but no event is posted.
        val file = fileDao.getFileById(id)
        removeFileIdsSuspendFor(setOf(id))
        if (file != null) eventBus.post(FilesDeletedEvent(listOf(file)))
    }

    /** Stores the files a message carries and links them to it. */
    @JvmStatic
    fun insertMessageFiles(message: Message) {
        // A null or empty file list launches nothing.
        val files = message.files ?: return
        if (files.isEmpty()) return
        launch {
            // Files are inserted before the references in the same coroutine, so each reference
            // finds its file already stored.
            fileDao.insertCollection(files.map { it.toRoom() })
            messageFileRefDao.insertCollection(message.toFileRefs())
        }
    }

    /** As [insertMessageFiles]; the quota is reloaded afterwards unless [skipQuota]. */
    @JvmStatic
    fun insertMessageFilesWithQuota(message: Message, skipQuota: Boolean) {
        insertMessageFiles(message)
        // The quota reload runs in its own coroutine, and only when the message has files.
        if (!skipQuota && !message.files.isNullOrEmpty()) launch { quotaUpdateSuspend() }
    }

    /** Copies the files into the personal root folder of the current user. */
    fun copyFiles(files: Array<File_Room>) {
        // Sends one copy request per file, each to parent 0 of the current user's Personal
        // storage. Every success stores its copy, and every failure shows its own error.
        files.forEach { file ->
            ConnectionUtils.getConnection().cloudConn.copy(
                FileCopyData(file.id, 0L, Type.Personal, getCurrentUserId()),
                { copy -> insertFiles(copy.toRoom()) },
                { error -> ComponentUtils.showError(error) }
            )
        }
    }

    // ---- deleting ----

    /** Deletes the files on the server, each on its own. */
    @JvmStatic
    fun deleteFiles(vararg files: File_Room) {
        // The LiveData returned by each deleteItem is not kept.
        files.forEach { deleteItem(it.id, it.isFolder) }
    }

    @JvmStatic
    fun deleteFile(file: File_Room): LiveData<Resource<Boolean>> = deleteItem(file.id, file.isFolder)

    fun deleteItem(id: Long, isFolder: Boolean): LiveData<Resource<Boolean>> =
        DeleteFileResource(id, isFolder).asLiveData

    fun deleteFolders(folderIDs: Collection<Long>): LiveData<Resource<Boolean>> =
        DeleteFoldersLiveData(folderIDs).asLiveData()

    /**
     * Runs one deleteItem per id, with every id treated as a file; the results are counted into
     * one success and error message.
     */
    fun deleteFileIds(fileIDs: Set<Long>): LiveData<Resource<Boolean>> =
        DeleteFilesLiveData(fileIDs).asLiveData()

    /** Deletes the local copies of the files. */
    suspend fun deleteLocalFilesFor(vararg files: File_Room) {
        // Only local copies are removed and the database rows stay. The event lists every file
        // passed in.
        val crypto = FileCryptoUtils.getInstance()
        files.forEach { crypto.deleteLocalFile(FileSource(it)) }
        eventBus.post(FilesDeletedLocalEvent(files.toList()))
    }

    /** Removes every stored file last changed before [time] (millis) from the cache. */
    @JvmStatic
    fun deleteFolderContents(time: Long) {
        launch {
            // Files without an upload time count as Long.MAX_VALUE and are never picked. For
            // example, time 1000 picks a file uploaded at 999 but keeps one uploaded at 1000. Only
            // the local copies of the picked files are deleted.
            val old = fileDao.getUploadedFiles(0L).firstOrNull()
                ?.filter { (it.uploaded?.time ?: Long.MAX_VALUE) < time } ?: return@launch
            deleteLocalFilesFor(*old.toTypedArray())
        }
    }

    // ---- moving, renaming, folders ----

    fun moveFile(fileId: Long, isFolder: Boolean, folderId: Long): LiveData<Resource<Boolean>> =
        MoveFileBoundResource(fileId, isFolder, folderId).asLiveData

    fun moveFiles(files: Collection<File_Room>, parentID: Long): LiveData<Resource<Boolean>> =
        MoveFilesLiveData(parentID, files).asLiveData()

    fun renameFile(file: File_Room, name: String): LiveData<Resource<Boolean>> =
        RenameFileBoundResource(file, name).asLiveData

    /**
     * Emits loading with no data, then one result. A success stores the folder before emitting it,
     * an error emits the API error, and any other response emits success with null.
     */
    fun createFolder(parentId: Long, name: String, type: Type, storageID: Long): Flow<Resource<File_Room>> = flow<Resource<File_Room>> {
        emit(Resource.createLoadingWithData(null))
        val response = service.createFolder(FolderCreateData(parentId, name, type, storageID))
        if (response is ApiSuccessResponse) {
            val folder = response.data.toRoom()
            insertFilesSuspendFor(folder)
            emit(Resource.createSuccessWithData(folder, DataSource.API))
        } else {
            val error = (response as? ApiErrorResponse)?.error
            emit(if (error != null) Resource.createApiError(error) else Resource.createSuccessWithData(null, DataSource.API))
        }
    }.flowOn(Dispatchers.IO)

    /** The folder [name] inside [parentId], created when the server has none. */
    fun getFolderOrCreate(parentId: Long, type: Type, typeID: Long, name: String): Flow<Resource<File_Room>> = flow<Resource<File_Room>> {
        // Lists the parent folder; a failed request is handled like a missing folder, so creation
        // is tried.
        val response = service.getFiles(GetCloudData(parentId, type, typeID, true))
        // A match needs isFolder and the exact name, case included; when names repeat, the first
        // match wins.
        val existing = (response as? ApiSuccessResponse)?.data?.firstOrNull { it.isFolder && it.name == name }
        if (existing != null) {
            val folder = existing.toRoom()
            insertFilesSuspendFor(folder)
            emit(Resource.createSuccessWithData(folder, DataSource.API))
        } else {
            // Re-emits createFolder's own loading state and result, so callers see loading only on
            // this path.
            createFolder(parentId, name, type, typeID).collect { emit(it) }
        }
    }.flowOn(Dispatchers.IO)

    fun getOrCreateFolder(parentId: Long, type: Type, typeID: Long, name: String) =
        getFolderOrCreate(parentId, type, typeID, name)

    /** Makes the next load of the folder ask the server again. */
    fun removeFolderFromTimeStorage(folderId: Long, type: Type, typeID: Long) {
        // Hands the same folder_type_typeID key that getFilesInFolder uses to the time storage, in
        // the background.
        TimeStorageRepository.saveInBackground(TimeStorageType.FILES, "${folderId}_${type}_$typeID")
    }

    // ---- uploads ----

    /**
     * Uploads the file of [provider] into the folder [parentFolderID] of the given storage; the
     * provider's local file is handed to the upload as a [LocalFileProvider].
     */
    suspend fun uploadFile(provider: FileProvider<*>, type: Type, typeID: Long, parentFolderID: Long): Resource<File> {
        val context = App.getContext()
        // Only a provider whose raw value is a java.io.File can be uploaded; anything else returns
        // a message-only resource with the unknown-error text.
        val file = provider.getRaw() as? java.io.File
            ?: return Resource.createMessageOnly(context.getString(R.string.server_short_unknown_error))
        // Suspends until the upload manager calls back. The callback stores the uploaded file and
        // tells the provider whether the upload worked. It resumes the coroutine only if it is
        // still active, so a callback after cancellation does not resume it.
        return suspendCancellableCoroutine { continuation ->
            UploadManager.upload(context, type, typeID, parentFolderID, LocalFileProvider(file, false), provider.getName(context), null, { result ->
                result.value?.let { insertFiles(it.toRoom()) }
                provider.onFinished(result.isSuccess())
                if (continuation.isActive) continuation.resume(result)
            })
        }
    }

    /** Uploads into a folder are finished: the folder is read again on its next load. */
    suspend fun notifyUploadsFinished(folderId: Long, type: Type, typeID: Long) {
        // Order: first the folder's time key, then its size, then every known quota.
        removeFolderFromTimeStorage(folderId, type, typeID)
        loadSizes(true, folderId)
        updateQuota()
    }

    // ---- quota ----

    private fun quotaFlow(type: Type, typeId: Long) = synchronized(quotas) {
        // Synchronized because several flows may ask at once; the first request for a storage
        // creates its flow holding null.
        quotas.getOrPut(type to typeId) { MutableStateFlow(null) }
    }

    fun getQuota(type: Type, typeId: Long, callSource: DataHolder.CallSource): Flow<Resource<Quota>> = flow<Resource<Quota>> {
        val known = quotaFlow(type, typeId)
        // A known quota is emitted first as loading from REALTIME_CACHE; with none known, the
        // first emission is the server's answer.
        known.value?.let { emit(Resource.createLoadingWithData(it, DataSource.REALTIME_CACHE)) }
        val response = service.getQuota(QuotaData(type, typeId))
        // Only a success updates the cache; an error leaves the last known quota in place.
        if (response is ApiSuccessResponse) known.value = response.data
        emit(response.toResource())
    }.flowOn(Dispatchers.IO)

    /**
     * The current user's Personal quota, loaded as a user call.
     */
    fun getQuota(): Flow<Resource<Quota>> = getQuota(Type.Personal, getCurrentUserId(), DataHolder.CallSource.USER)

    fun getStorageQuota(type: Type, typeId: Long): Flow<Resource<Quota>> =
        getQuota(type, typeId, DataHolder.CallSource.BACKGROUND)

    /** Reloads every quota that was asked for so far. */
    suspend fun updateQuota() {
        // Copies the keys under the lock, then loads without holding it. If no quota was asked for
        // yet, the current user's Personal quota is loaded.
        val keys = synchronized(quotas) { quotas.keys.toList() }.ifEmpty { listOf(Type.Personal to getCurrentUserId()) }
        keys.forEach { (type, typeId) ->
            val response = service.getQuota(QuotaData(type, typeId))
            // Failures are skipped per storage, leaving that storage's cached value unchanged.
            if (response is ApiSuccessResponse) quotaFlow(type, typeId).value = response.data
        }
    }

    // ---- shares and links ----

    fun getFileShares(fileID: Long, callSource: DataHolder.CallSource): Flow<Resource<FileWithShares>> =
        GetFileWithSharesResource(fileID, callSource, TimeStorageType.FILE_SHARES).asFlow()

    fun getLink(fileID: Long, isFolder: Boolean, callSource: DataHolder.CallSource): Flow<Resource<ShareLink_Room>> =
        FetchLinkResource(fileID, isFolder, callSource).asFlow()

    fun createLink(fileID: Long, isFolder: Boolean, password: String?): Flow<Resource<ShareLink_Room>> =
        CreateLinkResource(fileID, isFolder, password).asFlow()

    fun revokeLink(fileID: Long, isFolder: Boolean): Flow<Resource<ShareLink_Room>> =
        CloudRepositoryRevokeLinkClosure(fileID, isFolder).asFlow()

    fun reactivateLink(fileID: Long, isFolder: Boolean): Flow<Resource<ShareLink_Room>> =
        ReactivateLinkBoundResource(fileID, isFolder).asFlow()

    fun deleteLink(fileID: Long, isFolder: Boolean): LiveData<Resource<Boolean>> =
        DeleteLinkResource(fileID, isFolder).asLiveData

    /** Stores [link] as the share link of the file or folder [id]. */
    suspend fun saveShareLinkFor(id: Long, link: ShareLink) {
        // The converted link is copied with its file id set to id, and the old row for that id is
        // deleted first, so each file keeps at most one stored link.
        val room = link.fromShareLink()
        shareLinkDao.deleteByFileId(id)
        shareLinkDao.insertCollection(listOf(ShareLink_Room(room.id, id, room.isActive, room.key, room.url, room.created, room.isShareProtected)))
    }

    /**
     * Internal so resources in this package, such as FetchLinkResource, can read the stored link
     * as a flow.
     */
    internal fun shareLinkOf(id: Long): Flow<ShareLink_Room?> = shareLinkDao.getByFileId(id)
}
