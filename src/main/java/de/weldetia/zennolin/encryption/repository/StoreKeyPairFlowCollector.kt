/*
 * Decrypts each received key pair with the password; on success it clears the user's key-setup
 * flags and starts CollectAuthFlow, then passes on a Boolean resource.
 */
package de.weldetia.zennolin.encryption.repository

import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin.other.extensions.userInformation
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.utils.encryption.UserKeyUtils
import de.weldetia.zennolin_api.model.encrypt.UserKeyInfo
import kotlinx.coroutines.flow.FlowCollector

class StoreKeyPairFlowCollector(
    private val collector: FlowCollector<Resource<Boolean>>,
    private val password: String
) : FlowCollector<Resource<UserKeyInfo?>> {

    override suspend fun emit(value: Resource<UserKeyInfo?>) {
        val keyInfo = if (value.isSuccessful) value.data else null
        // decryptKeyPair runs only when key info exists, so a failed or empty response yields
        // false.
        val success = keyInfo != null && UserKeyUtils.decryptKeyPair(password, keyInfo)
        if (success) {
            userInformation().apply {
                isNeedsGenerateKeyPair = false
                isNeedsDecryptPrivateKey = false
                isNeedsConvertKeyPair = false
            }
            launchIO(CollectAuthFlow())
        }
        // Emitted in every case, after any flag updates.
        collector.emit(value.withData(success))
    }
}
