/*
 * Routes the actions on the channel info screen. The primary action opens CreateChannelFragment
 * with the current chat. The secondary action asks for confirmation through DeleteChannelDialog
 * and leaves the screen once it reports success. Choosing a member filter opens
 * ChatMembersFragment. Both fragment-opening actions go through fragment.openFragmentFromBundle
 * with true as the second argument.
 */
package de.weldetia.zennolin.chat.chat_info.channel_conversation

import de.weldetia.zennolin.chat.chat_info.common.BaseChatInfoActionHandler
import de.weldetia.zennolin.chat.chat_info.common.BaseChatInfoFragment
import de.weldetia.zennolin.chat.chat_info.common.ChatInfoUIModel
import de.weldetia.zennolin.chat.chat_info.dialogs.DeleteChannelDialog
import de.weldetia.zennolin.chat.chat_info.members.ChatMembersFragment
import de.weldetia.zennolin.chats.channels.create.CreateChannelFragment
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin_api.customs.PublicKeyFingerprint
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.params.chat.ChatMembersData

class ChannelConversationInfoActionHandler(
    fragment: BaseChatInfoFragment,
    chatInfoUiModel: ChatInfoUIModel
) : BaseChatInfoActionHandler(fragment, chatInfoUiModel) {

    var fingerprint: PublicKeyFingerprint? = null

    override fun onPrimaryAction() {
        // Only channel chats get a primary action; for every other chatType the call does nothing.
        when (chatType) {
            ChatType.CHANNEL -> {
                // The safe cast passes null instead of throwing when the chat is not a
                // Channel_Room.
                fragment.openFragmentFromBundle(
                    CreateChannelFragment.createBundle(chatInfoUIModel.chat as? Channel_Room),
                    true
                )
            }
            else -> {} // do nothing
        }
    }

    override fun onSecondaryAction() {
        // If the fragment has no attached context, no dialog is shown.
        fragment.context?.let { context ->
            DeleteChannelDialog.showDeleteChannelDialog(context, chatId, object : DeleteChannelDialog.DeleteCallback {
                override fun onResult(success: Boolean) {
                    // A failed delete keeps the user on the info screen.
                    if (success)
                        leaveChatScreen()
                }
            })
        }
    }

    /**
     * Öffnet das ChatMembersFragment mit dem gewählten Filter.
     */
    override fun onMembersFilterSelected(filter: ChatMembersData.Filter) {
        fragment.openFragmentFromBundle(ChatMembersFragment.createBundle(chatInfoUIModel.chat, filter), true)
    }
}
