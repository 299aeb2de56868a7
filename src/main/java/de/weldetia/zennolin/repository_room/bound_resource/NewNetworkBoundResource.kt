/*
 * Drives one API call into a LiveData of Resource: the result starts as loading, the first read of
 * asLiveData creates the call, and the first non-null response is handed to the networkIO
 * executor. There each response kind runs its subclass hooks (processResponse and saveCallResult,
 * onEmpty, or onError) before posting a success, loading or error Resource. Subclasses supply
 * createCall, and every post goes through setValue, which skips a value equal to the current one.
 */
package de.weldetia.zennolin.repository_room.bound_resource

import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.google.errorprone.annotations.ForOverride
import de.weldetia.zennolin.repository.AppExecutors
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.response.ApiEmptyResponse
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.jalvirio.zennolin.stashlog.LogUtils

abstract class NewNetworkBoundResource<RequestType> @MainThread constructor(
    private val executors: AppExecutors = AppExecutors.getInstance()
) {
    private val tag: String = NewNetworkBoundResource::class.java.simpleName
    private val result = MediatorLiveData<Resource<RequestType>>()

    init {
        result.value = Resource.loading(null)
    }

    /**
     * Set once by start and never reset, so createCall runs at most once per instance.
     */
    private var started = false

    /**
     * Starts the call on the first read of [asLiveData], not in init: subclasses hand their
     * constructor values to createCall, and those are not set yet while this class's init runs.
     */
    private fun start() {
        if (started) return
        started = true
        val apiResponse: LiveData<ApiResponse<RequestType>> = createCall()
        // only the first non-null response is handled
        result.addSource(apiResponse) { response ->
            if (response == null) return@addSource
            result.removeSource(apiResponse)
            when (response) {
                is ApiSuccessResponse -> executors.networkIO.execute { handleSuccess(response) }
                is ApiEmptyResponse -> executors.networkIO.execute { handleEmpty() }
                is ApiErrorResponse -> executors.networkIO.execute { handleError(response) }
            }
        }
    }

    /**
     * Returns a LiveData object that represents the resource.
     */
    val asLiveData: LiveData<Resource<RequestType>> get() = result.also { start() }

    @WorkerThread
    protected open fun processResponse(response: ApiSuccessResponse<RequestType>): RequestType {
        return response.data
    }

    @WorkerThread
    @ForOverride
    protected open fun saveCallResult(item: RequestType) {
    }

    private fun handleSuccess(response: ApiResponse<RequestType>) {
        val processed = processResponse(response as ApiSuccessResponse<RequestType>)
        saveCallResult(processed)
        LogUtils.debug(tag, "SUCCESS: $processed")
        // Posted only after saveCallResult returns, with the processed item rather than the raw
        // response data.
        setValue(Resource.createSuccessWithData(processed, DataSource.API))
    }

    private fun handleEmpty() {
        onEmpty()
        LogUtils.debug(tag, "Empty result")
        // An empty response puts the resource back to loading with no data rather than reporting
        // success.
        setValue(Resource.loading(null))
    }

    private fun handleError(response: ApiErrorResponse<RequestType>) {
        val error = (response as ApiErrorResponse<*>).error
        onError(error)
        LogUtils.debug(tag, "ERROR ${response.errorMessage}")
        // The error Resource here always carries null data.
        setValue(Resource.error(null, response.error))
    }

    /**
     * Called to create the API call.
     *
     * @return LiveData of ApiResponse which represents the API response.
     */
    @MainThread
    protected abstract fun createCall(): LiveData<ApiResponse<RequestType>>

    @WorkerThread
    @ForOverride
    protected open fun onError(error: Error) {
    }

    @WorkerThread
    @ForOverride
    protected open fun onEmpty() {
    }

    @AnyThread
    private fun setValue(newValue: Resource<RequestType>) {
        // Because postValue can be called from any thread, this works from the networkIO threads;
        // Resource equality decides what counts as a repeat, so an equal value is not posted
        // again.
        if (result.value != newValue) result.postValue(newValue)
    }

}
