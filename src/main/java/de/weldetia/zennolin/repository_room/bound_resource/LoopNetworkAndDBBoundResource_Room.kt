/*
 * Fetches a list from the API in pages of a fixed size and holds full pages in memory until a
 * short page arrives. offset and accumulated last for the whole instance. shouldSaveResponse
 * stores each full page and moves offset forward. fetchFromApi asks for the page at the current
 * offset, and extractRequestData appends the final page and returns everything gathered.
 */
package de.weldetia.zennolin.repository_room.bound_resource

import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.room.encrypted.entities.RoomEntity
import de.weldetia.zennolin.time_storage.TimeStorageType
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse

abstract class LoopNetworkAndDBBoundResource_Room<ResultType: RoomEntity<*>, RequestType>  (
    private val limit: Int,
    previousExisting: Collection<ResultType>?,
    callSource: DataHolder.CallSource,
    timeStorageType: TimeStorageType?,
    timeStorageKey: Any?)
    : NetworkAndDBBoundListResource_Room<ResultType, RequestType>(previousExisting, callSource, timeStorageType, timeStorageKey) {

    private var offset = 0
    private var accumulated: MutableList<RequestType> = mutableListOf()

    /**
     * Subclasses load one page that starts at offset and holds at most limit items.
     */
    protected abstract suspend fun fetchPage(offset: Int, limit: Int): ApiResponse<List<RequestType>>

    override suspend fun fetchFromApi(): ApiResponse<List<RequestType>> {
        return fetchPage(offset, limit)
    }

    override fun extractRequestData(response: ApiSuccessResponse<List<RequestType>>): List<RequestType> {
        accumulated.addAll(response.data)
        return accumulated
    }

    // A full page means more data may follow: keep it and request the next page instead of saving.
    override fun shouldSaveResponse(response: ApiResponse<List<RequestType>>): Boolean {
        if(response is ApiSuccessResponse) {
            if(response.data.size == limit) {
                // Example with limit 50: a page of 50 items is stored here and offset goes from 0
                // to 50. A later page of 20 items falls through and returns true.
                accumulated.addAll(  response.data )
                offset += limit
                return false
            }
        }
        return true
    }
}
