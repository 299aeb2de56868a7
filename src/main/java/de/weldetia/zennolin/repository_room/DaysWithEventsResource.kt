/*
 * Serves the days that hold events in one time frame through NetworkAndDBBoundResource_Room.
 * loadFromDb observes the stored days of the frame, fetchFromApi asks the server for the day
 * values, and saveCallResult writes the answer back. The filter settings are copied into the
 * request once, when the object is built.
 */
package de.weldetia.zennolin.repository_room

import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.repository_room.service.EventService
import de.weldetia.zennolin.room.encrypted.entities.DaysWithEvents_Room
import de.weldetia.zennolin.settings.CalendarFilterSettings
import de.weldetia.zennolin.time_storage.TimeStorageType
import de.weldetia.zennolin_api.params.events.ListDaysWithEventsData
import de.weldetia.zennolin_api.response.ApiResponse
import kotlinx.coroutines.flow.Flow

/**
 * The days in the time frame of [data] that hold events; the server leaves out what [settings]
 * hide, and the stored days of the frame are replaced by the answer.
 */
class DaysWithEventsResource(
    private val data: ListDaysWithEventsData,
    settings: CalendarFilterSettings?,
    callSource: DataHolder.CallSource,
    timeStorageType: TimeStorageType
) : NetworkAndDBBoundResource_Room<List<DaysWithEvents_Room>, List<Long>>(callSource, timeStorageType, data) {

    init {
        // With null settings, the request goes out as it was passed in, and nothing is added to
        // its ignore lists.
        settings?.let {
            data.setIgnoreChannelIds(it.hiddenChannels.toLongArray())
            data.setIgnoreCompanyIds(it.hiddenOrganisations.toLongArray())
            data.setIgnorePersonalEvents(it.hiddenPrivate)
        }
    }

    override suspend fun fetchFromApi(): ApiResponse<List<Long>> = EventService.listDaysWithEvents(data)

    /**
     * The bounds are the frame's start and end in milliseconds, the same bounds saveCallResult
     * deletes within.
     */
    override suspend fun loadFromDb(): Flow<List<DaysWithEvents_Room>> =
        BaseRepository.db.daysWithEventsDao().observeDaysWithEvents(data.start.time, data.end.time)

    override suspend fun saveCallResult(item: List<Long>) {
        val dao = BaseRepository.db.daysWithEventsDao()
        // Stored days of the frame that are missing from the answer are deleted before the answer
        // is inserted. So a day whose last event went away drops out of the observed list.
        dao.deleteBetweenExcept(data.start.time, data.end.time, *item.toLongArray())
        dao.insertArray(item.map { DaysWithEvents_Room(it) }.toTypedArray())
    }
}
