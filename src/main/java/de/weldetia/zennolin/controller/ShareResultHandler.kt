/*
 * Reads share-result extras from an Intent and moves the calling activity to the chosen target. A
 * chat ID together with a chat type key takes priority and opens that chat. Otherwise a user ID
 * opens that user's existing conversation, if ChatDataManager has one. Returns true only when
 * something was opened.
 */
package de.weldetia.zennolin.controller

import android.content.Intent
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface
import de.weldetia.zennolin.other.extensions.invalidId
import de.weldetia.zennolin.utils.ui.NavigationUtils
import de.weldetia.zennolin_api.model.enums.ChatType
import de.jalvirio.zennolin.stashlog.logInfo

object ShareResultHandler {
    const val CHAT_ID_KEY = "KEY_SHARE_CHAT_ID"
    const val CHAT_TYPE_KEY = "KEY_SHARE_CHAT_TYPE"
    const val USER_ID_KEY = "KEY_SHARE_USER_ID"

    @JvmStatic
    fun BaseActivityInterface.navigateToSharedTarget(resultData: Intent): Boolean {
        val chatId = resultData.getLongExtra(CHAT_ID_KEY, invalidId())
        val chatTypeKey = resultData.getStringExtra(CHAT_TYPE_KEY)

        // Both extras are needed; a chat ID without a type falls through to the user-ID check
        // below.
        if (chatId != invalidId() && chatTypeKey != null) {
            val chatType = ChatType.findByKey(chatTypeKey)
            NavigationUtils.openChat(this, chatType, chatId)
            this@ShareResultHandler.logInfo("Chat of type $chatType was opened")
            return true
        }

        val userId = resultData.getLongExtra(USER_ID_KEY, invalidId())
        if (userId != invalidId()) {
            // When no conversation exists for this user, nothing opens and the method returns
            // false.
            ChatDataManager.getConversationByUserId(userId)?.let { conversation ->
                NavigationUtils.openConversation(this, conversation)
                return true
            }
        }

        return false
    }
}
