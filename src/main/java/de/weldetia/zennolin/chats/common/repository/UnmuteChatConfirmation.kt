package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.response.ApiResponse

/**
 * The request turning the notifications of the chat back on.
 */
internal class UnmuteChatConfirmation(
    private val chatType: ChatType,
    private val chatId: Long
) : suspend () -> ApiResponse<Boolean> {
    override suspend fun invoke(): ApiResponse<Boolean> = unmuteChat(chatType, chatId)
}
