/*
 * Holds a serializable success flag returned by the API.
 */
package de.weldetia.zennolin_api.model.base

import de.weldetia.zennolin_api.response.ApiResponse
import kotlinx.serialization.Serializable

@Serializable
data class SuccessResult(val success: Boolean) {

    companion object {
        /**
         * Maps the response's SuccessResult payload to its success flag, giving callers an
         * ApiResponse<Boolean>.
         */
        fun ApiResponse<SuccessResult>.toBooleanResponse(): ApiResponse<Boolean> = map { result: SuccessResult -> result.success }
    }
}
