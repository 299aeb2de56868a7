package de.weldetia.zennolin.picker

import de.weldetia.zennolin.picker.model.SelectionUIModel
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps a channel search flow and turns each non-empty list of channels into selections using the
 * view model's config.
 */
class ChannelsSelectionFlow(
    private val flow: Flow<List<Channel_Room>>,
    private val model: SCPickerViewModel
) : Flow<Collection<SelectionUIModel>> {
    override suspend fun collect(collector: FlowCollector<Collection<SelectionUIModel>>) {
        // An empty list emits nothing, so the collector keeps showing the previous selections
        // rather than an empty result.
        flow.collect { chatRooms ->
            // Empty results are skipped instead of emitted
            chatRooms.takeIf { it.isNotEmpty() }
                ?.toTypedArray<Channel_Room>()
                ?.let { SelectionUIModel.chatRoomsToSelections(*it, uiConfig = model.config) }
                ?.let { collector.emit(it) }
        }
    }
}
