/*
 * Builds MuteData for one chat, sets its duration from the given seconds inside apply so it is set
 * before sending, and returns the Long ApiResponse from PushConnService.setMute.
 */
package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.push_notifications.service.PushConnService
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.params.push.MuteData
import de.weldetia.zennolin_api.response.ApiResponse

internal suspend fun muteChat(
    chatType: ChatType,
    chatId: Long,
    seconds: Int,
): ApiResponse<Long> {
    val muteData = MuteData(chatType, chatId).apply { setDuration(seconds) }
    return PushConnService.setMute(muteData)
}
