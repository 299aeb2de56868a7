package de.weldetia.zennolin.repository_room.bound_resource

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.response.ApiResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * A resource that lives only on the server: loading, then the server's answer. Nothing is stored.
 */
abstract class RemoteBoundResource<ResultType> {

    /** The server call. */
    protected abstract suspend fun createCall(): ApiResponse<ResultType>

    fun asFlow(): Flow<Resource<ResultType>> = flow {
        emit(Resource.loading<ResultType>())
        emit(Resource.fromResponse(createCall()))
    }.flowOn(Dispatchers.IO)
}
