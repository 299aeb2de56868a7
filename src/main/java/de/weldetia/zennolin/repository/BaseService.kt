/*
 * Gives services built on a BaseConn extension functions that turn the connection's error and
 * success listeners into results. A result either resumes a coroutine Continuation or posts to a
 * MutableLiveData. Either way it is wrapped as an ApiResponse: ApiResponse.error for connection
 * errors and ApiResponse.of for data.
 */
package de.weldetia.zennolin.repository

import androidx.lifecycle.MutableLiveData
import de.weldetia.zennolin_api.connection.BaseConn
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

abstract class BaseService<T : BaseConn>(protected val connection: T) {

    /**
     * Completes a suspended call with the connection error as an ApiResponse.
     */
    private fun <U> resumeWithError(continuation: Continuation<ApiResponse<U>>, e: Error) {
        continuation.resume(ApiResponse.error(e))
    }

    private fun <U> postError(liveData: MutableLiveData<ApiResponse<U>>, e: Error) {
        liveData.postValue(ApiResponse.error(e))
    }

    /**
     * Posts rather than sets, for the same worker-thread reason as the error listener.
     */
    private fun postSuccess(liveData: MutableLiveData<ApiResponse<Boolean>>, b: Boolean) {
        liveData.postValue(ApiResponse.of(b))
    }

    /**
     * The connection calls its listeners on a worker thread, so the value is posted.
     */
    protected fun <U> MutableLiveData<ApiResponse<U>>.getErrorListener()
            : OnErrorListener = OnErrorListener { postError(this, it) }

    /**
     * A Continuation can be resumed only once, so for each call the connection must fire at most
     * one of the error and success listeners.
     */
    protected fun <U> Continuation<ApiResponse<U>>.getErrorListener()
            : OnErrorListener = OnErrorListener { resumeWithError(this, it) }

    /**
     * Success listeners carry only a Boolean; other payloads use resumeWithData.
     */
    protected fun Continuation<ApiResponse<Boolean>>.getSuccessListener()
            : BaseConn.SuccessListener = BaseConn.SuccessListener { resume(ApiResponse.of(it)) }

    protected fun MutableLiveData<ApiResponse<Boolean>>.getSuccessListener()
            : BaseConn.SuccessListener = BaseConn.SuccessListener { postSuccess(this, it) }

    /**
     * U is bounded by Any, so the resumed data is never null.
     */
    protected fun <U : Any> Continuation<ApiResponse<U>>.resumeWithData(data: U) {
        resume(ApiResponse.of(data))
    }
}
