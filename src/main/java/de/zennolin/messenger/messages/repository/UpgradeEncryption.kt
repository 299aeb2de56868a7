/*
 * Acts as a suspendable call that sends an encryption upgrade request for one chat through the
 * shared message service and returns the service's response unchanged.
 */
package de.zennolin.messenger.messages.repository

import de.weldetia.zennolin.chats.common.service.MessageService
import de.weldetia.zennolin.extensions.toArrayList
import de.weldetia.zennolin_api.model.channel.UserKeyPair
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.params.encrypt.EncryptionUpgradeData
import de.weldetia.zennolin_api.response.ApiResponse

internal class UpgradeEncryption(
    private val chatType: ChatType,
    private val chatId: Long,
    private val userKeyPairs: List<UserKeyPair>?
) : suspend () -> ApiResponse<Boolean> {

    override suspend fun invoke(): ApiResponse<Boolean> {
        // A null key pair list stays null; any other list is passed on as an array list.
        val data = EncryptionUpgradeData(chatType, chatId, userKeyPairs?.toArrayList())
        return MessageService.instance.upgradeEncryption(data)
    }
}
