package de.weldetia.zennolin.picker

import de.weldetia.zennolin.extensions.logApiError
import de.weldetia.zennolin.picker.model.SelectionItem
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] that removes a [SelectionItem] from the [SCPickerViewModel] once loading
 * [Channel_Room]s has finished, logging the error if there is one.
 *
 * @property model the [SCPickerViewModel] this is a collector for.
 * @property item the [SelectionItem] that is removed once the collected [Resource] is no longer
 * loading.
 */
internal class ItemLoadChannelCollector(
    val model: SCPickerViewModel,
    val item: SelectionItem
) :
    FlowCollector<Resource<out List<Channel_Room>>> {
    override suspend fun emit(value: Resource<out List<Channel_Room>>) {
        handleResource(value)
    }

    /**
     * Loading resources are ignored; once loading ends the item is always removed, whatever the
     * result.
     */
    suspend fun handleResource(resource: Resource<out List<Channel_Room>>) {
        val data: List<Channel_Room>? = resource.data
        // Unlike conversations, successful channel data is not used here, only the end of loading
        // matters.
        if (!resource.isLoading() && data != null) {
            model.removeItem(item)
        } else if (!resource.isLoading()) {
            resource.error?.logApiError()
            model.removeItem(item)
        }
    }
}
