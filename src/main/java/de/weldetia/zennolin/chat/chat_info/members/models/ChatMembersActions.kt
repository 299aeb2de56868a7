/*
 * Runs the actions on a chat's members against the server and shows their outcome. An
 * AtomicBoolean busy flag lets one action run at a time. The public entry points take it with
 * compareAndSet and drop the call if it is held. The menu's own items set it again, and finished
 * repository requests, the dismissed menu and early exits clear it. Channel requests are
 * ChannelRepository flows turned into LiveData and observed with the fragment's view lifecycle,
 * while roles go through ChannelManager callbacks. Invites go through a picker dialog whose result
 * reaches the fragment found again by its tag.
 */
package de.weldetia.zennolin.chat.chat_info.members.models

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.PopupMenu
import android.widget.Toast
import androidx.lifecycle.asLiveData
import de.weldetia.zennolin.R
import de.weldetia.zennolin.api_manager.ChannelManager
import de.weldetia.zennolin.broadcasts.data.BroadcastsViewModel
import de.weldetia.zennolin.chat.chat_info.members.ChatMembersFragment
import de.weldetia.zennolin.chats.common.repository.ChannelRepository
import de.weldetia.zennolin.contacts.fragment.ContactViewFragment
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.extensions.showToast
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.other.extensions.currentUserId
import de.weldetia.zennolin.picker.SCPickerFragment
import de.weldetia.zennolin.picker.UserSelectionType
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.users.adapter.UserAdapter
import de.weldetia.zennolin.users.adapter.UserAdapterModel
import de.weldetia.zennolin_api.model.enums.ChannelType
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.params.channel.UserManageData
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Actions on the members of a chat shown in [ChatMembersFragment]: the member menu (contact,
 * remove, promote, demote), answering membership requests and inviting users.
 *
 * Only one action runs at a time; [clearBusy] ends it.
 */
class ChatMembersActions(val fragment: ChatMembersFragment, val adapter: UserAdapter) {

    /**
     * Held from the start of an action until its result arrives; while it is true, further clicks
     * on members or requests are ignored.
     */
    private val busy = AtomicBoolean(false)

    /**
     * Read from the fragment on each access, so it matches the chat the fragment shows at that
     * moment.
     */
    private val chatId: Long
        get() = fragment.chat.id

    fun clearBusy() {
        busy.set(false)
    }

    /**
     * Opens the user picker; the chosen users are invited to the channel or added as receivers of
     * the broadcast.
     */
    fun inviteUsers() {
        val activity = fragment.activity ?: return
        val builder = SCPickerFragment.Builder()
        when (fragment.chat.chatType) {
            // The broadcast picker hides users already listed as members; the channel picker gets
            // no exclusion list here.
            ChatType.BROADCAST -> builder.setUserSelectionType(UserSelectionType.BROADCAST_INVITE)
                .excludeUserIds(fragment.chat.memberIDs.orEmpty())
            ChatType.CHANNEL -> builder.setUserSelectionType(UserSelectionType.CHANNEL_INVITE)
            else -> return
        }
        builder.setTargetId(chatId)
        // The result goes to the fragment with this class and tag, not to this object, so the
        // listener gets the fragment instance alive when the result comes.
        FullscreenTopbarDialog.Builder(activity, INVITE_REQUEST_CODE)
            .setFragmentBundle(builder.build())
            .setFallbackResultListener(InvitePickerResult())
            .startWithTag(ChatMembersFragment::class.java, fragment.tag)
    }

    /**
     * Shows the menu of actions on the member of [model]; with nothing but the contact to offer,
     * the contact opens directly.
     */
    fun showMemberMenu(view: View, model: UserAdapterModel, status: ChatMembershipStatus) {
        // This exit comes before the flag is taken, so there is nothing to release.
        val userId = model.user.id ?: return
        if (!busy.compareAndSet(false, true)) return
        // Actions on oneself are refused with a toast, and the flag is released right away.
        if (userId == currentUserId) {
            fragment.showToast(R.string.members_clicked_self)
            clearBusy()
            return
        }
        val popupMenu = PopupMenu(view.context, view)
        popupMenu.menu.add(Menu.NONE, ITEM_CONTACT, 0, R.string.contact)
        val chat = fragment.chat
        // Only a Channel_Room whose members or owner include the current user gets managing
        // entries; any other chat offers only the contact.
        if (chat is Channel_Room && chat.isChannelMemberOrOwner(currentUserId)) {
            // Company channels never offer removal, and pending requests are answered by confirm
            // or decline instead of this entry.
            if (chat.channelType != ChannelType.COMPANY && status != ChatMembershipStatus.PENDING_REQUEST) {
                // Members and managers are removed and anyone else has an invitation revoked;
                // removeMember chooses its request by the same test.
                val removeRes = if (status.isMemberOrManager()) R.string.revoke_member else R.string.revoke_invitation
                popupMenu.menu.add(Menu.NONE, ITEM_REMOVE, 0, removeRes)
            }
            when (status) {
                ChatMembershipStatus.MANAGER -> popupMenu.menu.add(Menu.NONE, ITEM_PROMOTE, 0, R.string.demote_member)
                ChatMembershipStatus.MEMBER -> popupMenu.menu.add(Menu.NONE, ITEM_PROMOTE, 0, R.string.promote_member)
                else -> {}
            }
        }

        // With only the contact entry, for example for a broadcast member, the menu would offer a
        // single choice, so the contact opens at once and the flag is freed.
        if (popupMenu.menu.size() == 1) {
            openContact(userId)
            clearBusy()
            return
        }
        // Closing the menu releases the flag.
        popupMenu.setOnDismissListener { clearBusy() }
        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                ITEM_CONTACT -> openContact(userId)
                ITEM_REMOVE -> removeMember(model, status)
                // Promote is true for every status except MANAGER, so members are promoted and
                // managers demoted.
                ITEM_PROMOTE -> doPromoteMember(model, status != ChatMembershipStatus.MANAGER)
            }
            false
        }
        popupMenu.show()
    }

    /**
     * Declines the membership request of the user of [model].
     */
    fun declineUserRequest(model: UserAdapterModel) {
        val userId = model.user.id ?: return
        if (!busy.compareAndSet(false, true)) return
        // The result goes to onMembershipResult, which ignores loading states, shows an error
        // message if any and then frees the flag.
        ChannelRepository.declineMembership(chatId, userId).asLiveData()
            .observe(fragment.viewLifecycleOwner, ::onMembershipResult)
    }

    /**
     * Confirms the membership request of the user of [model] with the channel key encrypted for
     * that user.
     */
    fun confirmUserRequest(model: UserAdapterModel) {
        // Confirming needs the channel entity; other chat kinds return before the flag is taken.
        val channel = fragment.chat as? Channel_Room ?: return
        val userId = model.user.id ?: return
        if (!busy.compareAndSet(false, true)) return
        ChannelRepository.inviteUserIDs(channel, setOf(userId), "").asLiveData()
            .observe(fragment.viewLifecycleOwner) { resource ->
                if (resource.isLoading()) return@observe
                if (resource.isError()) resource.showMessage(fragment.safeContext)
                clearBusy()
            }
    }

    private fun onMembershipResult(resource: de.weldetia.zennolin.repository.Resource<Boolean>) {
        if (resource.isLoading()) return
        if (resource.isError()) resource.showMessage(fragment.safeContext)
        clearBusy()
    }

    private fun removeMember(model: UserAdapterModel, status: ChatMembershipStatus) {
        val userId = model.user.id ?: return
        // Set without compareAndSet because the menu that calls this already holds the flag.
        busy.set(true)
        // Members and managers are removed from the chat; for anyone else the invitation is
        // withdrawn by declining the membership.
        if (status.isMemberOrManager()) {
            ChannelRepository.removeMember(chatId, userId).asLiveData()
                .observe(fragment.viewLifecycleOwner) { resource ->
                    if (resource.isLoading()) return@observe
                    if (resource.isError()) resource.showMessage(fragment.safeContext)
                    clearBusy()
                }
        } else {
            ChannelRepository.declineMembership(chatId, userId).asLiveData()
                .observe(fragment.viewLifecycleOwner, ::onMembershipResult)
        }
    }

    /**
     * Gives ([promote]) or takes the manager role of the user of [model].
     */
    fun doPromoteMember(model: UserAdapterModel, promote: Boolean) {
        val userId = model.user.id ?: return
        // Set unconditionally; when called from the menu the flag is already held.
        busy.set(true)
        // The long toast shows at once and is handed to the callback together with the model, the
        // direction and this object.
        val toast = Toast.makeText(
            fragment.safeContext,
            if (promote) R.string.promoting_member else R.string.demoting_member,
            Toast.LENGTH_LONG
        )
        toast.show()
        val data = UserManageData(chatId, userId)
        val callback = ChatMembersActionsDoPromoteMemberCallbackClosure(model, promote, this, toast)
        // Promotion passes the callback directly; demotion wraps it in
        // ChatMembersActionsDoPromoteMemberClosure for removeModerator.
        if (promote) {
            ChannelManager.addModerator(data, callback)
        } else {
            ChannelManager.removeModerator(data, ChatMembersActionsDoPromoteMemberClosure(callback))
        }
    }

    /**
     * Does nothing when the activity is absent or is not a BaseActivityInterface.
     */
    private fun openContact(userId: Long) {
        (fragment.activity as? BaseActivityInterface)?.startWithBundle(ContactViewFragment.createBundle(userId))
    }

    /**
     * Takes the users chosen in the picker; the fragment is the one found again by its tag.
     */
    private class InvitePickerResult : FullScreenDialogInterface.OnDialogResultListener<ChatMembersFragment> {
        /**
         * Nested rather than inner, so it holds no reference to this object and reaches the
         * fragment's current actions through target.actions.
         */
        override fun onResult(target: ChatMembersFragment, result: Intent?, returnBundle: Bundle?) {
            // A missing extra or an empty choice ends here without any request.
            val userIds = result?.getLongArrayExtra("key_user_ids")?.toSet()
            if (userIds.isNullOrEmpty()) return
            val chat = target.chat
            // Broadcasts hand the chosen ids to the fragment's BroadcastsViewModel; channels send
            // invitations; other chat types are ignored.
            if (chat.chatType == ChatType.BROADCAST) {
                BroadcastsViewModel.forFragment(target).fetchBroadcast(chat.id, userIds.toList())
            } else if (chat is Channel_Room) {
                // The optional picker message becomes the invitation text; a missing extra yields
                // an empty text.
                val message = result.getStringExtra("key_picker_message").orEmpty()
                ChannelRepository.inviteUserIDs(chat, userIds, message).asLiveData()
                    .observe(target.viewLifecycleOwner) { target.actions.onInviteResult(it) }
            }
        }
    }

    /**
     * Internal so the picker result can reach it; loading shows nothing, success a toast and an
     * error the resource's message.
     */
    internal fun onInviteResult(resource: de.weldetia.zennolin.repository.Resource<*>) {
        if (resource.isSuccess()) {
            fragment.showToast(R.string.info_invite_member_success)
        } else if (resource.isError()) {
            resource.showMessage(fragment.safeContext)
        }
    }

    /**
     * The item ids only need to differ from each other for the click dispatch in showMemberMenu.
     */
    companion object {
        private const val INVITE_REQUEST_CODE = 50000
        private const val ITEM_CONTACT = 1
        private const val ITEM_REMOVE = 3
        private const val ITEM_PROMOTE = 4
    }
}
