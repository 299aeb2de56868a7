/*
 * Suspend function object that, when invoked, fetches the private key through the encrypt service
 * held by EncryptRepository.
 */
package de.weldetia.zennolin.encryption.repository

import de.weldetia.zennolin_api.response.ApiResponse

internal class EncryptServiceRequest : suspend () -> ApiResponse<String> {

    override suspend operator fun invoke(): ApiResponse<String> {
        val service = EncryptRepository.encryptService
        return service.fetchPrivateKey()
    }

}
