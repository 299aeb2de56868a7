/*
 * Wraps a device's Olm identity keys in a device-key upload request and sends it through the
 * security service. The request is built in every case, but it is only sent when the fragment
 * reports it is ready, and the server response is logged as text.
 */
package de.zennolin.messenger.dev

import de.weldetia.zennolin_api.model.encrypt.olm.OlmDeviceKeys
import de.weldetia.zennolin_api.params.encrypt.UploadKeysData
import de.weldetia.zennolin_api.retrofit.RetrofitClient
import de.jalvirio.zennolin.stashlog.log
import kotlinx.coroutines.CoroutineScope

internal class UploadDeviceKeysCoroutine(val deviceId: String, val keys: OlmDeviceKeys, val fragment: MegolmTestFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Device Keys werden zu einem Server hochgeladen
        val params = UploadKeysData(
            UploadKeysData.Type.DEVICE_KEYS,
            deviceId,
            keys
        )
        // When the fragment is not ready, nothing is sent and nothing is logged.
        if (fragment.isReady) {
            val api = RetrofitClient.securityService
            // The response is turned into its toString text before being logged.
            val response = api.uploadKeys(params).toString()
            scope.log(response)
        }
    }
}
