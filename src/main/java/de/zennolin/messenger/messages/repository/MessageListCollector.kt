package de.zennolin.messenger.messages.repository

import de.weldetia.zennolin_api.model.messages.Message
import kotlinx.coroutines.flow.FlowCollector

/**
 * Adds all collected [Message]s to the given [list].
 */
class MessageListCollector(private val list: MutableList<Message>) : FlowCollector<Collection<Message>> {
    override suspend fun emit(value: Collection<Message>) {
        // Emissions are appended in arrival order; duplicates are kept, and an empty collection
        // changes nothing.
        list.addAll(value)
    }
}
