/*
 * Loads the content of a chat as a suspend function that yields messages paired with their users
 * inside an ApiResponse. Broadcast chats use a callback-based service whose result is bridged into
 * the coroutine, while every other chat type calls a suspending service method directly.
 */
package de.zennolin.messenger.messages.repository

import de.weldetia.zennolin.broadcasts.data.BroadcastService
import de.weldetia.zennolin.chats.common.service.MessageService
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.params.messages.ContentData
import de.weldetia.zennolin_api.response.ApiResponse
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class FetchContent(
    private val chatType: ChatType,
    private val data: ContentData
) : suspend () -> ApiResponse<Pair<List<Message>, List<IUser>>> {
    override suspend fun invoke(): ApiResponse<Pair<List<Message>, List<IUser>>> {
        return if (chatType == ChatType.BROADCAST) {
            // Each callback resumes the continuation once, and a null user list becomes an empty
            // list, so a success always carries a non-null pair.
            suspendCoroutine { continuation ->
                BroadcastService.getInstance().loadContent(
                    data,
                    { messages, users -> continuation.resume(ApiResponse.of<Pair<List<Message>, List<IUser>>>(messages to users.orEmpty())) },
                    { error -> continuation.resume(ApiResponse.error(error)) }
                )
            }
        } else {
            MessageService.instance.getContentWithUsers(data)
        }
    }
}
