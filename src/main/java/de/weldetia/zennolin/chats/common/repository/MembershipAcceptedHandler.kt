/*
 * Handles an accepted membership response by invalidating the channel and its chat in the local
 * database, returning true.
 */
package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin_api.model.enums.Type
import de.weldetia.zennolin_api.response.ApiSuccessResponse

internal class MembershipAcceptedHandler(private val channelId: Long) : (ApiSuccessResponse<Boolean>) -> Boolean? {

    override fun invoke(it: ApiSuccessResponse<Boolean>): Boolean? {
        // The database work runs in the background, so true is returned before it finishes.
        launchIO {
            BaseRepository.db.channelDao().invalidate(channelId)
            BaseRepository.db.chatDao().invalidate(channelId, Type.CHANNEL)
        }
        return true
    }
}
