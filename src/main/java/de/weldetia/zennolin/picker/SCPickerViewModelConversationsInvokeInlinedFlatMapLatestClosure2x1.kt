package de.weldetia.zennolin.picker

import de.weldetia.zennolin.chats.common.repository.ConversationRepository
import de.weldetia.zennolin.picker.model.SelectionUIModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * The transform used with flatMapLatest for each search query: emits the selections built from the
 * [ConversationRepository] search results for that query.
 */
class SCPickerViewModelConversationsInvokeInlinedFlatMapLatestClosure2x1(private val model: SCPickerViewModel) :
    suspend (FlowCollector<Collection<SelectionUIModel>>, String?) -> Unit {
    /**
     * A new query starts a new conversation search; flatMapLatest cancels the previous one, so
     * stale results from an older query are not emitted.
     */
    override suspend fun invoke(collector: FlowCollector<Collection<SelectionUIModel>>, query: String?) {
        collector.emitAll(
            ConversationsSelectionFlow(
                ConversationRepository.observeConversationsBySearch(query),
                model
            )
        )
    }
}
