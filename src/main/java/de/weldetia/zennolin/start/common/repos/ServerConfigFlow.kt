/*
 * Emits server configuration into a flow collector: first a loading state, then one final Resource
 * built from the API response. A successful response is saved through AuthRepository before its
 * success is emitted. An error is logged and emitted with null data. Any other response type is
 * emitted as a success carrying no data.
 */
package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin.extensions.logApiError
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin_api.model.auth.ServerConfig
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse

import kotlinx.coroutines.flow.FlowCollector
import de.weldetia.zennolin_api.connection.getServerConfig

internal class ServerConfigFlow : suspend (FlowCollector<Resource<ServerConfig>>) -> Unit {
    override suspend fun invoke(resource: FlowCollector<Resource<ServerConfig>>) {
        resource.emit(Resource.loading(data = null))
        val response = if (FeatureUtils.isRetrofitEnabled()) {
            AuthRepository.authService.getServerConfig()
        } else {
            AuthRepository.authConn.getServerConfig()
        }

        val finalResult: Resource<ServerConfig> = if (response is ApiSuccessResponse) {
            val config = response.data
            // The config is saved before the emit below, so collectors see the success only after
            // the config has been stored.
            AuthRepository.saveServerConfig(config)

            Resource.success(config, DataSource.API)
        } else if (response is ApiErrorResponse) {
            response.error.logApiError()
            Resource.error(
                null,
                response.error,
                DataSource.API
            )
        } else {
            // Covers a response that is neither an ApiSuccessResponse nor an ApiErrorResponse,
            // which still counts as success but carries no config.
            Resource.success(null, DataSource.API)
        }

        resource.emit(finalResult)
    }
}
