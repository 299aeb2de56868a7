/*
 * Serves as a flow body. It emits a loading Resource, builds CheckData from the constructor flags
 * and domain, and runs the check on the client that FeatureUtils selects. It then emits one more
 * Resource mapped from the ApiResponse, so collectors see two emissions per run.
 */
package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin.extensions.logApiError
import de.weldetia.zennolin.other.extensions.orFalse
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin_api.params.auth.CheckData
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.connection.check
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse

import kotlinx.coroutines.flow.FlowCollector

internal class CheckFlow(
    private val encrypted: Boolean,
    private val key: Boolean,
    private val keyValue: Boolean?,
    private val domain: String
) : suspend (FlowCollector<Resource<Boolean>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Resource<Boolean>>) {
        collector.emit(Resource.loading())

        // The casts narrow each setter's result back to CheckData, so the chained setDomain call
        // and check can take it.
        val checkData = (CheckData(encrypted, key).setCallable<CheckData>(keyValue.orFalse()) as CheckData)
            .setDomain(domain) as CheckData

        val result: ApiResponse<Boolean> = if (FeatureUtils.isRetrofitEnabled()) {
            AuthRepository.authService.check(checkData)
        } else {
            AuthRepository.authConn.check(checkData)
        }

        // A response that is neither success nor error is reported as a success with null data, so
        // collectors must handle null on success.
        collector.emit(
            when (result) {
                is ApiSuccessResponse -> Resource.success(result.data, DataSource.API)
                is ApiErrorResponse -> {
                    // The error is logged before it is wrapped, and the emitted error Resource
                    // carries no data.
                    result.error.logApiError()
                    Resource.error(null, result.error, DataSource.API)
                }

                else -> Resource.success(null, DataSource.API)
            }
        )
    }
}
