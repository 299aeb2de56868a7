/*
 * Wraps the archive request as a suspend function without arguments, so a caller can run it later;
 * calling it asks MessageService to archive the conversation with chatId and returns the server's
 * answer.
 */
package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.chats.common.service.MessageService
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.response.ApiResponse

/**
 * The request archiving the conversation; only conversations can be archived.
 */
internal class ArchiveChatConfirmation(
    private val chatType: ChatType,
    private val chatId: Long
) : suspend () -> ApiResponse<Boolean> {
    override suspend fun invoke(): ApiResponse<Boolean> = MessageService.instance.archiveConversation(chatId)
}
