/*
 * Wraps the seen lookup for one message ID as a suspend function that returns the message
 * service's ApiResponse unchanged.
 */
package de.zennolin.messenger.messages.repository

import de.weldetia.zennolin.chats.common.service.MessageService
import de.weldetia.zennolin_api.model.messages.Seen
import de.weldetia.zennolin_api.response.ApiResponse

internal class FetchSeen(private val messageId: Long) : suspend () -> ApiResponse<List<Seen>> {
    override suspend fun invoke(): ApiResponse<List<Seen>> {
        return MessageService.instance.getSeen(messageId)
    }
}
