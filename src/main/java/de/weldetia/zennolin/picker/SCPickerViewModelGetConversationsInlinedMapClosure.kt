package de.weldetia.zennolin.picker

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.ChangeableCollection
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [Flow] that maps each [Resource] to one holding the entries of its [ChangeableCollection] data.
 *
 * @property flow the [Flow] this transforms.
 */
class SCPickerViewModelGetConversationsInlinedMapClosure(private val flow: Flow<Resource<ChangeableCollection<Conversation_Room>>>) : Flow<Resource<List<Conversation_Room>>> {
    /**
     * Every upstream Resource is re-emitted with its loading and error state and only its data
     * replaced.
     */
    override suspend fun collect(collector: FlowCollector<Resource<List<Conversation_Room>>>) {
        flow.collect {
            // Null data stays null.
            collector.emit(
                it.withData<List<Conversation_Room>>(it.data?.getMergedDataView())
            )
        }
    }
}
