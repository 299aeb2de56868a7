package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room

import kotlinx.coroutines.CoroutineScope

/**
 * Helper class that hands the given room to the repository for decryption.
 */
internal class RoomPersister(private val room: BaseChat_Room) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The given scope is ignored; decryption runs in the caller's coroutine and suspends it
        // until done.
        ChatRepository.decryptChat(room)
    }
}
