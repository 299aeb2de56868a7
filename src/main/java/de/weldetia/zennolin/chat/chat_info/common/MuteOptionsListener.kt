/*
 * Mutes the chat for the selected duration through the handler's chats view model. It observes the
 * result for the fragment's view lifecycle, so observation ends with that view. It reacts only to
 * errors, by showing the resource's message.
 */
package de.weldetia.zennolin.chat.chat_info.common

import android.view.View
import de.weldetia.zennolin.customs.bottom_sheet.ChatMuteOptionsMenu

class MuteOptionsListener internal constructor(private val handler: BaseChatInfoActionHandler,
                                               private val view: View) : ChatMuteOptionsMenu.ActionListener {
    override fun onMuteDurationSelected(duration: Int) {
        handler.chatsViewModel.muteChat(handler.chatId, handler.chatType, duration)
            .observe(handler.fragment.viewLifecycleOwner) {
                if (it.isError()) {
                    view.context?.let { c -> it.showMessage(c) }
                }
            }
    }
}
