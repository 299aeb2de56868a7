package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.dataholder.DataHolder
import de.jalvirio.zennolin.stashlog.log
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.toList

/**
 * Body of the flatMapLatest in searchConversationsFromServer: a null search loads all conversations,
 * any other search queries the server.
 */
class ConversationRepositorySearchConversationsFromServerInlinedFlatMapLatestClosure(
    private val flow: Flow<List<Conversation>?>?,
    private val source: DataHolder.CallSource
) : suspend (FlowCollector<List<Conversation>>, String?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<List<Conversation>>, search: String?) {
        // toList collects the whole flow to completion just for this log line, so this call
        // suspends until that flow finishes; the branches below collect it again.
        ConversationRepository.log("Search changed to '$search', load data, current situation is ${flow?.toList()}")
        // Only null loads every non-archived conversation; an empty string is not null and still
        // goes to the server search.
        if (search == null) {
            collector.emitAll(
                ConversationRepository.getAllConversationsExcludingArchive(
                    existingData = flow?.toList(),
                    source = source
                )
            )
        } else {
            // Prior results are passed as initial data for the server search.
            collector.emitAll(
                ConversationRepository.searchConversationsOnServer(
                    search = search,
                    initialData = flow?.toList(),
                    source = source
                )
            )
        }
    }
}
