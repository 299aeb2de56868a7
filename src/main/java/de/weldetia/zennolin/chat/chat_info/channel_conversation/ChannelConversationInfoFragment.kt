/*
 * Shows the info screen for a channel conversation. After the base load, it fetches the chat by id
 * and type through ChatsViewModel.getChatForced and skips loading emissions. It then either binds
 * the room or falls back to the main activity. UIWaitingIdlingResource stays waiting from the
 * fetch until the first finished result. Once the chat is bound, a UI model callback refreshes the
 * options menu.
 */
package de.weldetia.zennolin.chat.chat_info.channel_conversation

import androidx.databinding.Observable
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner

import de.weldetia.zennolin.chat.chat_info.common.BaseChatInfoFragment
import de.weldetia.zennolin.chat.chat_info.common.ChatInfoUIModel
import de.weldetia.zennolin.chats.common.viewmodel.ChatsViewModel
import de.weldetia.zennolin.other.extensions.isInvalidId
import de.jalvirio.zennolin.stashlog.logError
import de.zennolin.messenger.test.UIWaitingIdlingResource

class ChannelConversationInfoFragment : BaseChatInfoFragment() {

    val chatsViewModel: ChatsViewModel by viewModels()

    override fun createActionHandler(model: ChatInfoUIModel) = ChannelConversationInfoActionHandler(this, model)

    override fun loadChatInfo(lifecycleOwner: LifecycleOwner) {
        super.loadChatInfo(lifecycleOwner)
        val type = chatType

        // An invalid id or a missing type is logged and redirects to the main activity instead of
        // loading.
        if (!isInvalidId(chatId) && type != null) {
            UIWaitingIdlingResource.setWaiting(true)
            chatsViewModel.getChatForced(chatId, type)?.observe(lifecycleOwner) {
                if (it.isLoading()) {
                    return@observe
                }
                val room = it.data
                // A finished load without data means the chat can't be shown, so the user is sent
                // back to the main activity.
                if (room == null) {
                    openMainActivity()
                } else {
                    // The room is bound before the action handler is set up and before the binding
                    // receives the chat.
                    bindRoom(room)
                    setupActionHandler()
                    binding.setChat(room)
                }
                setLoading(false)
                UIWaitingIdlingResource.setWaiting(false)
            }
        } else {
            logError(this, "ChatID or chat type are not valid, can't show info fragment [id: ${chatId}; type: $type]")
            openMainActivity()
        }
    }

    override fun onChatBound() {
        super.onChatBound()
        uiModel?.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // Only changes with property id 304 refresh the menu; all other property changes
                // are ignored.
                if (propertyId != 304) return
                activity?.invalidateOptionsMenu()
            }
        })
    }
}
