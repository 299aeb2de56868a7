package de.weldetia.zennolin.picker.share

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.google.common.eventbus.Subscribe
import de.weldetia.zennolin.R
import de.weldetia.zennolin.companies.CompanyViewModel
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.extensions.logApiError
import de.weldetia.zennolin.extensions.showToast
import de.weldetia.zennolin.extensions.showToastFormatted
import de.weldetia.zennolin.extensions.unregister
import de.weldetia.zennolin.globals.PermissionManager
import de.weldetia.zennolin.model.sharing.bases.ShareObject
import de.weldetia.zennolin.model.sharing.bases.ShareSource
import de.weldetia.zennolin.other.extensions.getCurrentCompanyId
import de.weldetia.zennolin.other.extensions.observeResource
import de.weldetia.zennolin.picker.SCPickerFragment
import de.weldetia.zennolin.picker.SCProgressPickerFragment
import de.weldetia.zennolin.picker.UserSelectionType
import de.weldetia.zennolin.picker.model.SelectionItem
import de.weldetia.zennolin.picker.model.SelectionUIModel
import de.weldetia.zennolin.users.data.UserViewModel
import de.weldetia.zennolin.utils.CompanyPermissionUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Conversation
import de.jalvirio.zennolin.stashlog.logDebug
import de.jalvirio.zennolin.stashlog.logInfo
import de.jalvirio.zennolin.stashlog.logWarning
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Fragment to share content
 *
 */
class ShareFragment : SCProgressPickerFragment() {

    override fun isSelectionItemAllowed(item: SelectionItem): Boolean {
        return when (item) {
            SelectionItem.USER -> hasUserPermission
            else -> super.isSelectionItemAllowed(item)
        }
    }

    private val hasUserPermission: Boolean
        get() {
            // Both checks must pass: the access check must not be FORBIDDEN and user access must
            // be granted. Otherwise the user section is hidden.
            return CompanyPermissionUtils.checkUserAccess() != CompanyPermissionUtils.Result.FORBIDDEN && CompanyPermissionUtils.hasUserAccess()
        }

    @Subscribe
    fun onCompanyPermissionsChanged(event: PermissionManager.CompanyPermissionsChangedEvent) {
        logDebug("Company permissions changed...")
        val userSelectionItem = SelectionItem.USER
        // When access is granted, the user type is moved from pending back into the picker. When
        // it is withdrawn, the type is parked as pending and removed. The view changes run on the
        // UI thread because the event may arrive on another thread.
        if (hasUserPermission && containsExcludedItem(userSelectionItem)) {
            logDebug("PERMISSIONS CHANGED // add user section to picker")
            removePendingTypes(userSelectionItem)
            GUIUtils.runOnUi {
                addSelectionTypes(userSelectionItem)
            }
        } else if (!hasUserPermission && supportsType(userSelectionItem)) {
            logDebug("PERMISSIONS CHANGED // remove user section to picker")
            addPendingTypes(userSelectionItem)
            GUIUtils.runOnUi {
                removeSelectionTypes(userSelectionItem)
            }
        } else {
            logDebug("PERMISSIONS CHANGED // changed nothing in picker")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        companyViewModel.getCompanies().observe(this) { resource ->
            val companies = resource.data
            if (resource.isSuccess() && !companies.isNullOrEmpty()) {
                // Only a company matching the current company ID is passed to the
                // PermissionManager. Without it, permission-dependent features such as encrypted
                // sharing may be unavailable.
                val company = companies.firstOrNull { it.companyID == getCurrentCompanyId() }
                if (company != null) {
                    PermissionManager.getInstance().updateCompany(company)
                } else {
                    logWarning("No company with the ID %d was found in cache. Permissions and features may not be available, so sharing of E2EE files may not work!", getCurrentCompanyId())
                }
            }
        }
    }

    override fun onDestroy() {
        // The registration made in bindViews is undone here, so the event bus stops delivering to
        // a destroyed fragment.
        unregister(PermissionManager.getEventBus())
        super.onDestroy()
    }

    companion object {
        /**
         * Builder to create [ShareFragment]s.
         */
        class Builder : SCPickerFragment.Builder(type = ShareFragment::class.java) {

            init {
                setTitleRes(R.string.title_forward_content)
                addChannelItem()
                addConversationItem()
                setUserSelectionType(UserSelectionType.SHARE)
                onlyWritableTargets()
            }

            /**
             * Adds a [ShareSource] as Extra to the Fragment.
             *
             * @param shareSource the [ShareSource]
             * @return the builder for method-chaining
             */
            fun withShareSource(shareSource: ShareSource): Builder =
                apply {
                    addExtra("key_share_source", shareSource)
                }

            fun withShareObject(shareObject: ShareObject): Builder =
                apply {
                    addExtra("key_share_object", shareObject)
                    // Each requirement of the share object narrows the targets offered in the
                    // picker. Calling this more than once adds further restrictions.
                    if (shareObject.needsEncryptedTarget()) onlyEncryptedTargets()
                    if (shareObject.needsUnencryptedTarget()) onlyUnencryptedTargets()
                    if (shareObject.needsNonFederalTarget()) onlyNonFederalTargets()
                }
        }
    }

    override fun deliverResult(resultData: Intent, listener: SCPickerFragment.PreResultListener) {
        preResultListener = listener
        // Progress updates are posted to the activity, since the callback may come from a worker
        // thread.
        shareObject?.setProgressCallback { progress ->
            GUIUtils.runOnActivity(activity) {
                updateProgress(progress)
            }
        }

        val selection = adapter.selectedItemsMap
        val conversations: MutableList<BaseChat> =
            selection[SelectionItem.CONVERSATION]?.let { ChatDataManager.getChats(it, ChatType.CONVERSATION) } ?: mutableListOf()
        val selectedChats: MutableList<BaseChat> =
            selection[SelectionItem.CHANNEL]?.let { ChatDataManager.getChats(it, ChatType.CHANNEL) } ?: mutableListOf()
        val selectedUserIDs: MutableSet<Long> = selection[SelectionItem.USER] ?: mutableSetOf()

        // a selected user who is already a member of a selected conversation is dropped from the user selection
        for (chat in conversations) {
            selectedChats.add(chat)
            // Only two-member conversations are matched against selected users. A user found in
            // one is not also shared to as a direct target, so the content is not sent to that
            // person twice.
            if (chat.getMemberCount() != 2L) continue
            for (userId in selectedUserIDs) {
                if ((chat as? Conversation)?.memberIDs?.contains(userId) == true) {
                    // Removing while iterating the set is allowed here only because the loop
                    // breaks right after. At most one user is dropped per conversation.
                    selectedUserIDs.remove(userId)
                    break
                }
            }
        }

        shareAction?.addChats(selectedChats)

        if (selectedUserIDs.isEmpty()) {
            shareContent(resultData, listener)
            return
        }

        // shareContent runs only after the users have been loaded. If loading fails or returns
        // nothing, the share still goes ahead to the selected chats alone.
        userViewModel.getUsersByIds(selectedUserIDs).observeResource(viewLifecycleOwner) {
            if (it.isError()) it.error?.logApiError()
            val selectedUsers = it.data
            if (!selectedUsers.isNullOrEmpty()) shareAction?.addUsers(selectedUsers)
            shareContent(resultData, listener)
        }
    }

    override fun bindViews(view: View, context: Context) {
        super.bindViews(view, context)

        PermissionManager.getEventBus().register(this)

        messageField.setHint(R.string.message_optional)
    }

    override fun loadArguments(arguments: Bundle) {
        super.loadArguments(arguments)
        shareObject = arguments.getParcelable("key_share_object")
        shareSource = arguments.getParcelable("key_share_source")
    }

    /**
     * Built lazily on first use, so it must not be read before loadArguments has set shareObject
     * and shareSource. If either is missing, it stays null for the fragment's lifetime, and
     * sharing does nothing.
     */
    private val shareAction: ShareAction? by lazy {
        val currentShareObject = shareObject
        val currentShareSource = shareSource

        if (currentShareObject != null && currentShareSource != null)
            ShareAction(currentShareObject, currentShareSource, pickerMessage ?: "")
        else null
    }

    private var preResultListener: SCPickerFragment.PreResultListener? = null
    private var shareSource: ShareSource? = null
    private var shareObject: ShareObject? = null

    private var isSharing = AtomicBoolean(false)

    private fun shareContent(resultData: Intent, listener: SCPickerFragment.PreResultListener?) {

        // getAndSet makes the check and the flag one step, so a second call (for example a
        // repeated LiveData emission) returns without starting another share. The flag is cleared
        // again only on total failure, so a retry is possible.
        if (isSharing.getAndSet(true)) {
            return
        }
        val shareAction = this.shareAction ?: return

        setPickerEnabled(false)
        // The comment is set again here because the message may have been edited after the lazy
        // ShareAction was created with the earlier text.
        shareAction.setComment(pickerMessage ?: "")
        shareAction.startShare { failedCount, failed ->
            GUIUtils.runOnActivity(activity) {
                if (failed) {
                    if (activity != null) {
                        showToast(R.string.shared_content_failed)
                    }
                    // On total failure the picker is enabled again and the overlay is hidden, so
                    // the user can change the selection and try again.
                    setProgressVisible(true)
                    setPickerEnabled(true)
                    setProgressEnabled(false)
                    binding?.overlay?.visibility = View.GONE
                    isSharing.set(false)
                    return@runOnActivity
                }
                if (activity != null) {
                    if (failedCount > 0) {
                        showToastFormatted(R.string.shared_content_failed_some, failedCount)
                    } else {
                        logInfo("shared content successfully")
                    }
                }
            }
            // The result is delivered outside the UI block and only when the share did not fail
            // completely. Partial failures still count as a result.
            if (!failed) {
                // Extras that identify the target are added only when exactly one item was
                // selected. With several targets, the caller gets the result without them.
                if (selectedModels.size == 1) {
                    when (val chatItem = selectedModels.firstOrNull()) {
                        is SelectionUIModel.ChatSelection -> {
                            resultData.putExtra("KEY_SHARE_CHAT_ID", chatItem.chat.idPrimitive)
                            resultData.putExtra("KEY_SHARE_CHAT_TYPE", chatItem.chat.chatType.text)
                        }
                        is SelectionUIModel.UserSelection -> {
                            resultData.putExtra("KEY_SHARE_USER_ID", chatItem.userRef.id.toLong())
                        }
                        else -> {}
                    }
                }

                listener?.onResult(true)
            }
        }

    }

    private val companyViewModel: CompanyViewModel by viewModels()
    private val userViewModel: UserViewModel by viewModels()
}
