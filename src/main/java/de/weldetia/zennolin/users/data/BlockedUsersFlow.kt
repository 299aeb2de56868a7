/*
 * Runs one request for the blocked users of the given ListBlockedUsersData and turns the response
 * into a Resource tagged with the API source. It is used as the body of a flow, so the request
 * starts each time the flow is collected.
 */
package de.weldetia.zennolin.users.data

import de.weldetia.zennolin.extensions.logApiError
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.model.user.User
import de.weldetia.zennolin_api.params.user.ListBlockedUsersData
import de.weldetia.zennolin_api.response.ApiEmptyResponse
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import kotlinx.coroutines.flow.FlowCollector
import de.weldetia.zennolin_api.connection.listBlockedUsers

/**
 * Emits the blocked users as resource.
 *
 * @param data ListBlockedUsersData
 */
internal class BlockedUsersFlow(private val data: ListBlockedUsersData) :
    suspend (FlowCollector<Resource<ArrayList<User>>>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Resource<ArrayList<User>>>) {
        val conn = ConnectionUtils.connection().userConn
        // Success carries the returned list. An empty response still counts as success, but its
        // data is null. An error is logged and then emitted with null data.
        when (val response = conn.listBlockedUsers(data)) {
            is ApiSuccessResponse -> {
                collector.emit(Resource.success(response.data, DataSource.API))
            }
            is ApiEmptyResponse -> {
                // Collectors must read null data here as "no list", not as a failure.
                collector.emit(Resource.success(null, DataSource.API))
            }
            is ApiErrorResponse -> {
                // Logging happens before the emit, so the error is recorded even if the collector
                // throws or cancels.
                response.error.logApiError()
                collector.emit(Resource.error(null, response.error, DataSource.API))
            }
        }
    }
}
