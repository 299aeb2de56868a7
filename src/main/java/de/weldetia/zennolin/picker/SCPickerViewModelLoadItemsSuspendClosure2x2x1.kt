/*
 * Runs as a suspend block for a single selection item. Conversations or channels are loaded from
 * the view model, and the resulting flow is collected into the collector for that item. Every
 * other item does nothing.
 */
package de.weldetia.zennolin.picker

import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.picker.model.SelectionItem
import kotlinx.coroutines.CoroutineScope

internal class SCPickerViewModelLoadItemsSuspendClosure2x2x1(
    private val item: SelectionItem,
    private val viewModel: SCPickerViewModel,
    private val callSource: DataHolder.CallSource
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (item) {
            SelectionItem.CONVERSATION -> {
                // collect suspends until the flow completes, so this block stays active for as
                // long as the load keeps emitting.
                viewModel.loadConversations()
                    .collect(ItemLoadConversationCollector(viewModel, item))
            }
            SelectionItem.CHANNEL -> {
                // Only the channel load takes the call source.
                viewModel.loadChannelRepository(callSource)
                    .collect(ItemLoadChannelCollector(viewModel, item))
            }
            else -> {}
        }
    }
}
