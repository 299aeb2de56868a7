/*
 * Loads the members of one chat, asking the repository only for their id and mx_user_id fields,
 * and suspends until that data arrives. Members with no mx_user_id are dropped, and each remaining
 * member becomes a D2DRepository.UserIdentifier pairing the two values.
 */
package de.zennolin.messenger.dev

import de.weldetia.zennolin.chats.common.repository.ChatRepository
import de.weldetia.zennolin.coroutines.awaitData
import de.weldetia.zennolin.encryption.repository.D2DRepository
import de.weldetia.zennolin_api.model.enums.ChatType
import de.zennolin.messenger.settings.Settings
import kotlinx.coroutines.CoroutineScope

internal class LoadChatUsersCoroutine(val chatId: Long, val chatType: ChatType) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope)
    {
        Settings.getInstance().userInformation.userID
        // If the repository returns null instead of a flow, the coroutine ends here without
        // loading anything.
        val flow = ChatRepository.getChatUsers(
            chatId,
            chatType,
            setOf("id", "mx_user_id")
        ) ?: return

        val chatUsers = flow.awaitData()

        // A null result from awaitData leaves the list null; for example, three users where one
        // lacks mx_user_id give two identifiers.
        val userIdentifiers = chatUsers?.mapNotNull {
            val userId = it.mxUserId ?: return@mapNotNull null
            D2DRepository.UserIdentifier(userId, it.getId())
        }
    }
}
