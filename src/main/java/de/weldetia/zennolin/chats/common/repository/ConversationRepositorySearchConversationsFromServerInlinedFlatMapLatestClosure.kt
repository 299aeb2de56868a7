/*
 * Turns one search value into a stream of conversation results written into the given collector.
 * Each call first takes a single snapshot from the optional conversation flow, logs it, then hands
 * it with the unchanged call source to one of two repository loads.
 */
package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.ChangeableCollection
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room
import de.jalvirio.zennolin.stashlog.log
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.firstOrNull

/**
 * Body of the flatMapLatest in searchConversationsFromServer: a null search loads all conversations,
 * any other search queries the server.
 */
class ConversationRepositorySearchConversationsFromServerInlinedFlatMapLatestClosure(
    private val flow: Flow<Collection<Conversation_Room>>?,
    private val source: DataHolder.CallSource
) : suspend (FlowCollector<Resource<ChangeableCollection<Conversation_Room>>>, String?) -> Unit {
    /**
     * Suspends until the chosen repository flow completes, because emitAll collects it fully; a
     * null or empty snapshot flow leaves the snapshot null.
     */
    override suspend fun invoke(collector: FlowCollector<Resource<ChangeableCollection<Conversation_Room>>>, search: String?) {
        // The current situation is read once per search change and handed to the load below.
        val currentSituation = flow?.firstOrNull()
        ConversationRepository.log("Search changed to '$search', load data, current situation is $currentSituation")
        // Only null selects the full list; an empty string "" is non-null and still goes to the
        // server search.
        if (search == null) {
            collector.emitAll(
                ConversationRepository.getAllConversationsExcludingArchive(
                    currentSituation = currentSituation,
                    callSource = source
                )
            )
        } else {
            // Here search is smart-cast to a non-null String.
            collector.emitAll(
                ConversationRepository.searchConversationsOnServer(
                    search = search,
                    currentSituation = currentSituation,
                    callSource = source
                )
            )
        }
    }
}
