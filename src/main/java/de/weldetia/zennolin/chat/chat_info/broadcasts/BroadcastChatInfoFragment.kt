/*
 * Shows chat info for a broadcast. Once the base class has resolved the chat, it turns loading on,
 * observes the broadcast from broadcastsViewModel, binds it, sets up the action handler and turns
 * loading off. After a configuration change or a state restore, it re-attaches the rename
 * listeners to a rename dialog that the fragment manager may have brought back.
 */
package de.weldetia.zennolin.chat.chat_info.broadcasts

import android.content.res.Configuration
import android.os.Bundle
import de.weldetia.zennolin.chat.chat_info.common.BaseChatInfoFragment
import de.weldetia.zennolin.chat.chat_info.common.ChatInfoUIModel
import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room
import de.weldetia.zennolin_api.model.enums.ChatType

class BroadcastChatInfoFragment : BaseChatInfoFragment() {

    override fun onChatResolved(baseChat: BaseChat_Room?, chatId: Long, chatType: ChatType) {
        super.onChatResolved(baseChat, chatId, chatType)
        setLoading(true)
        broadcastsViewModel.loadBroadcast(chatId).observe(viewLifecycleOwner) {
            val broadcast = it?.data
            // A null result or null data leaves loading on; binding and handler setup run again on
            // every non-null emission.
            if (broadcast != null) {
                bindChatFromChat(broadcast)
                setupActionHandler()
                setLoading(false)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The safe cast turns this into a no-op when the handler is missing or of another type.
        val actionHandler = actionHandler as? BroadcastInfoActionHandler
        actionHandler?.initRenameListeners()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        val actionHandler = actionHandler as? BroadcastInfoActionHandler
        actionHandler?.initRenameListeners()
    }

    override fun createActionHandler(model: ChatInfoUIModel): BroadcastInfoActionHandler {
        return BroadcastInfoActionHandler(this, model)
    }
}
