package de.zennolin.messenger.chat.info.view_map_locations.data.service

import de.weldetia.zennolin_api.model.user.location.UserLocation
import de.weldetia.zennolin_api.params.messages.ChatData
import de.weldetia.zennolin_api.response.ApiResponse

/**
 * Service um die Standorte der Nutzer/innen eines Chats abzufragen.
 */
interface UserLocationsService {

    /**
     * Suspends until the server answers; the result is wrapped in an ApiResponse, so callers check
     * it for success or failure.
     */
    suspend fun getUserLocations(data: ChatData): ApiResponse<List<UserLocation>>
}
