package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.chats.common.service.MessageService
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.params.messages.SetFavoriteData
import de.weldetia.zennolin_api.response.ApiResponse

/**
 * Helper class that represents the API call for updating a chats "favorite" state.
 */
internal class SetFavoriteCall(private val chatType: ChatType, private val chatId: Long, private val favorite: Boolean) :
    suspend () -> ApiResponse<Boolean> {
    /**
     * Each invocation sends a new request with the stored chat type, id and favorite value;
     * nothing is cached or retried here.
     */
    override suspend fun invoke(): ApiResponse<Boolean> =
        MessageService.instance.setFavorite(SetFavoriteData(chatType, chatId, favorite))
}
