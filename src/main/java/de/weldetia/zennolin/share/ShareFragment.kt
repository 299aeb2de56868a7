/*
 * A share picker that turns the selected conversations, channels and users into one ShareAction
 * and sends it. The Builder stores the share object and source as parcelables, and readArguments
 * reads them back. shareAction is built lazily from them, so readArguments must run before its
 * first use. onBeforeResult collects the targets and sends at once when every selected user is
 * cached; otherwise it stays registered on the UserDataManager event bus and onUsersUpdated sends
 * once the missing users arrive. A separate PermissionManager subscription, registered in
 * initViews and removed in onDestroy, adds or removes the USER selection type as company
 * permissions change.
 */
package de.weldetia.zennolin.share

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.common.eventbus.Subscribe
import de.weldetia.zennolin.R
import de.weldetia.zennolin.controller.ShareResultHandler
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.dataholder.UserDataManager
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.extensions.showShortFormattedToast
import de.weldetia.zennolin.extensions.showShortToast
import de.weldetia.zennolin.globals.PermissionManager
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.model.sharing.bases.ShareObject
import de.weldetia.zennolin.model.sharing.bases.ShareSource
import de.weldetia.zennolin.model.ui_models.UIUser
import de.weldetia.zennolin.other.extensions.logVerbose
import de.weldetia.zennolin.selection.SCPickerFragment
import de.weldetia.zennolin.selection.SCProgressPickerFragment
import de.weldetia.zennolin.selection.UserSelectionType
import de.weldetia.zennolin.selection.model.SelectionItem
import de.weldetia.zennolin.utils.CompanyPermissionUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.enums.ChatType

/**
 * Picker for choosing the chats and users a share object is sent to.
 */
class ShareFragment : SCProgressPickerFragment() {

    /**
     * Filled only by readArguments, from the keys the Builder writes.
     */
    private var shareObject: ShareObject? = null
    private var shareSource: ShareSource? = null

    /**
     * Evaluated once, on first access: if either argument is still null then, it stays null for
     * good and sendShare returns without sending. The comment given here is replaced by setComment
     * before each send.
     */
    private val shareAction: ShareAction? by lazy {
        val content = shareObject
        val source = shareSource
        if (content != null && source != null) {
            ShareAction(safeContext, content, source, messageText ?: "")
        } else {
            null
        }
    }

    /**
     * Kept so onUsersUpdated can finish the result after a deferred send.
     */
    private var preResultListener: SCPickerFragment.PreResultListener? = null
    /**
     * Selected user ids missing from the cache; onUsersUpdated removes them as they arrive and
     * sends when none are left.
     */
    private var pendingUserIds: MutableList<Long> = ArrayList()

    /**
     * User targets need both a conversation permission other than FORBIDDEN and the right to list
     * users.
     */
    private fun hasUserPermission() =
        CompanyPermissionUtils.getConversationPermission() != CompanyPermissionUtils.Result.FORBIDDEN &&
            CompanyPermissionUtils.canListUsers()

    companion object {

        class Builder : SCPickerFragment.Builder(ShareFragment::class.java, FullscreenTopbarDialog::class.java) {
            init {
                withTitle(R.string.title_forward_content)
                withChannel()
                withConversation()
                withUserSelectionType(UserSelectionType.SHARE)
                addClass(FullScreenDialogInterface::class.java)
            }

            fun setShareObject(shareObject: ShareObject): Builder {
                putParcelable("key_share_object", shareObject)
                // These restrictions depend on the share object, so they are applied here rather
                // than in init.
                if (shareObject.hasEncryptedFiles()) {
                    onlyEncrypted()
                }
                if (!shareObject.isShareable) {
                    onlyUnencrypted()
                }
                return this
            }

            fun setSource(shareSource: ShareSource): Builder {
                putParcelable("key_share_source", shareSource)
                return this
            }
        }
    }

    /**
     * Keys must match the ones the Builder puts.
     */
    override fun readArguments(arguments: Bundle) {
        super.readArguments(arguments)
        shareObject = arguments.getParcelable("key_share_object")
        shareSource = arguments.getParcelable("key_share_source")
    }

    override fun initViews(view: View, context: Context) {
        super.initViews(view, context)
        PermissionManager.getEventBus().register(this)

        messageField.setHint(R.string.message_optional)
    }

    override fun getScrollListener() = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            conversationLoader?.onScrollStateChanged(newState)
        }
    }

    /**
     * Adds USER only when it is missing and removes it only when present, so repeated permission
     * events change nothing.
     */
    @Subscribe
    fun onCompanyPermissionsChanged(event: PermissionManager.CompanyPermissionsChangedEvent) {
        if (hasUserPermission() && !hasSelectionType(SelectionItem.USER)) {
            addSelectionTypes(SelectionItem.USER)
        } else if (!hasUserPermission() && hasSelectionType(SelectionItem.USER)) {
            removeSelectionTypes(SelectionItem.USER)
        }
    }

    override fun onDestroy() {
        PermissionManager.getEventBus().unregister(this)
        // Guava's EventBus throws when unregistering an object that is not registered, which
        // happens when onBeforeResult never ran or the share already finished.
        try {
            UserDataManager.getInstance().eventBus.unregister(this)
        } catch (ignore: Exception) {
        }
        super.onDestroy()
    }

    override fun onBeforeResult(resultData: Intent, listener: SCPickerFragment.PreResultListener) {
        preResultListener = listener

        shareObject?.setProgressListener {
            GUIUtils.runOnUiThread(activity) { setProgress(it) }
        }

        val type = SelectionItem.CONVERSATION
        // A selection type with no entry in the map yields an empty list.
        val conversations = getAdapter().getSelectedIdsMap()[type]?.let {
            ChatDataManager.getChats(it, ChatType.CONVERSATION)
        } ?: ArrayList()

        val chats: MutableList<BaseChat>

        run {
            val check = SelectionItem.CHANNEL
            chats = getAdapter().getSelectedIdsMap()[check]?.let {
                ChatDataManager.getChats(
                    it,
                    ChatType.CHANNEL
                ).toMutableList()
            } ?: ArrayList()
        }

        val userCheck = SelectionItem.USER
        // A LinkedHashSet keeps selection order, and later code reads data.first().
        val data: MutableSet<Long> = getAdapter().getSelectedIdsMap()[userCheck]?.toMutableSet()
            ?: LinkedHashSet()

        // users already covered by a two-member conversation are not shared to separately
        chatLoop@ for (chat in conversations) {
            chats.add(chat)
            if (chat.memberCount == 2L) {
                // Removing from data while iterating it is followed at once by continue@chatLoop,
                // so the iterator is never used again after the change. Example: a conversation
                // with members 5 and 9 and selected users 9 and 12 leaves data as 12 only. Each
                // conversation removes at most one user.
                for (userId in data) {
                    for (id in chat.memberIds ?: continue) {
                        if (id != null && userId == id) {
                            data.remove(userId)
                            continue@chatLoop
                        }
                    }
                }
            }
        }

        // Registered before the cache lookup; unregistered below if nothing is pending.
        UserDataManager.getInstance().eventBus.register(this)
        val users = if (data.isEmpty()) ArrayList() else UIUser.fromUsers(
            UserDataManager.getInstance().getUsers(data)
        )

        // A size mismatch is read as selected ids absent from the cache. Example: ids 3, 4 and 7
        // with two cached users leave one pending id.
        val usersRequired = data.size != users.size
        if (usersRequired) {
            val cachedUserIds = mutableSetOf<Long>()
            cachedUserIds += users.map { it.id }
            // Pending ids are taken from the remaining user selection minus the cached ones, so
            // users already removed because a two-member conversation covers them never end up
            // pending.
            pendingUserIds = data.filterNot { it in cachedUserIds }.toMutableList()
        }

        shareAction?.let {
            it.addChats(chats)
            it.addUsers(users)
        }

        // A single target is named in the result (as picker/share/ShareFragment does), so the share's caller opens it.
        if (chats.size + data.size == 1) {
            chats.firstOrNull()?.let {
                resultData.putExtra(ShareResultHandler.CHAT_ID_KEY, it.idPrimitive)
                resultData.putExtra(ShareResultHandler.CHAT_TYPE_KEY, it.chatType.text)
            } ?: resultData.putExtra(ShareResultHandler.USER_ID_KEY, data.first())
        }

        // Otherwise the send waits for onUsersUpdated.
        if (!usersRequired) {
            // nothing waits for users: a later user update must not send the share again
            UserDataManager.getInstance().eventBus.unregister(this)
            sendShare(listener)
        }
    }

    /**
     * The listener is null if onBeforeResult never stored one.
     */
    private fun sendShare(listener: SCPickerFragment.PreResultListener?) {
        val shareAction = shareAction ?: return
        shareAction.setComment(messageText ?: "")
        // On error the apply button and progress are reset so the user can try again. onResult is
        // called outside the UI-thread block and only when no error occurred.
        shareAction.send { failedShares, errorOccurred ->
            GUIUtils.runOnUiThread(activity) {
                if (errorOccurred) {
                    // Toasts are shown only while the fragment is still attached to an activity.
                    if (activity != null) {
                        showShortToast(R.string.shared_content_failed)
                    }

                    setApplyEnabled(true)
                    showProgress(false)
                    getProgressBinding()?.progressBar?.visibility = View.GONE
                } else if (activity != null) {
                    if (failedShares > 0) {
                        showShortFormattedToast(R.string.shared_content_failed_some, failedShares)
                    } else {
                        logVerbose("shared content successfully")
                    }
                }
            }

            if (!errorOccurred) {
                listener?.onResult(true)
            }
        }
    }

    override fun acceptItem(item: SelectionItem): Boolean {
        // User rows follow the same permission check that adds or removes the USER selection type.
        return if (item == SelectionItem.USER) hasUserPermission() else super.acceptItem(item)
    }

    /**
     * Added users whose ids are not pending are ignored. While nothing is pending, any update
     * triggers a send, which is why the fragment unregisters right after sending.
     */
    @Subscribe
    fun onUsersUpdated(event: UserDataManager.UsersUpdatedEvent) {
        val addedUsers = event.addedUsers

        val users = ArrayList<UIUser>()
        addedUsers?.forEach { user ->
            if (pendingUserIds.remove(user.id)) {
                users += UIUser(user)
            }
        }
        shareAction?.addUsers(users)

        if (pendingUserIds.isEmpty()) {
            sendShare(preResultListener)
            UserDataManager.getInstance().eventBus.unregister(this)
        }
    }
}
