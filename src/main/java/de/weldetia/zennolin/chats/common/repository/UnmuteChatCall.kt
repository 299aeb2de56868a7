/*
 * Builds MuteData for one chat without setting a duration and returns the Boolean ApiResponse from
 * PushConnService.fetchMuteState.
 */
package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.push_notifications.service.PushConnService
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.params.push.MuteData
import de.weldetia.zennolin_api.response.ApiResponse

internal suspend fun unmuteChat(chatType: ChatType, chatId: Long): ApiResponse<Boolean> {
    val muteData = MuteData(chatType, chatId)
    return PushConnService.fetchMuteState(muteData)
}
