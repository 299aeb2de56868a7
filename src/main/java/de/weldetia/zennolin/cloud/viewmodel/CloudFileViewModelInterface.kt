/*
 * Declares the cloud-file operations a view model offers: downloading, deleting, moving and
 * renaming files, querying file infos and shares, and managing share links. Every operation except
 * deleteFiles returns LiveData, so callers observe the result rather than receiving it directly.
 * Most wrap the payload in Resource, and many allow that payload to be null.
 */
package de.weldetia.zennolin.cloud.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import de.weldetia.zennolin.dataholder.DataHolder.CallSource
import de.weldetia.zennolin.dataholder.DataHolder.CallSource.BACKGROUND
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.FileShare_Room
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.weldetia.zennolin.room.encrypted.entities.ShareLink_Room
import de.weldetia.zennolin.room.encrypted.relations.FileWithShares

interface CloudFileViewModelInterface {

    /**
     * Returns MediatorLiveData rather than plain LiveData, which lets the caller attach further
     * sources to the same result.
     */
    fun downloadFiles(files: Collection<File_Room>): MediatorLiveData<Resource<Boolean>>

    /**
     * callSource defaults to BACKGROUND, while loadShareLink below takes the same identifiers but
     * has no call-source parameter.
     */
    fun getShareLink(
        fileID: Long,
        scFileID: Long,
        isFolder: Boolean,
        callSource: CallSource = BACKGROUND
    ): LiveData<Resource<ShareLink_Room?>>

    fun loadShareLink(
        fileID: Long,
        scFileID: Long,
        isFolder: Boolean
    ): LiveData<Resource<ShareLink_Room?>>

    fun infos(
        scFileID: Long,
        areFolders: Boolean,
        callSource: CallSource = BACKGROUND
    ): LiveData<Resource<List<File_Room>?>>

    /**
     * Set-based overload of infos; both variants yield a nullable list of File_Room.
     */
    fun infos(
        scFileIDs: Set<Long>,
        areFolders: Boolean,
        callSource : CallSource = BACKGROUND
    ): LiveData<Resource<List<File_Room>?>>

    fun getFileWithShares(scFileID: Long, callSource : CallSource = BACKGROUND): LiveData<Resource<FileWithShares?>>

    fun getFileShares(
        scFileID: Long,
        callSource : CallSource = BACKGROUND
    ): LiveData<Resource<List<FileShare_Room>?>>

    /**
     * Accepts nullable folder IDs, whereas deleteFolder takes one non-null ID and may emit a null
     * Resource.
     */
    fun deleteFolders(folders: Collection<Long?>): LiveData<Resource<Boolean?>>

    fun deleteFolder(folder: Long): LiveData<Resource<Boolean?>?>

    /**
     * Returns nothing, so no observable result reports how this deletion went.
     */
    fun deleteFiles(files: Collection<File_Room>)
    fun moveFiles(files: Collection<File_Room>, parentID: Long): LiveData<Resource<Boolean?>?>
    fun hasFileAccess(file: File_Room): LiveData<Boolean?>

    fun renameFile(file: File_Room, name: String): LiveData<Resource<Boolean>>

    fun createShareLink(fileID: Long, scFileID: Long, isFolder: Boolean): LiveData<Resource<ShareLink_Room?>>
    fun removeShareLink(fileID: Long, scFileID: Long, isFolder: Boolean): LiveData<Resource<Boolean?>>

    /**
     * The password may be null; createShareLink takes the same identifiers without one.
     */
    fun createShareLinkWithPassword(
        fileID: Long,
        scFileID: Long,
        isFolder: Boolean,
        password: String?
    ): LiveData<Resource<ShareLink_Room?>>
}
