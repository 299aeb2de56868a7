/*
 * Builds a device-key query for one device of one user and sends it through the security service.
 * The response is logged through the given scope only when the fragment reports it is ready;
 * otherwise the coroutine returns without any network call.
 */
package de.zennolin.messenger.dev

import de.weldetia.zennolin_api.model.encrypt.olm.MxUserIdentifier
import de.weldetia.zennolin_api.params.encrypt.MxKeyQueryParams
import de.weldetia.zennolin_api.params.encrypt.MxQueryKeysData
import de.weldetia.zennolin_api.retrofit.RetrofitClient
import de.jalvirio.zennolin.stashlog.log
import kotlinx.coroutines.CoroutineScope

internal class QueryUserKeysCoroutine(val identifier: MxUserIdentifier, val deviceId: String, val fragment: MegolmTestFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // toLong throws NumberFormatException when the user ID string is not numeric, before any
        // request is built.
        val keysParam = MxKeyQueryParams(identifier.userID.toLong(), listOf(deviceId))
        val params = MxQueryKeysData(listOf(keysParam))
        if (fragment.isReady) {
            val api = RetrofitClient.securityService
            // Only the response object's toString text is kept, and it is logged through the
            // scope.
            val response = api.queryDeviceKeys(params).toString()
            scope.log(response)
        }
    }
}
