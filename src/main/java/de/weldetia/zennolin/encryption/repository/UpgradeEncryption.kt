/*
 * Requests an encryption upgrade for one chat by wrapping its type and ID in upgrade data and
 * calling the encrypt service, which returns a boolean API response.
 */
package de.weldetia.zennolin.encryption.repository

import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.params.encrypt.EncryptionUpgradeData
import de.weldetia.zennolin_api.response.ApiResponse

internal class UpgradeEncryption(val chatType: ChatType, val chatId: Long) : suspend () -> ApiResponse<Boolean> {

    override suspend fun invoke(): ApiResponse<Boolean> {
        return EncryptRepository.encryptService.upgradeEncryption(EncryptionUpgradeData(chatType, chatId))
    }
}
