/*
 * Reports once whether a loaded event collection holds any events: success passes true only for a
 * non-empty merged view, errors pass false.
 */
package de.weldetia.zennolin.calendar.ui.fragments.create

import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.ChangeableCollection
import de.weldetia.zennolin.room.encrypted.entities.Event_Room

internal class EventCollectionObserver(private val callback: (Boolean) -> Any?) :
    (Resource<ChangeableCollection<Event_Room>>, () -> Any?) -> Unit {
    override fun invoke(data: Resource<ChangeableCollection<Event_Room>>, removeObserver: () -> Any?) {
        when (data.status) {
            Resource.Status.SUCCESS -> {
                callback(data.value?.getMergedDataView()?.isNotEmpty().isTrue())
            }
            else -> {
                // Statuses that are neither success nor error return here, before removeObserver,
                // so observing continues.
                if (!data.isError()) return
                callback(false)
            }
        }
        removeObserver()
    }
}
