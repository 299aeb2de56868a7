package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Helper class that promotes an access signatures information getting updated to the whole encrypted room object.
 */
class ChatRepositorySetPersonalChatAccessKeyInlinedMapClosure(private val source: Flow<Resource<Boolean>>, private val room: BaseChat_Room) :
    Flow<Resource<BaseChat_Room>> {
    override suspend fun collect(collector: FlowCollector<Resource<BaseChat_Room>>) {
        // Collection is lazy: nothing runs until collected, and each collection re-collects the
        // source and may mutate the shared room again.
        source.collect(PersonalChatAccessKeyCollector(collector, room))
    }
}
