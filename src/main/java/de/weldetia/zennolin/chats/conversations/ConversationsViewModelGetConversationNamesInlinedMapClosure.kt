/*
 * Turns an upstream flow of conversation lists into a flow of id-to-name maps, doing nothing until
 * something collects it.
 */
package de.weldetia.zennolin.chats.conversations

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConversationsViewModelGetConversationNamesInlinedMapClosure(
    val upstream: Flow<Resource<List<Conversation_Room>?>>
) : Flow<Resource<Map<Long, String?>?>> {

    override suspend fun collect(collector: FlowCollector<Resource<Map<Long, String?>?>>) {
        // Each collect call collects upstream anew, wrapping the caller's collector so every list
        // is converted before it reaches the caller.
        upstream.collect(ConversationNamesCollector(collector, this))
    }
}
