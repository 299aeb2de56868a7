/*
 * Wraps a single network call as a Flow of Resource states: first a loading state, then one
 * success, empty or error state built from the ApiResponse that createCall returns. Subclasses
 * supply createCall and may override the hooks and processResponse. The companion factory builds
 * an anonymous subclass from lambdas and returns its flow directly. In each branch the matching
 * hook runs before the resource is emitted, and the whole flow runs on the main dispatcher.
 */
package de.weldetia.zennolin.repository_room.bound_resource

import androidx.annotation.AnyThread
import androidx.annotation.WorkerThread
import com.google.errorprone.annotations.ForOverride
import de.weldetia.zennolin.extensions.logApiError
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.response.ApiEmptyResponse
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.jalvirio.zennolin.stashlog.log
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

abstract class ConfirmationNetworkBoundResource<ResultType> : CoroutineScope {
    companion object {
        /**
         * Every lambda except onCreateCall has a default: the hooks do nothing and processResponse
         * returns response.data. Each overridden hook calls super first, so the base error logging
         * still runs before the caller's onFetchFailed.
         */
        fun <ResultType> confirmationNetBoundOf(
            onSuccessfullyResponse: (suspend (Resource<ResultType>) -> (Unit)) = {},
            onFetchFailed: (suspend (Resource<ResultType>) -> (Unit)) = {},
            onEmptyResponse: (suspend () -> (Unit)) = {},
            processResponse: ((ApiSuccessResponse<ResultType>) -> (ResultType?)) = { response -> response.data },
            onCreateCall: (suspend () -> ApiResponse<ResultType>)
        ): Flow<Resource<ResultType>> {
            return object : ConfirmationNetworkBoundResource<ResultType>() {
                override suspend fun createCall(): ApiResponse<ResultType> = onCreateCall()

                override suspend fun onFetchFailed(errorResponse: Resource<ResultType>) {
                    super.onFetchFailed(errorResponse)
                    onFetchFailed.invoke(errorResponse)
                }

                override suspend fun onSuccessfulResponse(successRes: Resource<ResultType>) {
                    super.onSuccessfulResponse(successRes)
                    onSuccessfullyResponse(successRes)
                }

                override suspend fun onEmptyResponse() {
                    super.onEmptyResponse()
                    onEmptyResponse.invoke()
                }

                override fun processResponse(response: ApiSuccessResponse<ResultType>): ResultType? {
                    return processResponse.invoke(response)
                }
            }.fetchAsFlow()
        }
    }

    /**
     * fetchAsFlow passes this to flowOn, so createCall, processResponse and every hook run on
     * Dispatchers.Main.
     */
    override val coroutineContext: CoroutineDispatcher
        get() = dispatcher

    private val dispatcher = Dispatchers.Main

    // Emits a loading state first, then the result of the API call.
    fun fetchAsFlow(): Flow<Resource<ResultType>> = flow {
        emit(Resource.loading<ResultType>())

        val apiResponse = createCall()
        // A collector sees the result only after the branch's hook returns, and a hook that throws
        // ends the flow before that emit.
        when (apiResponse) {
            is ApiSuccessResponse -> {
                this@ConfirmationNetworkBoundResource.log("SUCCESS: $apiResponse")
                // processResponse may return null, which yields a success resource whose data is
                // null.
                val resource = Resource.success(processResponse(apiResponse), DataSource.API)
                onSuccessfulResponse(resource)
                emit(resource)
            }
            is ApiEmptyResponse -> {
                this@ConfirmationNetworkBoundResource.log("EMPTY result")
                onEmptyResponse()
                // An empty response is reported as a success with null data, not as an error.
                emit(Resource.success<ResultType>(null, DataSource.API))
            }
            is ApiErrorResponse -> {
                apiResponse.error.logApiError()
                // The error resource carries no data, only the error and the API source.
                val resource = Resource.error<ResultType>(null, apiResponse.error, DataSource.API)
                onFetchFailed(resource)
                emit(resource)
            }
        }
    }.flowOn(coroutineContext)

    protected abstract suspend fun createCall(): ApiResponse<ResultType>

    @AnyThread
    @ForOverride
    protected open suspend fun onFetchFailed(errorResponse: Resource<ResultType>) {
        errorResponse.error.logApiError()
    }

    @WorkerThread
    @ForOverride
    protected open suspend fun onSuccessfulResponse(successRes: Resource<ResultType>) {

    }

    @WorkerThread
    @ForOverride
    protected open suspend fun onEmptyResponse() {

    }

    @WorkerThread
    protected open fun processResponse(response: ApiSuccessResponse<ResultType>): ResultType? {
        return response.data
    }

}
