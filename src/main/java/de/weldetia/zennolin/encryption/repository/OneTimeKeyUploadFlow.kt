/*
 * Flow body that tops up the server's stock of unclaimed Olm one-time keys and emits exactly one
 * Int resource describing the outcome. The value is 0 when the feature is off or no keys are
 * needed, -1 when there is no local Olm account, and -2 with the upload response's state when the
 * upload fails. Otherwise the value is the number of keys generated and uploaded. A failed count
 * request is forwarded as a resource built from that response.
 */
package de.weldetia.zennolin.encryption.repository

import de.weldetia.zennolin.other.extensions.getOlmAccount
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin_api.params.base.ConnectionData
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.weldetia.zennolin_api.retrofit.RetrofitClient
import kotlinx.coroutines.flow.FlowCollector
import org.matrix.olm.OlmAccount

internal class OneTimeKeyUploadFlow : suspend (FlowCollector<Resource<Int>>) -> Unit {

    override suspend operator fun invoke(collector: FlowCollector<Resource<Int>>) {
        if (!FeatureUtils.isFeatureEnabled("MEGOLM")) {
            collector.emit(Resource.success(0))
            return
        }

        val account: OlmAccount = getOlmAccount() ?: run {
            collector.emit(Resource.success(-1))
            return
        }

        // Ask the server how many one-time keys it still holds, then top them up to 50
        val securityService = RetrofitClient.securityService
        val connectionData = ConnectionData()
        val keyCountResponse = securityService.getUnclaimedOnetimeKeyCount(connectionData)
        if (keyCountResponse !is ApiSuccessResponse) {
            collector.emit(Resource.fromResponse(keyCountResponse))
            return
        }

        // Example: if the server reports 12 keys, 38 are generated. A null count is treated as 0,
        // giving 50. A count of 50 or more gives zero or less, so nothing is uploaded.
        val newKeyCount = 50 - (keyCountResponse.data ?: 0)

        if (newKeyCount > 0) {
            account.generateOneTimeKeys(newKeyCount)
            val response =
                EncryptRepository.uploadOneTimeKeys(account)
            if (response.isSuccess()) collector.emit(Resource.success(newKeyCount))
            else collector.emit(response.withData(-2))
        } else {
            collector.emit(Resource.success(0))
        }
    }
}
