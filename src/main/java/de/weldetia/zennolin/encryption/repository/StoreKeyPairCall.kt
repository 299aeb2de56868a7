/*
 * Captures a public and private key and, when invoked, sends them together as StoreKeyPairData to
 * EncryptService.storeKeyPair.
 */
package de.weldetia.zennolin.encryption.repository

import de.weldetia.zennolin_api.model.encrypt.UserKeyInfo
import de.weldetia.zennolin_api.params.encrypt.StoreKeyPairData
import de.weldetia.zennolin_api.response.ApiResponse

class StoreKeyPairCall(private val publicKey: String, private val privateKey: String) :
    suspend () -> ApiResponse<UserKeyInfo> {
    override suspend operator fun invoke(): ApiResponse<UserKeyInfo> = EncryptService.storeKeyPair(
        StoreKeyPairData(publicKey, privateKey)
    )
}
