/*
 * Turns the listener-based CloudConn connection into coroutine and LiveData results. Suspend
 * functions wrap a connection call in suspendCoroutine, passing a listener that resumes the
 * continuation with the data and the continuation's error listener for failures. LiveData
 * functions create a MutableLiveData, give its success and error listeners to the connection, and
 * return it at once, so its value arrives later. suspendCoroutine allows only one resume, so for
 * each request the success and error listeners together may fire at most once.
 */
package de.weldetia.zennolin.cloud.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.weldetia.zennolin.other.extensions.getCurrentUserId
import de.weldetia.zennolin.repository.BaseService
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.connection.CloudConn
import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.model.cloud.FileShare
import de.weldetia.zennolin_api.model.cloud.Quota
import de.weldetia.zennolin_api.model.cloud.ShareLink
import de.weldetia.zennolin_api.params.cloud.CloudDeleteData
import de.weldetia.zennolin_api.params.cloud.CloudInfosData
import de.weldetia.zennolin_api.params.cloud.CloudMoveData
import de.weldetia.zennolin_api.params.cloud.CloudRenameData
import de.weldetia.zennolin_api.params.cloud.FileData
import de.weldetia.zennolin_api.params.cloud.FolderCreateData
import de.weldetia.zennolin_api.params.cloud.GetCloudData
import de.weldetia.zennolin_api.params.cloud.GetUploadedFilesData
import de.weldetia.zennolin_api.params.cloud.QuotaData
import de.weldetia.zennolin_api.params.cloud.ShareData
import de.weldetia.zennolin_api.params.cloud.ShareDataPasswordProtected
import de.weldetia.zennolin_api.response.ApiResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine

/**
 * The connection argument is evaluated once, when the object is first initialised, so later
 * changes to what getConnection returns do not reach this object.
 */
object CloudService : BaseService<CloudConn>(ConnectionUtils.getConnection().cloudConn) {

    /**
     * This is internal so the listener classes in this package can resume their continuations
     * through one path, which wraps the value with resumeWithData.
     */
    internal fun <T : Any> resumeContinuation(continuation: Continuation<ApiResponse<T>>, it: T) = continuation.resumeWithData(it)

    /**
     * Suspends until FileListContinuationListener or the error listener resumes the continuation.
     */
    suspend fun getFiles(data: GetCloudData): ApiResponse<List<File>> =
        suspendCoroutine { continuation ->
            connection.getFolder(data, FileListContinuationListener(continuation), continuation.getErrorListener())
        }

    /**
     * The returned LiveData holds no value until a listener posts a value. deleteFiles and
     * renameFile follow the same pattern.
     */
    fun moveFile(data: CloudMoveData): LiveData<ApiResponse<Boolean>> {
        val resultLiveData = MutableLiveData<ApiResponse<Boolean>>()
        connection.move(data, resultLiveData.getSuccessListener(), resultLiveData.getErrorListener())
        return resultLiveData
    }

    fun deleteFiles(data: CloudDeleteData): LiveData<ApiResponse<Boolean>> {
        val resultLiveData = MutableLiveData<ApiResponse<Boolean>>()
        connection.delete(data, resultLiveData.getSuccessListener(), resultLiveData.getErrorListener())
        return resultLiveData
    }

    fun renameFile(data: CloudRenameData): LiveData<ApiResponse<Boolean>> {
        val resultLiveData = MutableLiveData<ApiResponse<Boolean>>()
        connection.rename(data, resultLiveData.getSuccessListener(), resultLiveData.getErrorListener())
        return resultLiveData
    }

    /**
     * This goes through reactivateShare. Password-protected links use createShare in
     * createProtectedShareLink instead.
     */
    suspend fun createLink(shareData: ShareData)
      = suspendCoroutine<ApiResponse<ShareLink>> { continuation ->
        connection.reactivateShare(shareData, getShareListener(continuation), continuation.getErrorListener())
    }

    suspend fun createProtectedShareLink(shareData: ShareDataPasswordProtected): ApiResponse<ShareLink>
      = suspendCoroutine { continuation ->
        connection.createShare(shareData, getShareListener(continuation), continuation.getErrorListener())
    }

    /**
     * Unlike the other Boolean calls, the success listener here is an inline lambda that wraps the
     * result through postResponse.
     */
    fun deleteShareLink(shareData: ShareData): LiveData<ApiResponse<Boolean>> {
        val resultLiveData = MutableLiveData<ApiResponse<Boolean>>()
        connection.deleteShare(shareData, { success -> postResponse(resultLiveData, success) }, resultLiveData.getErrorListener())
        return resultLiveData
    }

    suspend fun fetchShareLink(shareData: ShareData)
      = suspendCoroutine<ApiResponse<ShareLink>> { continuation ->
        connection.getShare(shareData, getShareListener(continuation), continuation.getErrorListener())
    }

    /**
     * Calls revokeShare on the connection and resumes with the ShareLink it delivers.
     */
    suspend fun updateShareLink(shareData: ShareData)
      = suspendCoroutine<ApiResponse<ShareLink>> { continuation ->
        connection.revokeShare(shareData, getShareListener(continuation), continuation.getErrorListener())
    }

    suspend fun createFolder(folderCreateData: FolderCreateData)
      = suspendCoroutine<ApiResponse<File>> { continuation ->
        connection.createFolder(folderCreateData, FileContinuationListener(continuation), continuation.getErrorListener())
    }

    /**
     * When no id is passed, the default getCurrentUserId() is evaluated again on each call.
     */
    suspend fun getFileShares(fileData: FileData, myUserID: Long = getCurrentUserId())
      = suspendCoroutine<ApiResponse<List<FileShare>>> { continuation ->
        connection.getShares(fileData,
          myUserID,
          ShareListContinuationListener(continuation),
          continuation.getErrorListener()
        )
    }

    suspend fun getQuota(data: QuotaData)
      = suspendCoroutine<ApiResponse<Quota>> { continuation ->
        connection.getQuota(data, QuotaContinuationListener(continuation), continuation.getErrorListener())
    }

    /**
     * There is no parameter for the user, so the uploaded files are always listed for the current
     * user id.
     */
    suspend fun getUploadedFiles(data: GetUploadedFilesData)
      = suspendCoroutine<ApiResponse<List<File>>> { continuation ->
        connection.listUploadedFiles(data, getCurrentUserId(), UploadedFilesContinuationListener(continuation),
          continuation.getErrorListener()
        )
    }

    suspend fun getFileInfos(data: CloudInfosData)
      = suspendCoroutine<ApiResponse<List<File>>> { continuation ->
        connection.getInfos(data, FileInfosContinuationListener(continuation), continuation.getErrorListener())
    }

    /**
     * This shared listener is used by all four ShareLink calls: createLink,
     * createProtectedShareLink, fetchShareLink and updateShareLink.
     */
    private fun getShareListener(continuation: Continuation<ApiResponse<ShareLink>>): CloudConn.ShareListener =
        CloudConn.ShareListener { deliverShareLink(continuation, it) }

    private fun deliverShareLink(continuation: Continuation<ApiResponse<ShareLink>>, it: ShareLink) =
        continuation.resumeWithData(it)

    /**
     * postValue can be called from any thread. LiveData hands the latest posted value to observers
     * on the main thread, so quick successive posts may be merged into one.
     */
    private fun postResponse(liveData: MutableLiveData<ApiResponse<Boolean>>, result: Boolean): Unit
      = liveData.postValue(ApiResponse.of(result))
}
