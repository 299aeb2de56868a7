/*
 * Uploads a device's one-time keys, together with a signature made from the stored private key
 * over data that CryptoUtils derives from the Olm account, user and device. Signing runs before
 * the readiness check, so it happens even when the fragment is not ready and nothing is sent.
 */
package de.zennolin.messenger.dev

import de.weldetia.zennolin.other.extensions.getUserInformation
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.model.encrypt.olm.MxUserIdentifier
import de.weldetia.zennolin_api.model.encrypt.olm.OlmOneTimeKeys
import de.weldetia.zennolin_api.params.encrypt.UploadKeysData
import de.weldetia.zennolin_api.retrofit.RetrofitClient
import de.jalvirio.zennolin.stashlog.log
import kotlinx.coroutines.CoroutineScope
import org.matrix.olm.OlmAccount

internal class UploadOneTimeKeysCoroutine(val deviceId: String, val oneTimeKeys: OlmOneTimeKeys, val fragment: MegolmTestFragment, val account: OlmAccount, val identifier: MxUserIdentifier) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Stays null when no private key is stored or getSignatureData returns null; otherwise it
        // holds the private key's signature over that data.
        val signatureKey = getUserInformation().getPrivateKey()?.let { privateKey ->
            val signature = CryptoUtils.getSignatureData(account, identifier.userID, identifier, deviceId)
            signature?.let { CryptoUtils.sign(privateKey, it) }
        }
        // The request is still built when the signature is null.
        val params = UploadKeysData(
            UploadKeysData.Type.ONE_TIME_KEYS,
            deviceId,
            oneTimeKeys,
            signatureKey
        )
        // The request is only sent when the fragment reports it is ready, and the server response
        // is then logged as text.
        if (fragment.isReady) {
            val api = RetrofitClient.securityService
            val response = api.uploadKeys(params).toString()
            scope.log(response)
        }
    }
}
