/*
 * Caches the event filter overview. fetchFromApi loads it from the server, saveCallResult stores
 * it, and loadFromDb observes all stored filters. The source and type arguments are passed
 * unchanged to the base class.
 */
package de.weldetia.zennolin.repository_room

import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.repository_room.service.EventService
import de.weldetia.zennolin.room.encrypted.entities.EventFilter_Room
import de.weldetia.zennolin.time_storage.TimeStorageType
import de.weldetia.zennolin_api.model.events.FilterOverview
import de.weldetia.zennolin_api.response.ApiResponse
import kotlinx.coroutines.flow.Flow

class FilterOverviewResource(source: DataHolder.CallSource,
                             type: TimeStorageType)
    : NetworkAndDBBoundResource_Room<List<EventFilter_Room>, FilterOverview>(source, type) {

    override suspend fun fetchFromApi(): ApiResponse<FilterOverview> {
        return EventService.getFilterOverview()
    }

    /**
     * The flow may emit null as well as a list, so consumers must handle a missing value.
     */
    override suspend fun loadFromDb(): Flow<List<EventFilter_Room>?> {
        return BaseRepository.db.eventFilterDao().getAll()
    }

    override suspend fun saveCallResult(item: FilterOverview) {
        // The API overview is converted to its Room form first; observers of getAll see the
        // stored result.
        BaseRepository.db.eventFilterDao().saveFilterOverview(EventFilter_Room.fromFilterOverview(item))
    }
}
