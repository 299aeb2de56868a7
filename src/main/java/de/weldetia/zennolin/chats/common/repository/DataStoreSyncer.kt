package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.repository_room.data_provider.DataStore

import kotlinx.coroutines.CoroutineScope

/**
 * Clears every data store among the member sources of the channel repository.
 */
internal class DataStoreSyncer : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is never used; sources that are not data stores are skipped and left
     * untouched.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        ChannelRepository.memberSources.forEach {
            if (it is DataStore<*, *>) {
                it.clear()
            }
        }
    }
}
