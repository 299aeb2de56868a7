package de.weldetia.zennolin.picker

import de.weldetia.zennolin.chats.common.repository.ChannelRepository
import de.weldetia.zennolin.picker.model.SelectionUIModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * The transform used with flatMapLatest for each search query: emits the selections built from the
 * [ChannelRepository] search results for that query.
 */
class SCPickerViewModelChannelsInvokeInlinedFlatMapLatestClosure2x1(private val model: SCPickerViewModel) :
    suspend (FlowCollector<Collection<SelectionUIModel>>, String?) -> Unit {
    /**
     * Each new query runs a fresh repository search; under flatMapLatest the previous query's
     * collection is cancelled, so only the latest query's results reach the collector.
     */
    override suspend fun invoke(collector: FlowCollector<Collection<SelectionUIModel>>, query: String?) {
        collector.emitAll(
            ChannelsSelectionFlow(
                ChannelRepository.searchChannels(query),
                model
            )
        )
    }
}
