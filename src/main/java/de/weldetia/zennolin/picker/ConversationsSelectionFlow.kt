/*
 * Turns a flow of conversation lists into a flow of selection collections, building each one with
 * the view model's config; lists with no entries emit nothing.
 */
package de.weldetia.zennolin.picker

import de.weldetia.zennolin.picker.model.SelectionUIModel
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConversationsSelectionFlow(
    private val flow: Flow<List<Conversation_Room>>,
    private val model: SCPickerViewModel
) : Flow<Collection<SelectionUIModel>> {
    /**
     * The model's config is read again for each upstream list, so later emissions use whatever
     * config the model holds at that moment.
     */
    override suspend fun collect(collector: FlowCollector<Collection<SelectionUIModel>>) {
        flow.collect { chatRooms ->
            // Null or empty results are skipped instead of emitted
            chatRooms.takeUnless { it.isNullOrEmpty() }
                ?.toTypedArray<Conversation_Room>()
                ?.let { SelectionUIModel.chatRoomsToSelections(*it, uiConfig = model.config) }
                ?.let { collector.emit(it) }
        }
    }
}
