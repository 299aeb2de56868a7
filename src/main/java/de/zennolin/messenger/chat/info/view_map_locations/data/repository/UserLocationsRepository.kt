/*
 * Supplies a chat's user locations as a Flow of Resource values. A network-bound resource fetches
 * the list from the API service for the chat id and type. A callback handed to that resource
 * decrypts each received location in place with the chat key.
 */
package de.zennolin.messenger.chat.info.view_map_locations.data.repository

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.bound_resource.ConfirmationNetworkBoundResource
import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.user.location.UserLocation
import de.weldetia.zennolin_api.model.user.location.decryptLocation
import de.weldetia.zennolin_api.params.messages.ChatData
import de.zennolin.messenger.chat.info.view_map_locations.data.service.impl.APIUserLocationsService
import kotlinx.coroutines.flow.Flow

class UserLocationsRepository : BaseRepository() {

    /**
     * With a null encryptionKey the locations pass on as received; a resource without data is left
     * untouched.
     */
    fun observeUserLocations(
        chatID: Long,
        chatType: ChatType,
        encryptionKey: ChatEncryptionKey?
    ): Flow<Resource<List<UserLocation>>> {
        // The first lambda post-processes each resource, and the trailing lambda supplies the
        // network request.
        return ConfirmationNetworkBoundResource.confirmationNetBoundOf(
            { resource: Resource<List<UserLocation>> ->
                // Decrypt the received locations in place when a chat key is available
                resource.data?.let { locations ->
                    encryptionKey?.let { key ->
                        locations.forEach { userLocation ->
                            userLocation.location.decryptLocation(key)
                        }
                    }
                }
            }
        ) {
            // ChatData takes the chat type first and the id second.
            APIUserLocationsService.getUserLocations(ChatData(chatType, chatID))
        }
    }

}
