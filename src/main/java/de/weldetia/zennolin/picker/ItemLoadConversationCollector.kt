package de.weldetia.zennolin.picker

import de.weldetia.zennolin.extensions.logApiError
import de.weldetia.zennolin.picker.model.SelectionItem
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] that removes a [SelectionItem] from the [SCPickerViewModel] once loading
 * [Conversation_Room]s has finished, rebuilding the timestamps on success and logging the error
 * otherwise.
 *
 * @property model the [SCPickerViewModel] this is a collector for.
 * @property item the [SelectionItem] that is removed once the collected [Resource] is no longer
 *  loading.
 */
internal class ItemLoadConversationCollector(
    val model: SCPickerViewModel,
    val item: SelectionItem
) :
    FlowCollector<Resource<out List<Conversation_Room>>> {
    override suspend fun emit(value: Resource<out List<Conversation_Room>>) {
        handleResource(value)
    }

    /**
     * Loading resources are ignored; the item is removed only once loading has ended, whether with
     * data or not.
     */
    suspend fun handleResource(resource: Resource<out List<Conversation_Room>>) {
        val data: List<Conversation_Room>? = resource.data
        // Timestamps are rebuilt before the item is removed, so the view model already holds the
        // updated timestamps once the item is gone.
        if (!resource.isLoading() && data != null) {
            model.rebuildTimestamps(data)
            model.removeItem(item)
        } else if (!resource.isLoading()) {
            resource.error?.logApiError()
            model.removeItem(item)
        }
    }
}
