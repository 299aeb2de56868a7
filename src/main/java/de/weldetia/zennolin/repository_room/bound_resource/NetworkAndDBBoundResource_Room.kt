package de.weldetia.zennolin.repository_room.bound_resource

import de.weldetia.zennolin.repository_room.config.BoundResourceConfig
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.MediatorLiveData
import com.google.errorprone.annotations.ForOverride
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.other.extensions.isNotFalse
import de.weldetia.zennolin.other.extensions.logWithTag
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.time_storage.TimeStorageRepository
import de.weldetia.zennolin.time_storage.TimeStorageType
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.response.ApiEmptyResponse
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transform
import kotlin.coroutines.CoroutineContext

/**
 * Used for network-decisions based on data from local and network sources. <br></br>
 * Hint: data from local DB will be processed first, then data from network.
 *
 * @param [ResultType] Type of data in local DB.
 * @param [RequestType] Type of data from server response.
 * @param [timeStorageType] TTL for saved data.
 * @param [timeStorageKey] Additional key (if required).
 *
 */
@Suppress("BlockingMethodInNonBlockingContext")
abstract class NetworkAndDBBoundResource_Room<ResultType, RequestType> @MainThread constructor(
    private val callSource: DataHolder.CallSource = DataHolder.CallSource.BACKGROUND,
    protected val timeStorageType: TimeStorageType? = null,
    private val timeStorageKey: Any? = null
) : CoroutineScope {

    /** Takes call source and freshness from a [BoundResourceConfig]. */
    constructor(config: BoundResourceConfig) : this(config.callSource, config.timeStorageType, config.timeStorageKey)

    val logTag: String = NetworkAndDBBoundResource_Room::class.java.simpleName

    /**
     * All work runs on the IO dispatcher; flowOn applies this to the whole flow body.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    private val resultLiveData = MediatorLiveData<Resource<ResultType>>()
    fun asFlow(): Flow<Resource<ResultType>> = flow<Resource<ResultType>> {
        // The first emission is the in-memory value if loadCachedData returns one, otherwise an
        // empty loading state, so collectors always get something before the DB is read.
        loadCachedData()?.let { emit(Resource.success(it, DataSource.REALTIME_CACHE)) } ?: emit(Resource.loading<ResultType>())
        logTag.logWithTag("Load first from DB...")
        // Only the first DB value is taken here to decide about fetching; the query is collected
        // again afterwards so later DB changes keep flowing.
        val valueFromDB = loadFromDb().firstOrNull()

        if (valueFromDB != null) {
            logTag.logWithTag("First DB not null, safe in cache...")
            // The first DB value also fills the in-memory cache, so the next asFlow call can emit
            // it right away.
            cacheResult(valueFromDB)
        }

        logTag.logWithTag("Should fetch? Value from DB $valueFromDB")

        // With a valid cache the DB flow is collected directly and the network is never called.
        if (!shouldFetch(valueFromDB)) {
            logTag.logWithTag("Cached data is valid, no API call applied.")
            loadFromDb().map {
                Resource.success(it, DataSource.ROOM_DB)
            }.collect(this)
        } else {
            logTag.logWithTag("Fetching data from network...")

            // Loading value is emitted only when the DB value is non-null and, if it is a
            // collection, non-empty; a non-collection value always counts as present.
            if (valueFromDB != null && (valueFromDB as? Collection<*>)?.isNotEmpty().isNotFalse()) {
                emit(Resource.loading(valueFromDB, DataSource.ROOM_DB))
            }

            fetchFromNetwork(this, valueFromDB)
        }
    }.flowOn(coroutineContext)

    private suspend fun fetchFromNetwork(flowCollector: FlowCollector<Resource<ResultType>>, fromDB: ResultType?) {
        logTag.logWithTag("[Fetch] create call")
        val apiResponse = fetchFromApi()
        logTag.logWithTag("[Fetch] Call response $apiResponse")

        // When shouldSaveResponse returns false the call is repeated recursively with no limit or
        // delay, so an override must eventually return true or the flow never completes.
        if (!shouldSaveResponse(apiResponse)) {
            logTag.logWithTag("[Fetch] Not enough, fetch again")
            fetchFromNetwork(flowCollector, fromDB)
            return
        }

        if (apiResponse !is ApiErrorResponse) {
            logTag.logWithTag("[Fetch] Save to time storage")
            // Time storage is updated for success and empty responses only, so a failed call
            // leaves the cache stale and the next request fetches again.
            updateTimeStorage()
        }

        when (apiResponse) {
            is ApiSuccessResponse -> {
                val request = extractRequestData(apiResponse)

                logTag.logWithTag("[Fetch] process response $request")

                // If shouldUpdate returns false the response is dropped, but the DB is still
                // re-emitted below.
                if (shouldUpdate(fromDB, request)) {
                    logTag.logWithTag("[Fetch] SUCCESS, changes exists: old: $fromDB new: $request")
                    saveCallResult(request)
                }

                logTag.logWithTag("[Fetch] emit DB")
                // Collecting the DB flow into the outer collector keeps the returned flow running
                // for as long as the query keeps emitting.
                loadFromDb().transform {
                    emit(try {
                        Resource.success(it, DataSource.ROOM_DB)
                    } catch (error: Exception) {
                        error.printStackTrace()
                        Resource.error<ResultType>(null, null, DataSource.REALTIME_CACHE)
                    })
                }.collect(flowCollector)
            }

            is ApiEmptyResponse -> {
                onEmptyResponse(fromDB)
                logTag.logWithTag("[Fetch] Empty result, get cache...")
                loadFromDb().map {
                    try {
                        Resource.success(it, DataSource.ROOM_DB)
                    } catch (error: Exception) {
                        error.printStackTrace()
                        Resource.error<ResultType>(null, null, DataSource.ROOM_DB)
                    }
                }.collect(flowCollector)
            }

            is ApiErrorResponse -> {
                // The callback runs before the DB is collected, so it can change stored data that
                // is then emitted with the error.
                onFetchError(fromDB, apiResponse.error)
                logTag.logWithTag("[Fetch] ERROR, get old from DB: $fromDB")
                loadFromDb().map {
                    try {
                        // Each DB value is wrapped as an error carrying the API response, so
                        // collectors see both the old data and the failure.
                        Resource.error(it, apiResponse.error, DataSource.ROOM_DB)
                    } catch (error: Exception) {
                        error.printStackTrace()
                        // If building the error resource throws, the value read before the fetch
                        // is used instead.
                        Resource.error(fromDB, apiResponse.error, DataSource.ROOM_DB)
                    }
                }.collect(flowCollector)
            }
        }
    }

    /**
     * Defaults to true, so every successful response is saved unless a subclass compares old and
     * new data.
     */
    @ForOverride
    protected open fun shouldUpdate(oldData: ResultType?, newData: RequestType): Boolean = true

    /**
     * Used to create API call.
     *
     * @return [ApiResponse] from API call
     */
    protected abstract suspend fun fetchFromApi(): ApiResponse<RequestType>

    /**
     * <br></br>
     * By default used [TimeStorageRepository.hasStored]
     */
    protected open suspend fun isCacheValid(timeStorageType: TimeStorageType, params: Any?): Boolean {
        // The params argument is ignored; the key given to the constructor is used instead.
        return TimeStorageRepository.hasStored(timeStorageType, timeStorageKey)
    }

    /**
     * Create the database query with [androidx.room.Query]-annotated methods.
     * In case you need to load rows from the database, preferred return value is [Flow].
     *
     * @return [Flow] to load the data
     */
    protected abstract suspend fun loadFromDb(): Flow<ResultType?>

    /**
     * Load data from [RealTimeCache].
     *
     * @return [ResultType] to load the data or null
     */
    @ForOverride
    protected open fun loadCachedData(): ResultType? = null

    /**
     * Called with the data loaded from the database to determine if
     * repository should fetch new data.
     *
     * Default is a call to [isCacheValid]
     *
     * @param data data from database
     * @return `true` if repository should fetch new data from network and `false` otherwise
     */
    @MainThread
    @ForOverride
    protected open suspend fun shouldFetch(data: ResultType?): Boolean {
        // A fetch happens when the DB is empty, no TTL type is set, the call was user-initiated,
        // or the time storage has no valid entry for this key.
        return data == null || timeStorageType == null || callSource == DataHolder.CallSource.USER || !isCacheValid(timeStorageType, timeStorageKey)
    }

    /**
     * Called to save the result of the API call into the database.
     *
     * @param item result of API call
     */
    @WorkerThread
    protected abstract suspend fun saveCallResult(item: RequestType)

    /**
     * Used for setting up memory cache after fetching data.
     *
     * @param resultType new data fetch from server
     */
    @ForOverride
    open fun cacheResult(resultType: ResultType) {
        // NOOP
    }

    /**
     * Used to extract [RequestType] from [ApiResponse]
     *
     * @see ApiSuccessResponse.data
     */
    @WorkerThread
    protected open fun extractRequestData(response: ApiSuccessResponse<RequestType>): RequestType {
        return response.data
    }

    /**
     * Used for callback in case empty network response.
     *
     * @param cachedData result type of stored into DB
     */
    @ForOverride
    @WorkerThread
    protected open suspend fun onEmptyResponse(cachedData: ResultType?) {
        // NOOP
    }

    /**
     * Used for callback in case error from API.
     *
     * @param cachedData result type of stored into DB
     * @param error error occurred during retrieving data from network
     *
     */
    @WorkerThread
    @ForOverride
    protected open suspend fun onFetchError(cachedData: ResultType?, error: Error) {
        // NOOP
    }

    /**
     * Used for setting up data into TimeStorage.
     *
     * @param response [ApiResponse]
     */
    @ForOverride
    @WorkerThread
    protected open fun shouldSaveResponse(response: ApiResponse<RequestType>): Boolean = true

    /**
     * Used for updating time storage after a fetch.
     */
    protected open fun updateTimeStorage() {
        timeStorageType?.let {
            // Nothing is saved when no time storage type was given, so shouldFetch then always
            // returns true.
            TimeStorageRepository.saveStorageAsync(it, timeStorageKey)
        }
    }
}
