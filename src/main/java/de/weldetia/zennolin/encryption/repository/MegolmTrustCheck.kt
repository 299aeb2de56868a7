package de.weldetia.zennolin.encryption.repository

import de.weldetia.zennolin_api.model.enums.ChatType

import kotlinx.coroutines.CoroutineScope

/**
 * A suspending check that yields only the trust flag of the chat's encryption state.
 */
internal class MegolmTrustCheck(private val chatType: ChatType, private val chatId: Long) : suspend (CoroutineScope) -> Boolean
{
    override suspend fun invoke(scope: CoroutineScope): Boolean
    {
        // The first component of the pair is discarded.
        val (_, isTrusted) = MegolmRepository.getChannelEncryption(chatType, chatId)
        return isTrusted
    }
}
