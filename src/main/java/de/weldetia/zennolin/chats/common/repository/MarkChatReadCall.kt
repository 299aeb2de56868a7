/*
 * Forwards a mark-as-read request for one chat to MessageService.instance and returns its Boolean
 * ApiResponse unchanged.
 */
package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.chats.common.service.MessageService
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.response.ApiResponse

internal suspend fun markChatRead(
    chatType: ChatType,
    chatId: Long,
): ApiResponse<Boolean> =
    MessageService.instance.markAsRead(chatType, chatId)
