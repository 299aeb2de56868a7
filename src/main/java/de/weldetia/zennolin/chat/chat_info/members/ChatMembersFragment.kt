/*
 * Shows a paged list of the users of one chat, narrowed to members, pending invitations or
 * membership requests, and lets the user act on them. readArguments takes the chat and filter from
 * the arguments, then observes a view model so that a successfully loaded copy of the chat
 * replaces the one passed in. The paged loader is built lazily from the chat id, type and filter,
 * so it must not be touched before the chat is set. Each loaded user becomes an adapter row whose
 * status text and action depend on the filter. Row clicks go to ChatMembersActions, together with
 * a membership status derived from the chat.
 */
package de.weldetia.zennolin.chat.chat_info.members

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.fragment.app.viewModels
import de.weldetia.zennolin.R
import de.weldetia.zennolin.broadcasts.data.BroadcastsViewModel
import de.weldetia.zennolin.chat.chat_info.members.loader.ChatMembersPagedLoader
import de.weldetia.zennolin.chat.chat_info.members.loader.ChatMembersPagedLoaderBuilder
import de.weldetia.zennolin.chat.chat_info.members.models.ChatMembersActions
import de.weldetia.zennolin.chat.chat_info.members.models.ChatMembershipStatus
import de.weldetia.zennolin.chats.common.viewmodel.ChatsViewModel
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.filter.model.UserFilterType
import de.weldetia.zennolin.interfaces.fragment.FloatingActionButtonInterface
import de.weldetia.zennolin.interfaces.activity.FloatingActionButtonInterface as ActivityFloatingActionButtonInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.other.extensions.orFalse
import de.weldetia.zennolin.other.extensions.currentUserId
import de.weldetia.zennolin.other.extensions.noResourceId
import de.weldetia.zennolin.extensions.toVisibility
import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.users.adapter.UserAdapter
import de.weldetia.zennolin.users.adapter.UserAdapterModel
import de.weldetia.zennolin.users.ui.BasePagedUserFragment
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.params.chat.ChatMembersData
import de.weldetia.zennolin_api.params.chat.ChatMembersData.Filter.MEMBERS
import de.weldetia.zennolin_api.params.chat.ChatMembersData.Filter.MEMBERSHIP_PENDING
import de.weldetia.zennolin_api.params.chat.ChatMembersData.Filter.MEMBERSHIP_REQUESTED
import de.jalvirio.zennolin.stashlog.logDebug
import de.jalvirio.zennolin.stashlog.logError
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.ui_models.AppBarModel

class ChatMembersFragment : BasePagedUserFragment<ChatMembersPagedLoaderBuilder<UserAdapterModel>, ChatMembersPagedLoader<UserAdapterModel>>(), FloatingActionButtonInterface {

    /**
     * Set in readArguments and replaced whenever an observed chat resource succeeds with data; it
     * stays unset when the arguments hold no chat, which is why several members check
     * isInitialized first.
     */
    lateinit var chat: BaseChat_Room

    /**
     * Read once by pagedLoaderLazy, so a loader that is already built keeps the filter it was
     * built with.
     */
    private var filter: ChatMembersData.Filter = ChatMembersData.Filter.MEMBERS

    /**
     * Created on first use and bound to this fragment and its userAdapter.
     */
    val actions: ChatMembersActions by lazy { ChatMembersActions(this, userAdapter) }

    override val pagedLoader: ChatMembersPagedLoader<UserAdapterModel>
        get() = pagedLoaderLazy

    override fun getIconRes(): Int = R.drawable.ic_person_add_white_24px_outline

    override fun getBackgroundTint(context: Context): ColorStateList =
        ColorStateList.valueOf(ContextCompat.getColor(context, R.color.invite_user_fab_color))
    /**
     * Reports ready only when the base binding is ready and chat has been set, so a fragment whose
     * arguments lacked a chat never reports ready.
     */
    override val isBindingInitialized: Boolean
        get() = super.isBindingInitialized && ::chat.isInitialized

    override fun getOffset(): Int {
        val shouldShow = if (::chat.isInitialized) {
            // For a channel, this asks whether the current user, passed negated, is a member or
            // owner; for any other chat type the cast yields null and orFalse turns it into false.
            val isChannelOwnerOrMember = (chat as? Channel_Room)?.isChannelMemberOrOwner(-currentUserId).orFalse()
            // Example: a broadcast always shows the button, and a plain chat that is neither
            // channel nor broadcast never does.
            isChannelOwnerOrMember || chat.chatType == ChatType.BROADCAST
        } else {
            false
        }

        return shouldShow.toVisibility()
    }

    override fun getTooltipRes(): Int {
        return R.string.invite_user
    }

    override fun shouldShowScrollBar(): Boolean {
        return false
    }

    override fun getUserFilterType(): UserFilterType? {
        return null
    }

    /**
     * Only the requests list gets rows with two actions, matching the decline action that
     * toAdapterModel sets for that filter alone.
     */
    override val userRowType: UserAdapter.UserRowType
        get() = when (filter) {
            MEMBERSHIP_REQUESTED    -> UserAdapter.UserRowType.WITH_TWO_ACTIONS
            else                    -> UserAdapter.UserRowType.DEFAULT
        }

    private fun getTitleRes(): Int {
        // Broadcasts, like an unset chat, always use the receivers title, whatever the filter.
        return if (!(::chat.isInitialized) || chat.chatType == ChatType.BROADCAST) {
            R.string.receivers
        } else {
            when (filter) {
                MEMBERSHIP_REQUESTED    -> R.string.title_pending_requests
                MEMBERSHIP_PENDING      -> R.string.title_pending_invitations
                else                    -> R.string.members
            }
        }
    }

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitleFromResource(context, getTitleRes())
    }

    override fun readArguments(arguments: Bundle) {
        super.readArguments(arguments)
        // The key matches the one written by createBundle.
        val chat = arguments.getParcelable<BaseChat_Room>("key_chat")
        if (chat != null) {
            this.chat = chat
            (activity as? ActivityFloatingActionButtonInterface)?.bindFabToFragment(this)
            if (this.chat.chatType == ChatType.BROADCAST) {
                // Only a successful resource with data replaces the chat; failures keep the chat
                // from the arguments.
                broadcastsViewModel.loadBroadcast(this.chat.id).observe(
                    viewLifecycleOwner,
                    Observer
                    { broadcastResource ->
                        if (broadcastResource.isSuccess() && broadcastResource.data != null) {
                            this.chat = broadcastResource.data
                        }
                    })
            } else {
                // The same refresh for non-broadcast chats. When getChat returns null,
                // nothing is observed and the chat from the arguments stays in use.
                chatsViewModel.getChat(this.chat.id, this.chat.chatType)?.observe(
                    viewLifecycleOwner, Observer { chatResource ->
                        if (chatResource.isSuccess() && chatResource.data != null) {
                            this.chat = chatResource.data
                        }
                    }
                )
            }
        } else {
            // Returning here skips the filter read, so the filter stays MEMBERS.
            logError("Couldn't get chat object, couldn't start chat members.")
            return
        }

        // A missing filter string falls back to the title of MEMBERS, which is also what
        // createBundle writes by default.
        filter = ChatMembersData.Filter.fromTitle(arguments.getString("key_user_filter_type") ?: MEMBERS.title)
    }

    /**
     * Reads chat, so first access before readArguments has set it throws, because chat is
     * lateinit; the mapper turns each page of users into rows through toAdapterModel.
     */
    private val pagedLoaderLazy by lazy {
        ChatMembersPagedLoaderBuilder(
            chat.id,
            chat.chatType,
            { users -> users.map { toAdapterModel(it) } }
        ).withFilter(filter).createLoader()
    }

    private val broadcastsViewModel: BroadcastsViewModel by viewModels()
    private val chatsViewModel: ChatsViewModel by viewModels()

    override val shouldInflateMenu = false
    fun onFabHidden() = Unit

    /**
     * Disables the activity's floating button before starting the invite flow; nothing in this
     * fragment enables it again.
     */
    override fun attachView(v: View) {
        setFabEnabled(false)
        actions.inviteUsers()
    }

    /**
     * The menu gets a status computed from the chat as it is at click time, which may be the
     * refreshed copy.
     */
    override fun onUserItemActionClicked(view: View, model: UserAdapterModel) {
        logDebug("on user clicked: ${model.name}")
        actions.showMemberMenu(
            view,
            model,
            getMembershipStatus(model.user)
        )
    }

    /**
     * In every filter, a plain click declines the request and a long click confirms it.
     */
    override fun onUserItemClicked(view: View, model: UserAdapterModel) {
        actions.declineUserRequest(model)
    }

    override fun onUserItemLongClicked(view: View, model: UserAdapterModel) {
        actions.confirmUserRequest(model)
    }

    override fun toAdapterModel(user: IUser): UserAdapterModel {
        return UserAdapterModel(
            user = user,
            status = if (chat is Channel_Room) {
                // Example: under MEMBERS an admin reads manager and anyone else reads member; both
                // pending filters read pending; any other filter reads manager. Non-channel chats
                // get an empty status.
                val statusRes = when (filter) {
                    MEMBERSHIP_PENDING      -> R.string.members_membership_status_pending
                    MEMBERSHIP_REQUESTED    -> R.string.members_membership_status_pending
                    MEMBERS                 -> {
                        if (user.isAdmin) R.string.members_membership_status_manager
                        else R.string.members_membership_status_member
                    }
                    else                    -> R.string.members_membership_status_manager
                }
                getString(statusRes)
            } else {
                ""
            },
            statusColorAttr = if (user.isAdmin) R.attr.textColorHeaderColored else R.attr.textColorSubtitle,
            statusTextStyle = if (user.isAdmin) 1 else 0,
            actionOneTitle = if (filter == MEMBERSHIP_REQUESTED) R.string.toDecline else noResourceId(),
            actionOneImage = if (filter == MEMBERSHIP_REQUESTED) R.drawable.ic_close_white_24px else noResourceId(),
            actionOneContentDescription = if (filter == MEMBERSHIP_REQUESTED) R.string.toDecline else noResourceId()
        )
    }

    private fun setFabEnabled(enable: Boolean) {
        (activity as? ActivityFloatingActionButtonInterface)?.setFabEnabled(enable)
    }

    /**
     * The order of checks decides ties: invitation, then request, then manager, then member.
     * Example: an admin listed under MEMBERSHIP_PENDING counts as INVITED, not MANAGER. In a
     * channel under any other filter, a user who is not a manager gets NONE. In a non-channel
     * chat, anyone who is not a member gets NONE.
     */
    private fun getMembershipStatus(user: IUser): ChatMembershipStatus {
        if (chat !is Channel_Room) {
            if (chat.isMember(user.id)) {
                return ChatMembershipStatus.MEMBER
            }
        } else {
            val chan = chat as Channel_Room

            if (chan.isUserPendingInvitation(user.id) || filter == MEMBERSHIP_PENDING) {
                return ChatMembershipStatus.INVITED
            }
            if (chan.isUserRequestingMembership(user.id) || filter == MEMBERSHIP_REQUESTED) {
                return ChatMembershipStatus.PENDING_REQUEST
            }
            if (chan.isManager(user.id) || user.isAdmin) {
                return ChatMembershipStatus.MANAGER
            }
            if (filter == MEMBERS) {
                return ChatMembershipStatus.MEMBER
            }
        }

        return ChatMembershipStatus.NONE
    }

    companion object {
        @JvmStatic
        fun createBundle(chat: BaseChat_Room, filter: ChatMembersData.Filter = MEMBERS): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(ChatMembersFragment::class.java, TopBarActivity::class.java)
                .putParcelable("key_chat", chat)
                .putString("key_user_filter_type", filter.title)
                .build()
        }

        @JvmStatic
        fun createBundleForChat(chat: BaseChat, filter: ChatMembersData.Filter = MEMBERS): FragmentCreationBundle {
            // Converts the API chat to the room entity first, so both factories produce the same
            // bundle shape.
            return createBundle(BaseChat_Room.fromBaseChat(chat), filter)
        }
    }
}
