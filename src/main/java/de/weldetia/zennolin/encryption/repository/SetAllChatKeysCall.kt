/*
 * Holds the request data so EncryptService.setAllChatKeys can be called later as a parameterless
 * suspend function.
 */
package de.weldetia.zennolin.encryption.repository

import de.weldetia.zennolin_api.params.encrypt.SetAllChatKeysData
import de.weldetia.zennolin_api.response.ApiResponse

class SetAllChatKeysCall(private val data: SetAllChatKeysData) : suspend () -> ApiResponse<Boolean> {
    override suspend operator fun invoke(): ApiResponse<Boolean> = EncryptService.setAllChatKeys(data)
}
