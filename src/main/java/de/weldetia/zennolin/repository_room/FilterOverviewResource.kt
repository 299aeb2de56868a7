package de.weldetia.zennolin.repository_room

import androidx.lifecycle.LiveData
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.repository_room.service.EventService
import de.weldetia.zennolin.room.encrypted.entities.EventFilter_Room
import de.weldetia.zennolin.time_storage.TimeStorageType
import de.weldetia.zennolin_api.model.events.FilterOverview

/**
 * Caches the event filter overview as a single observed Room entity.
 */
class FilterOverviewResource(source: DataHolder.CallSource,
                             type: TimeStorageType)
    : NetworkAndDBBoundResource_Room<EventFilter_Room, FilterOverview>(source, type) {

    override suspend fun fetchFromApi(): Response<FilterOverview> {
        return EventService.getFilterOverview()
    }

    override suspend fun loadFromDb(): LiveData<EventFilter_Room> {
        return BaseRepository.db.eventFilterDao().getAll()
    }

    override suspend fun saveCallResult(item: FilterOverview) {
        // The API overview is converted to its Room form first; observers of getOverview see the
        // stored result.
        BaseRepository.db.eventFilterDao().saveFilterOverview(EventFilter_Room.fromFilterOverview(item))
    }
}
