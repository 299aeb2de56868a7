/*
 * Gives repositories a service, a LiveData database helper and executors, and turns Boolean API
 * responses into Resource values. observeResponse returns a LiveData that starts as loading.
 * postResource then maps each response the source emits to a success or error Resource.
 */
package de.weldetia.zennolin.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.weldetia.zennolin.database.LiveDataDatabaseUtils
import de.weldetia.zennolin.other.extensions.mutableLiveDataOf
import de.weldetia.zennolin.utils.ServerErrorUtils
import de.weldetia.zennolin_api.model.Error.UnknownError
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse

abstract class BaseSQLCipherRepository<Service : BaseService<*>, DB : LiveDataDatabaseUtils<*>>(
    val service: Service,
    val dbUtils: DB,
    val appExecutors: AppExecutors
) {

    private fun postResource(
        liveData: MutableLiveData<Resource<Boolean>>,
        response: ApiResponse<Boolean>?
    ) {
        // A null emission is ignored, so the LiveData keeps showing loading or the previous
        // result.
        if (response == null) return
        // The value is set directly, not posted, which LiveData allows only on the main thread;
        // observeForever callbacks run there.
        liveData.value = when (response) {
            is ApiSuccessResponse -> Resource.success(response.data)
            is ApiErrorResponse -> Resource.createErrorWithMessage(false, response.errorMessage)
            else -> Resource.createErrorWithMessage(false, ServerErrorUtils.localizeError(UnknownError("")))
        }
    }

    protected fun observeResponse(response: LiveData<ApiResponse<Boolean>>): LiveData<Resource<Boolean>> {
        val data = mutableLiveDataOf(Resource.loading<Boolean>(null))
        // observeForever needs no lifecycle owner, so the mapping keeps running even while the
        // returned LiveData has no observers.
        response.observeForever { postResource(data, it) }
        return data
    }
}
