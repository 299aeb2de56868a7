package de.weldetia.zennolin.chat.chat_info.common

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import de.weldetia.zennolin.api_manager.MessageManager
import de.weldetia.zennolin.broadcasts.data.BroadcastsViewModel
import de.weldetia.zennolin.chats.common.repository.ChannelRepository
import de.weldetia.zennolin.chats.common.viewmodel.ChatsViewModel
import de.weldetia.zennolin.encryption.repository.EncryptRepository
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.start.crypto.common.CryptoDialogProvider
import de.weldetia.zennolin.start.crypto.common.UserSignatureIssue
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.params.chat.ChatMembersData
import de.weldetia.zennolin_api.params.messages.ArchiveConversationData

/**
 * Actions of the chat info screen. Each kind of chat info screen gives its own primary and
 * secondary action; the rest is shared here.
 */
abstract class BaseChatInfoActionHandler(
    val fragment: BaseChatInfoFragment,
    val chatInfoUIModel: ChatInfoUIModel
) {

    val chatId: Long
        get() = chatInfoUIModel.chat.id

    val chatType: ChatType
        get() = chatInfoUIModel.chatType

    val lifecycleOwner: LifecycleOwner
        get() = fragment.viewLifecycleOwner

    val activity: FragmentActivity?
        get() = fragment.activity

    val chatsViewModel: ChatsViewModel by lazy { ViewModelProvider(fragment)[ChatsViewModel::class.java] }

    val broadcastsViewModel: BroadcastsViewModel by lazy { BroadcastsViewModel.forFragment(fragment) }

    open fun onPrimaryAction() {}

    open fun onSecondaryAction() {}

    open fun deleteChat() {}

    open fun onMembersFilterSelected(filter: ChatMembersData.Filter) {}

    /**
     * Leaves the chat and its info for the main screen.
     */
    fun leaveChatScreen() {
        fragment.openMainActivity()
    }

    /**
     * Archives the conversation; on success the chat is removed and the screen is left.
     */
    fun onArchiveClicked(view: View) {
        MessageManager.archiveConversation(
            ArchiveConversationData(chatId),
            BaseChatInfoActionHandlerOnArchiveClickedClosure1x1(chatId, chatType, view, this)
        )
    }

    /**
     * Asks whether the invitation of [room] goes out despite the signature [issue] of the invited
     * users' keys; on continue the generated key pairs are sent with the invitation [signature].
     */
    fun showCryptoDialogFor(
        room: Channel_Room,
        data: EncryptRepository.GeneratedUserKeyPairs,
        signature: String,
        issue: UserSignatureIssue
    ) {
        CryptoDialogProvider.createSignatureIssueDialog(
            fragment.safeContext,
            issue,
            onContinueListener = { _, _ ->
                ChannelRepository.inviteUserKeyPairs(room, data.userKeyPairs, signature)
                    .asLiveData()
                    .observe(lifecycleOwner, InviteMemberResultHandler(this))
            }
        )
    }
}
