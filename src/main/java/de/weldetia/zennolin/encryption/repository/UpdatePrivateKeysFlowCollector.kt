/*
 * Handles the encryption and signing entries of each key map with the user's crypto key, clears
 * that key, and merges both outcomes into one Boolean resource; failed or empty input becomes
 * false.
 */
package de.weldetia.zennolin.encryption.repository

import de.weldetia.zennolin.other.extensions.userInformation
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.utils.encryption.UserKeyUtils
import de.weldetia.zennolin_api.model.encrypt.UserKeyInfo
import de.weldetia.zennolin_api.model.enums.KeyPairType
import kotlinx.coroutines.flow.FlowCollector

class UpdatePrivateKeysFlowCollector(private val collector: FlowCollector<Resource<Boolean>>) :
    FlowCollector<Resource<Map<KeyPairType, UserKeyInfo?>>> {

    override suspend fun emit(value: Resource<Map<KeyPairType, UserKeyInfo?>>) {
        val response = value.data
        val newData: Resource<Boolean> = if (value.isSuccessful && response != null) {
            val encryptionKeyHandlingResult =
                UserKeyUtils.handleKeyPair(response[KeyPairType.ENCRYPTION], userInformation().cryptoKey)
            val signingKeyHandlingResult =
                UserKeyUtils.handleKeyPair(response[KeyPairType.SIGNING], userInformation().cryptoKey)

            // Cleared only after both handleKeyPair calls have read it; moving this up would hand
            // the signing key a different value.
            userInformation().cryptoKey = ""

            // we look at the encrytion Key Result first, and try to fix the result, as we need both keys to be usable
            // to continue
            val toWorkWithResult = when {
                // Both branches need a successful encryption result; checked first, a signing
                // failure becomes SIGNING_KEY_MISSING and never reaches the next branch.
                encryptionKeyHandlingResult.isSuccess && !signingKeyHandlingResult.isSuccess -> UserKeyUtils.KeyHandlingResult.SIGNING_KEY_MISSING
                // Here both succeeded: unequal successes merge to plain SUCCESS, while equal ones
                // fall to else and keep their shared value, as does any encryption failure
                // whatever signing gave.
                encryptionKeyHandlingResult.isSuccess && encryptionKeyHandlingResult != signingKeyHandlingResult -> UserKeyUtils.KeyHandlingResult.SUCCESS
                else -> encryptionKeyHandlingResult
            }

            Resource.success(
                UserKeyUtils.toResultValue(toWorkWithResult),
                DataSource.API
            )
        } else {
            // Failed or data-less input skips key handling, leaving cryptoKey untouched.
            value.withData(false)
        }
        collector.emit(newData)
    }
}
