/*
 * Asks the message service whether a chat's encryption can be upgraded, as a confirmation
 * network-bound resource that gets its Boolean result from createCall.
 */
package de.zennolin.messenger.messages.repository

import de.weldetia.zennolin.chats.common.service.MessageService
import de.weldetia.zennolin.repository_room.bound_resource.ConfirmationNetworkBoundResource
import de.weldetia.zennolin_api.model.channel.UserKeyPair
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.response.ApiResponse

class MessageRepositoryIsEncryptionUpgradeAvailableClosure internal constructor(
    private val chatType: ChatType,
    private val chatId: Long,
    private val userKeyPairs: List<UserKeyPair>?): ConfirmationNetworkBoundResource<Boolean>() {

    /**
     * Forwards all three constructor values unchanged, and userKeyPairs may be null.
     */
    override suspend fun createCall(): ApiResponse<Boolean> {
        return MessageService.instance.isEncryptionUpgradeAvailable(chatType, chatId, userKeyPairs)
    }
}
