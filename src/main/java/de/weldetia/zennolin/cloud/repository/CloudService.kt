package de.weldetia.zennolin.cloud.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.weldetia.zennolin.other.extensions.emptyLiveData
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
 * Wraps the callback-based CloudConn in two styles: suspend functions that resume a continuation,
 * and functions returning LiveData that gets a value later.
 */
object CloudService : BaseService<CloudConn>(ConnectionUtils.getConnection().cloud()) {

    /**
     * Lets the listener classes in this package resume a continuation through the same
     * resumeWithData path used here.
     */
    internal fun <T> resumeContinuation(continuation: Continuation<ApiResponse<T>>, it: T) = resumeWithData(continuation, it)

    /**
     * Suspends until either the file listener or the error listener fires; a continuation may be
     * resumed only once, so exactly one of them must be called per request.
     */
    suspend fun getFiles(data: GetCloudData): ApiResponse<List<File>> =
        suspendCoroutine { continuation ->
            conn.getFolder(data, FileListContinuationListener(continuation), continuationErrorListener<List<File>>(continuation))
        }

    /**
     * The returned LiveData starts empty and receives a value only when the connection reports
     * success or error, so observers see nothing until then.
     */
    fun moveFile(data: CloudMoveData): LiveData<ApiResponse<Boolean>> {
        val resultLiveData = emptyLiveData<ApiResponse<Boolean>>()
        conn.move(data, successListener(resultLiveData), liveDataErrorListener(resultLiveData))
        return resultLiveData
    }

    fun deleteFiles(data: CloudDeleteData): LiveData<ApiResponse<Boolean>> {
        val resultLiveData = emptyLiveData<ApiResponse<Boolean>>()
        conn.delete(data, successListener(resultLiveData), liveDataErrorListener(resultLiveData))
        return resultLiveData
    }

    fun renameFile(data: CloudRenameData): LiveData<ApiResponse<Boolean>> {
        val resultLiveData = emptyLiveData<ApiResponse<Boolean>>()
        conn.rename(data, successListener(resultLiveData), liveDataErrorListener(resultLiveData))
        return resultLiveData
    }

    /**
     * Calls reactivateShare; createProtectedShareLink below is the path that calls createShare.
     */
    suspend fun createLink(shareData: ShareData)
      = suspendCoroutine<ApiResponse<ShareLink>> { continuation ->
        conn.reactivateShare(shareData, getShareListener(continuation), continuationErrorListener<ShareLink>(continuation))
    }

    suspend fun createProtectedShareLink(shareData: ShareDataPasswordProtected): ApiResponse<ShareLink>
      = suspendCoroutine { continuation ->
        conn.createShare(shareData, getShareListener(continuation), continuationErrorListener<ShareLink>(continuation))
    }

    fun deleteShareLink(shareData: ShareData): LiveData<ApiResponse<Boolean>> {
        val resultLiveData = emptyLiveData<ApiResponse<Boolean>>()
        // The result is posted with postValue, so this callback may run on any thread.
        conn.deleteShare(shareData, { postResponse(resultLiveData, it) }, liveDataErrorListener(resultLiveData))
        return resultLiveData
    }

    suspend fun fetchShareLink(shareData: ShareData)
      = suspendCoroutine<ApiResponse<ShareLink>> { continuation ->
        conn.getShare(shareData, getShareListener(continuation), continuationErrorListener<ShareLink>(continuation))
    }

    /**
     * Calls revokeShare; CloudRepositoryRevokeLinkClosure uses this function to revoke a link.
     */
    suspend fun updateShareLink(shareData: ShareData)
      = suspendCoroutine<ApiResponse<ShareLink>> { continuation ->
        conn.revokeShare(shareData, getShareListener(continuation), continuationErrorListener<ShareLink>(continuation))
    }

    suspend fun createFolder(folderCreateData: FolderCreateData)
      = suspendCoroutine<ApiResponse<File>> { continuation ->
        conn.createFolder(folderCreateData, FileContinuationListener(continuation), continuationErrorListener<File>(continuation))
    }

    /**
     * myUserID defaults to the current user but can be passed explicitly.
     */
    suspend fun getFileShares(fileData: FileData, myUserID: Long = getCurrentUserId())
      = suspendCoroutine<ApiResponse<List<FileShare>>> { continuation ->
        conn.getShares(fileData,
          myUserID,
          ShareListContinuationListener(continuation),
          continuationErrorListener<List<FileShare>>(continuation)
        )
    }

    suspend fun getQuota(data: QuotaData)
      = suspendCoroutine<ApiResponse<Quota>> { continuation ->
        conn.getQuota(data, QuotaContinuationListener(continuation), continuationErrorListener<Quota>(continuation))
    }

    /**
     * The current user id is always used here; callers cannot pass another one.
     */
    suspend fun getUploadedFiles(data: GetUploadedFilesData)
      = suspendCoroutine<ApiResponse<List<File>>> { continuation ->
        conn.listUploadedFiles(data, getCurrentUserId(), UploadedFilesContinuationListener(continuation),
          continuationErrorListener<List<File>>(continuation)
        )
    }

    suspend fun getFileInfos(data: CloudInfosData)
      = suspendCoroutine<ApiResponse<List<File>>> { continuation ->
        conn.getInfos(data, FileInfosContinuationListener(continuation), continuationErrorListener<List<File>>(continuation))
    }

    /**
     * All share-returning calls go through this listener, so each resumes with the same
     * ApiResponse wrapping.
     */
    private fun getShareListener(continuation: Continuation<ApiResponse<ShareLink>>): CloudConn.ShareListener =
        CloudConn.ShareListener { deliverShareLink(continuation, it) }

    private fun deliverShareLink(continuation: Continuation<ApiResponse<ShareLink>>, it: ShareLink) =
        resumeWithData(continuation, it)

    /**
     * Wraps the boolean outcome as a response; errors reach the LiveData through
     * liveDataErrorListener instead.
     */
    private fun postResponse(liveData: MutableLiveData<ApiResponse<Boolean>>, result: Boolean): Unit
      = liveData.postValue(ApiResponse.of(result))
}
