package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.response.ApiResponse

/**
 * The request muting the chat for [duration] seconds; the answer holds the end of the mute.
 */
internal class MuteChatConfirmation(
    private val chatType: ChatType,
    private val chatId: Long,
    private val duration: Int
) : suspend () -> ApiResponse<Long> {
    override suspend fun invoke(): ApiResponse<Long> = muteChat(chatType, chatId, duration)
}
