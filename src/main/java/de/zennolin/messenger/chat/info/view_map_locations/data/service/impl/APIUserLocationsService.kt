package de.zennolin.messenger.chat.info.view_map_locations.data.service.impl

import de.weldetia.zennolin_api.connection.mapResult
import de.weldetia.zennolin_api.connection.request
import de.weldetia.zennolin_api.model.user.location.UserLocation
import de.weldetia.zennolin_api.params.messages.ChatData
import de.weldetia.zennolin_api.response.ApiResponse
import de.zennolin.messenger.chat.common.data.service.BaseMessageService
import de.zennolin.messenger.chat.info.view_map_locations.data.service.UserLocationsService

/**
 * Stateless singleton, so one shared instance serves every caller.
 */
object APIUserLocationsService : BaseMessageService(), UserLocationsService {

    override suspend fun getUserLocations(data: ChatData): ApiResponse<List<UserLocation>> {
        // The listener form of the connection reads the older location model, so the answer's
        // "locations" are read into this model directly; an error answer is passed on.
        return connection.request("/message/users_locations", data)
            .mapResult("/message/users_locations") { it.optList("locations", UserLocation::class.java) }
    }
}
