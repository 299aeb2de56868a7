/*
 * Builds a cold Flow of Resource values from an optional in-memory cache, a local store and a
 * network call. observeResult emits a cache hit or a loading state, then reads the store once. It
 * either emits the stored data or hands that snapshot to fetchAndEmit, which calls the API and
 * turns success, empty and error responses into a final emission read back from the store.
 * Subclasses supply loadFromDb, fetchFromApi and saveCallResult, and may override the open hooks
 * that decide whether to fetch, accept a response, save or cache.
 */
package de.weldetia.zennolin.repository_room.bound_resource

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread

import com.google.errorprone.annotations.ForOverride

import de.weldetia.zennolin.other.extensions.orFalse
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.response.ApiEmptyResponse
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.jalvirio.zennolin.stashlog.d

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

abstract class NetworkAndSettingsBoundResource<ResultType, RequestType> : CoroutineScope {

    /**
     * Because this getter returns Dispatchers.Default, flowOn(coroutineContext) runs the whole
     * flow body on Default, including every hook it calls.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default
    protected val tag = NetworkAndSettingsBoundResource::class.java.simpleName


    fun observeResult(): Flow<Resource<ResultType>> = flow<Resource<ResultType>> {
        // A non-null cache value is emitted as success from REALTIME_CACHE; otherwise a loading
        // state with no data source comes first.
        loadFromCache()?.let { emit(Resource.success(it, DataSource.REALTIME_CACHE)) }
            ?: emit(Resource.loading(dataSource = null))
        d(tag, "Load first from DB...")
        // firstDb is the snapshot passed to shouldFetch, the loading emission and fetchAndEmit,
        // while later emissions call loadFromDb again.
        val firstDb: ResultType? = loadFromDb()
        firstDb?.let {
            d(tag, "First DB not null, safe in cache...")
            cacheResult(it)
        }
        d(tag, "Should fetch? Value from DB $firstDb")
        if (!shouldFetch(firstDb)) {
            d(tag, "Cached data is valid, no API call applied.")
            // The store is read again here instead of reusing firstDb.
            emit(Resource.success(loadFromDb(), DataSource.SETTINGS))
            return@flow
        }
        d(tag, "Fetching data from network...")
        // Only a non-empty Collection yields a loading emission carrying old data: a list of 3
        // items is emitted tagged SETTINGS, while an empty list or a non-collection result emits
        // nothing here.
        firstDb?.let { data ->
            if ((data as? Collection<*>)?.isNotEmpty().orFalse()) emit(Resource.loading(data, DataSource.SETTINGS))
        }
        fetchAndEmit(firstDb)
    }.flowOn(coroutineContext)

    private suspend fun FlowCollector<Resource<ResultType>>.fetchAndEmit(
        fromSettings: ResultType?
    ) {
        d(tag, "[Fetch] create call")
        val apiResponse: ApiResponse<RequestType> = fetchFromApi()
        d(tag, "[Fetch] Call response $apiResponse")
        // Each rejected response leads to another fetchFromApi call through recursion, with no
        // count or delay in this code; the default isValidResponse accepts everything.
        if (!isValidResponse(apiResponse)) {
            // Response not accepted: request again
            d(tag, "[Fetch] Not enough, fetch again")
            fetchAndEmit(fromSettings)
            return
        }
        when (apiResponse) {
            is ApiSuccessResponse -> {
                val processed = processResponse(apiResponse)
                d(tag, "[Fetch] process response $processed")
                // saveCallResult runs only when hasChanged is true, its default, but the emission
                // below always reads the store, so unchanged data is still tagged API.
                if (hasChanged(fromSettings, processed)) {
                    d(tag, "[Fetch] SUCCESS, changes exists: old: $fromSettings new: $processed")
                    saveCallResult(processed)
                }
                d(tag, "[Fetch] emit DB")
                emit(Resource.success(loadFromDb(), DataSource.API))
            }
            is ApiEmptyResponse -> {
                onFetchEmpty(fromSettings)
                d(tag, "[Fetch] Empty result, get cache...")
                emit(Resource.success(loadFromDb(), DataSource.SETTINGS))
            }
            is ApiErrorResponse -> {
                val error = apiResponse.error
                onFetchFailed(fromSettings, error)
                d(tag, "[Fetch] ERROR, get old from DB: $fromSettings")
                // The error carries whatever the store now holds; the source is NONE when there
                // was no snapshot, else SETTINGS.
                emit(
                    Resource.error(
                        loadFromDb(),
                        error = error,
                        dataSource = if (fromSettings == null) DataSource.NONE else DataSource.SETTINGS
                    )
                )
            }
            else -> return
        }
    }

    /**
     * The default null makes observeResult start with a loading emission.
     */
    @ForOverride
    protected open fun loadFromCache(): ResultType? = null

    protected abstract suspend fun loadFromDb(): ResultType?

    protected abstract suspend fun fetchFromApi(): ApiResponse<RequestType>

    @MainThread
    @ForOverride
    protected open suspend fun shouldFetch(data: ResultType?): Boolean = true

    @WorkerThread
    @ForOverride
    protected open fun isValidResponse(apiResponse: ApiResponse<RequestType>): Boolean = true

    @WorkerThread
    @ForOverride
    protected open suspend fun onFetchEmpty(cachedData: ResultType?) {
    }

    @WorkerThread
    @ForOverride
    protected open suspend fun onFetchFailed(cachedData: ResultType?, error: Error) {
    }

    @ForOverride
    protected open fun convertResult(requestType: RequestType): ResultType? = null

    /**
     * The default returns the response data unchanged; its result feeds hasChanged and
     * saveCallResult.
     */
    @WorkerThread
    protected open fun processResponse(response: ApiSuccessResponse<RequestType>) =
        response.data

    @WorkerThread
    protected abstract suspend fun saveCallResult(item: RequestType)

    @ForOverride
    protected open fun hasChanged(oldData: ResultType?, newData: RequestType): Boolean = true

    /**
     * Called only with a non-null firstDb.
     */
    @ForOverride
    protected open fun cacheResult(resultType: ResultType?) {}
}
