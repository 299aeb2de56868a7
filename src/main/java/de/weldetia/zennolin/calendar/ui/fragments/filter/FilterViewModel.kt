package de.weldetia.zennolin.calendar.ui.fragments.filter

import androidx.lifecycle.LiveData
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.EventRepository
import de.weldetia.zennolin.room.encrypted.entities.EventFilter_Room
import de.weldetia.zennolin.viewmodel.BaseViewModel

/**
 * View model for the event filter list.
 */
class FilterViewModel : BaseViewModel() {

    /**
     * Event filters loaded lazily through [EventRepository.getFilterOverview].
     */
    val eventFilters: LiveData<Resource<List<EventFilter_Room>>> by lazy {
        // Because of lazy, the repository query starts only on first access, and the same LiveData
        // is returned on every later access.
        EventRepository.getFilterOverview().toLiveData()
    }
}
