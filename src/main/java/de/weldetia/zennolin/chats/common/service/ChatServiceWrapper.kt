/*
 * Fetches the members of a chat by dispatching on its chat type: channels go to ChannelService and
 * conversations go to MessageService. Broadcasts and every other type are logged and give null.
 * That null becomes an error response naming the type, so callers always receive an ApiResponse.
 */
package de.weldetia.zennolin.chats.common.service

import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.params.chat.ChatMembersData
import de.weldetia.zennolin_api.response.ApiResponse
import de.jalvirio.zennolin.stashlog.logMessage

object ChatServiceWrapper {
    suspend fun fetchMembers(data: ChatMembersData): ApiResponse<List<IUser>> {
        val response = when (data.getChatType()) {
            ChatType.CHANNEL -> {
                ChannelService.getChannelMembers(data)
            }
            ChatType.CONVERSATION -> {
                MessageService.instance.getMembers(data)
            }
            // Broadcasts have no member lookup, so the null result falls through to the error
            // response below.
            ChatType.BROADCAST -> {
                logMessage(this, "Not supported yet.")
                null
            }
            else -> {
                // This branch catches any ChatType beyond the three handled above.
                logMessage(
                    this,
                    "ChatType unsupported, can't get members from ${data.getChatType().text}"
                )
                null
            }
        }

        // Chat types without a member lookup are answered with an error response
        return response ?: ApiResponse.error(
            Error(
                "Did not support chat type ${data.getChatType().text}",
                this::class.java.simpleName
            )
        )
    }
}
