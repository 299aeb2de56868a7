/*
 * Emits loading, asks the backend whether an update exists, and then emits one final resource
 * built from the reply.
 */
package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin.extensions.logApiError
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin_api.model.auth.Update
import de.weldetia.zennolin_api.params.auth.CheckUpdateData
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Resource<Update>>.checkUpdateCollector() {
    emit(Resource.loading())
    val requestParams = CheckUpdateData()
    // The feature flag picks the client for the same request: the auth connection when false, the
    // Retrofit service when true.
    val response = when (FeatureUtils.useRetrofit()) {
        false -> AuthRepository.authConn.checkUpdate(requestParams)
        true -> AuthRepository.authService.checkForUpdate(requestParams)
    }

    // Success carries the Update data, an error is logged and carries null data, and any other
    // response becomes success with null data.
    val initialResource = when (response) {
        is ApiSuccessResponse -> Resource.success(response.data, DataSource.API)
        is ApiErrorResponse -> {
            response.error.logApiError()
            Resource.error(null, response.error, DataSource.API)
        }
        else -> Resource.success(null, DataSource.API)
    }

    emit(initialResource)
}
