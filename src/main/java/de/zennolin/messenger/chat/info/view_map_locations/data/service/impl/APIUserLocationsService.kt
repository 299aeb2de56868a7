package de.zennolin.messenger.chat.info.view_map_locations.data.service.impl

import de.weldetia.zennolin_api.connection.MessageConn
import de.weldetia.zennolin_api.model.user.location.UserLocation
import de.weldetia.zennolin_api.params.messages.ChatData
import de.weldetia.zennolin_api.response.ApiResponse
import de.zennolin.messenger.chat.common.data.service.BaseMessageService
import de.zennolin.messenger.chat.info.view_map_locations.data.service.UserLocationsService
import kotlin.coroutines.suspendCoroutine

/**
 * Stateless singleton, so one shared instance serves every caller.
 */
object APIUserLocationsService : BaseMessageService(), UserLocationsService {

    override suspend fun getUserLocations(data: ChatData): ApiResponse<List<UserLocation>> {
        // Bridges the listener-based connection call into a suspend function; the coroutine
        // resumes once, either through the locations listener or through the error handler.
        return suspendCoroutine { continuation ->
            connection.loadUserLocations(
                data,
                MessageConn.UserLocationsListener { userLocations ->
                    resume(continuation, userLocations)
                },
                errorHandler(continuation)
            )
        }
    }
}
