/*
 * Turns domain params into request params with toQueryData, runs query, then maps a successful
 * response body to DATA through toData, in that order. An ApiErrorResponse becomes a failed Result
 * wrapping a ServerErrorException built from the error's message.
 */
package de.weldetia.zennolin.repository_room.data_provider

import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.retrofit.exception.ServerErrorException

abstract class NetworkSource<PARAMS : Any, REQUEST_PARAMS, REQUEST_RESULT : Any, DATA : Any> :
    DataProvider<DATA, PARAMS> {

    override suspend fun fetch(params: PARAMS): Result<DATA> {
        val requestParams = toQueryData(params)
        val response = query(requestParams)

        return when (response) {
            is ApiErrorResponse -> Result.failure(
                ServerErrorException(response.error.message, response.error)
            )

            else -> {
                // A response that is neither an error nor a success, or a success whose data is
                // null, ends as a failure here and never reaches toData.
                val responseData = (response as? ApiSuccessResponse<REQUEST_RESULT>)?.data

                if (responseData == null) {
                    Result.failure(RuntimeException("members is null"))
                } else {
                    val data = toData(responseData)
                    Result.success(data)
                }
            }
        }
    }

    abstract suspend fun query(params: REQUEST_PARAMS): ApiResponse<REQUEST_RESULT>

    abstract suspend fun toQueryData(params: PARAMS): REQUEST_PARAMS

    abstract suspend fun toData(params: REQUEST_RESULT): DATA
}
