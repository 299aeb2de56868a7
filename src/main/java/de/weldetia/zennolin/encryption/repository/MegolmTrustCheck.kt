/*
 * Reports whether the given chat uses a Megolm channel, returning only the flag from
 * MegolmRepository.checkMegolmChannel; the scope argument is unused.
 */
package de.weldetia.zennolin.encryption.repository

import de.weldetia.zennolin_api.model.enums.ChatType

import kotlinx.coroutines.CoroutineScope

internal class MegolmTrustCheck(private val chatType: ChatType, private val chatId: Long) : suspend (CoroutineScope) -> Boolean
{
    override suspend fun invoke(scope: CoroutineScope): Boolean
    {
        // The channel in the pair's second component is discarded.
        val (isMegolm, _) = MegolmRepository.checkMegolmChannel(chatType, chatId)
        return isMegolm
    }
}
