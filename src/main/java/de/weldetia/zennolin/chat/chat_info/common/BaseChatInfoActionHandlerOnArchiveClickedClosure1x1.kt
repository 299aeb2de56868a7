/*
 * Reacts to the result of an archive request. On error it only hides the fragment's progress
 * indicator and shows no message. On success it logs, removes the chat from ChatDataManager and
 * then, through launchUi, shows a toast chosen by whether the chat is a group chat before leaving
 * the chat screen.
 */
package de.weldetia.zennolin.chat.chat_info.common

import android.view.View
import de.weldetia.zennolin.R
import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.extensions.showToast
import de.weldetia.zennolin.interfaces.api_calls.BaseCallbacks
import de.weldetia.zennolin_api.model.enums.ChatType
import de.jalvirio.zennolin.stashlog.logInfo

class BaseChatInfoActionHandlerOnArchiveClickedClosure1x1 internal constructor(private val chatId: Long,
                                                                               private val chatType: ChatType,
                                                                               private val view: View,
                                                                               private val handler: BaseChatInfoActionHandler
) : BaseCallbacks.SimpleListener {
    override fun onError() {
        handler.fragment.setProgressVisible(false)
    }

    override fun onSuccess() {
        logInfo("Conversation successfully archived")
        ChatDataManager.removeChat(chatId, chatType)

        // The toast and the navigation run only after the chat has been removed from
        // ChatDataManager.
        launchUi {
            view.context.showToast(
                if (handler.chatInfoUIModel.chat.isGroupChat()) R.string.archive_group_conversation_action_success
                else R.string.archive_conversation_action_success
            )
            handler.leaveChatScreen()
        }
    }
}
