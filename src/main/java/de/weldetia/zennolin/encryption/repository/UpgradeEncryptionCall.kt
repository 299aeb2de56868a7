/*
 * Builds an upgrade request from the chat's type and id and sends it to
 * EncryptService.upgradeEncryption when invoked.
 */
package de.weldetia.zennolin.encryption.repository

import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room
import de.weldetia.zennolin_api.params.encrypt.EncryptionUpgradeData
import de.weldetia.zennolin_api.response.ApiResponse

class UpgradeEncryptionCall(private val room: BaseChat_Room) : suspend () -> ApiResponse<Boolean> {
    override suspend operator fun invoke(): ApiResponse<Boolean> = EncryptService.upgradeEncryption(
        EncryptionUpgradeData(room.chatType, room.id)
    )
}
