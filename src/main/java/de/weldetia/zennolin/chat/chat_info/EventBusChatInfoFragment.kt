/*
 * Shows the info screen for conversations and channels and keeps it current through
 * ChatDataManager's event bus. onChatLoaded falls back to the cached chat when none was passed in.
 * onViewReady then watches UI model changes to refresh the options menu, registers this fragment
 * on the bus and asks for a server refresh; onDestroy unregisters it. The subscriber methods
 * filter events by chatId and chatType, update the UI model or return to the main screen when the
 * chat is removed, and report invitation results.
 */
package de.weldetia.zennolin.chat.chat_info

import android.widget.Toast

import androidx.databinding.Observable

import com.google.common.eventbus.Subscribe

import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.chat_info.dialogs.ChatRenameDialog
import de.weldetia.zennolin.chat.chat_info.dialogs.DeleteChannelDialog
import de.weldetia.zennolin.chat.chat_info.members.fragments.ChatMembersFragment
import de.weldetia.zennolin.chats.create.CreateChannelFragment
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.repository.AppExecutors
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.enums.ChatType
import de.jalvirio.zennolin.stashlog.LogUtils

class EventBusChatInfoFragment : BaseChatInfoFragment() {

    override fun onChatLoaded(baseChat: BaseChat?, chatId: Long, chatType: ChatType) {
        super.onChatLoaded(baseChat, chatId, chatType)
        if (baseChat == null) {
            // If the cache has no such chat, the UI model stays null, and the later null checks
            // turn the actions into no-ops.
            val chat = ChatDataManager.getChat(chatId, chatType) ?: return
            createUiModel(chat)
        }
    }

    override fun onViewReady() {
        super.onViewReady()
        // The UI model is used here without a null check, so it must exist by the time the view is
        // ready.
        uiModel.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // Only changes of the binding property 198 affect the options menu
                if (propertyId != 198) return
                activity?.invalidateOptionsMenu()
            }
        })
        // Registration comes before the server request, so any event that request posts can reach
        // the subscribers below.
        ChatDataManager.getEventBus().register(this)
        // With no chat type known, the fragment stays registered but no refresh is requested.
        ChatDataManager.updateChatFromServer(chatType ?: return, chatId, false)
    }

    override fun onExtraAction() {
        val uiModel = uiModel ?: return
        // The members bundle is built from the loaded chat object rather than from chatId alone.
        openFragmentFromBundle(ChatMembersFragment.createBundleForChat(uiModel.chat), true)
    }

    override fun deleteChat() {
        if (uiModel == null) return
        val context = context ?: return

        DeleteChannelDialog.showDeleteChannelDialog(context, chatId) { deleted ->
            if (deleted) {
                navigateToMain()
            }
        }
    }

    override fun onEditChatAction() {
        if (uiModel == null) return
        // Conversations are renamed in a dialog, and channels reopen the create-channel screen
        // prefilled with the existing channel; other types do nothing.
        when (chatType) {
            ChatType.CONVERSATION -> ChatRenameDialog.newConversationInstance(chatId)
                .show(parentFragmentManager, "dialog")
            ChatType.CHANNEL -> openFragmentFromBundle(
                CreateChannelFragment.createBundle(uiModel.chat as? Channel),
                true
            )
            else -> {

            }
        }
    }

    @Subscribe
    fun onChatRemoved(event: ChatDataManager.ChatRemovedEvent) {
        val chat = event.chat
        // Events for any other chat are ignored: both the id and the type must match.
        if (chat.id != chatId || chat.chatType != chatType) return
        navigateToMain()
    }

    @Subscribe
    fun onChatUpdate(event: ChatDataManager.ChatUpdatedEvent) {
        val chat = event.chat
        if (chat.id != chatId || chat.chatType != chatType) return
        // The update runs on the disk IO executor instead of the thread that delivered the event.
        AppExecutors.getInstance().diskIO
            .execute { uiModel.updateChat(chat) }
    }

    @Subscribe
    fun onChatsUpdate(event: ChatDataManager.ChatsUpdatedEventChanges) {
        // Every matching entry is applied in list order, so if the same chat appears twice, the
        // last copy wins.
        for (chat in event.updatedChats) {
            if (chat.id != chatId || chat.chatType != chatType) continue
            uiModel.updateChat(chat)
        }
        // Removal is detected by equality against the chat currently held in the UI model.
        if (event.removedChats.contains(uiModel.chat)) {
            navigateToMain()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering is skipped when no UI model exists; the catch handles a fragment that was
        // never registered.
        if (uiModel == null) {
            return
        }
        try {
            ChatDataManager.getEventBus().unregister(this)
        } catch (e: IllegalArgumentException) {
            LogUtils.d(
                BaseFragment.LOG_TAG,
                "Could not unregister events, maybe because fragment was never registered."
            )
        }
    }

    @Subscribe
    fun onInvitationError(event: ChatDataManager.ChatInviteError) {
        // Copying activity into a local keeps it non-null between the check and the call.
        val activity = activity
        if (activity != null) {
            GUIUtils.showError(activity, event.error)
        }
    }

    @Subscribe
    fun onInvitationSuccess(event: ChatDataManager.ChatInviteSuccess) {
        val activity = activity
        if (activity != null) {
            // The success message uses a long toast, unlike the short toasts used elsewhere.
            GUIUtils.showToast(activity, resources.getString(R.string.info_invite_member_success), Toast.LENGTH_LONG)
        }
    }
}
