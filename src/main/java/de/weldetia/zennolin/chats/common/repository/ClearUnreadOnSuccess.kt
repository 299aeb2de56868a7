package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.other.extensions.isNotTrue
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.enums.ChatType

internal fun clearUnreadOnSuccess(chatId: Long, chatType: ChatType, res: Resource<Boolean>) {
    val status = res.data
    if (status.isNotTrue()) return //If it failed don't touch any data and just return directly

    // The count is set to zero only after a true status, so local and server state stay in step.
    ChatDataManager.updateUnread(chatId, chatType, 0)
}
