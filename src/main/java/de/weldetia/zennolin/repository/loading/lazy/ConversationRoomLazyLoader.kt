package de.weldetia.zennolin.repository.loading.lazy

import de.weldetia.zennolin.chats.common.repository.ConversationRepository
import de.weldetia.zennolin.coroutines.awaitData
import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ConversationRoomLazyLoader : BaseRoomLazyLoader<BaseChat_Room, Long>(), CoroutineScope {

    override val coroutineContext: CoroutineDispatcher = Dispatchers.Main

    override fun needsLoad(model: BaseChat_Room): Boolean {
        return model.isLite()
    }

    /**
     * Returns at once. The load runs asynchronously on the dispatcher, and callers never see its
     * result.
     */
    override fun loadModels(ids: Set<Long>) {
        launch {
            val data = ConversationRepository.getConversationsByIds(ids)
            awaitData(data)
        }
    }
}
