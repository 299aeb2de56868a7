/*
 * Wraps the encrypt service's user key info request for one key pair type in a suspend function
 * object, so callers can invoke it like a lambda.
 */
package de.weldetia.zennolin.encryption.repository

import de.weldetia.zennolin_api.model.encrypt.UserKeyInfo
import de.weldetia.zennolin_api.model.enums.KeyPairType
import de.weldetia.zennolin_api.response.ApiResponse

internal class FetchUserKeyInfo(val type: KeyPairType) : suspend () -> ApiResponse<UserKeyInfo> {

    override suspend fun invoke(): ApiResponse<UserKeyInfo> {
        return EncryptRepository.encryptService.getUserKeyInfo(type)
    }
}
