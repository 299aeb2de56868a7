/*
 * Receives each resource carrying a list of conversations from upstream and passes on a resource
 * with an id-to-name map to the wrapped downstream collector, one emission at a time.
 */
package de.weldetia.zennolin.chats.conversations

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room
import kotlinx.coroutines.flow.FlowCollector

class ConversationNamesCollector(
val collector: FlowCollector<Resource<Map<Long, String?>?>>,
val outer: ConversationsViewModelGetConversationNamesInlinedMapClosure
) : FlowCollector<Resource<List<Conversation_Room>?>> {
    // Maps each conversation id to its name, keeping the resource's state
    override suspend fun emit(value: Resource<List<Conversation_Room>?>) {
        // A null list gives a null map; if two conversations share an id, associate keeps the name
        // of the later one.
        val collection_result = value.value?.associate { it.id to it.name }
        collector.emit(value.copyWithData(collection_result))
    }
}
