/*
 * Handles the contact details screen's buttons. Each View.OnClickListener forwards to a private
 * handler that checks chat permission, shows a dialog, opens a fragment or activity, or starts a
 * conversation lookup through DataHolder with a callback object that receives this handler. The
 * resolved chat is stored through applyChat and read by openChat and startVoipCall, so both do
 * nothing until a non-null chat has been applied. The header's loading indicator is switched on
 * before each lookup and switched off by showErrorMessage or by the signature-issue dialog's first
 * button. Both view models are resolved lazily from the hosting fragment on first use.
 */
package de.weldetia.zennolin.contacts.details.model

import android.app.AlertDialog
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.fragments.ChatFragment
import de.weldetia.zennolin.contacts.details.ContactDetailsAdapter
import de.weldetia.zennolin.contacts.details.StatusPreferenceFragment
import de.weldetia.zennolin.coroutines.launchOnMain
import de.weldetia.zennolin.customs.bottom_sheet.SetProfileImageBottomSheet
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.dialogs.file_preview.model.FileTargetData
import de.weldetia.zennolin.extensions.log
import de.weldetia.zennolin.extensions.isPhoneLayout
import de.weldetia.zennolin.extensions.createDialogBuilder
import de.weldetia.zennolin.extensions.showToast
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.other.ChatCreator
import de.weldetia.zennolin.other.extensions.resolveColorAttr
import de.weldetia.zennolin.other.extensions.observeValue
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.start.crypto.common.CryptoDialogProvider
import de.weldetia.zennolin.start.crypto.common.UserSignatureIssue
import de.weldetia.zennolin.start.qrcode.UserVerifyActivity
import de.weldetia.zennolin.users.data.UserViewModel
import de.weldetia.zennolin.utils.ComponentUtils
import de.weldetia.zennolin.utils.ServerErrorUtils
import de.weldetia.zennolin.utils.SystemPermissionUtils
import de.weldetia.zennolin.voip.util.VoIPServiceUtils
import de.weldetia.zennolin.file_management.FileType
import de.weldetia.zennolin.utils.ImageFileUtils
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.customs.PublicKeyFingerprint
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.channel.UserKeyPair
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.messages.Conversation
import de.weldetia.zennolin_api.model.user.IUser
import de.jalvirio.zennolin.stashlog.logError
import de.zennolin.messenger.settings.AccountSettingsViewModel
import de.zennolin.messenger.file_handling.file_provider.FileSourceProvider
import de.zennolin.messenger.utils.MediaUtils

/**
 * userID identifies the contact whose conversation, profile image, info and verification are
 * handled. The fingerprint argument only seeds the mutable fingerprint property, which can be
 * replaced later.
 */
class ContactActionHandler(internal val fragment: BaseFragment, internal val adapter: ContactDetailsAdapter, private val userID: Long, publicKeyFingerprint: PublicKeyFingerprint? = null) {

    /**
     * onVerifyClick reads this at click time, so a value set after construction is the one used. A
     * null value makes the verify button show an error dialog instead of starting verification.
     */
    var fingerprint: PublicKeyFingerprint? = publicKeyFingerprint
        get() = field
        set(value) {
            field = value
        }

    /**
     * Each listener is created once and passes the clicked view to its handler, so one instance
     * can be bound to several views.
     */
    val chatClickListener: View.OnClickListener = View.OnClickListener { onChatClick(it) }
    val callClickListener: View.OnClickListener = View.OnClickListener { onCallClick(it) }
    val videoClickListener: View.OnClickListener = View.OnClickListener { onVideoClick(it) }
    val profileImageClickListener: View.OnClickListener = View.OnClickListener { showProfileImageMenu(it) }
    val infoClickListener: View.OnClickListener = View.OnClickListener { observeUserInfo(it) }
    val statusClickListener: View.OnClickListener = View.OnClickListener { onStatusClick(it) }
    val verifyClickListener: View.OnClickListener = View.OnClickListener { onVerifyClick(it) }

    // The profile header's edit button on the image, and its status row's end button.
    val floatingButtonClickListener: View.OnClickListener get() = profileImageClickListener
    val endButtonClickListener: View.OnClickListener get() = statusClickListener

    /**
     * Stays null until applyChat receives a non-null chat. While it is null, openChat and
     * startVoipCall both return without acting.
     */
    var chat: BaseChat? = null

    internal fun applyChat(chat: BaseChat?) {
        // A null chat is reported as a null-pointer error naming Conversation. The assignment
        // below is skipped, so any earlier chat stays in place.
        if (chat == null) {
            showErrorMessage(
                Error.fromNullPointer(
                    BaseFragment.TAG,
                    Conversation::class.java.simpleName
                )
            )
            return
        }
        this.chat = chat
    }

    private fun onCallClick(v: View) {

        // Only an explicit false blocks the action. A missing header or a null isChatAllowed lets
        // the lookup run.
        if (adapter.header?.isChatAllowed == false) {
            showNoChatPermissionDialog()
            return
        }

        // Loading starts before the lookup. showErrorMessage is one path that clears it again.
        adapter.header?.setLoading(true)
        DataHolder.INSTANCE.getOrCreateConversationByUserID(userID, ContactActionHandlerOnCallClickedClosure1x1(this))
    }

    /**
     * Base for the lookup callbacks. It lets the user decide before the listener's default
     * key-verification handling runs.
     */
    abstract class ChatCreationCallback(private val owner: ContactActionHandler) : ChatCreator.ChatCreationListener {

        override fun onKeyVerificationIssues(
            chatUUID: String,
            missingSigningKeys: MutableList<UserKeyPair>,
            unverifiedKeyParis: MutableList<UserKeyPair>,
            verifiedKeyPairs: MutableList<UserKeyPair>
        ) {
            // Without a context no dialog can be built, so the method returns without calling the
            // default handling.
            val context = owner.fragment.context ?: return

            // The dialog's first button only clears the header's loading state and stops there.
            // The second button passes the same four lists unchanged to the inherited handling.
            launchOnMain {
                CryptoDialogProvider.createSignatureIssueDialog(
                    context,
                    UserSignatureIssue.fromSignatureResult(missingSigningKeys, unverifiedKeyParis),
                    { _, _ ->
                        owner.adapter.header?.setLoading(false)
                    },
                    { _, _ ->
                        // continue with the listener's default handling
                        super.onKeyVerificationIssues(
                            chatUUID,
                            missingSigningKeys,
                            unverifiedKeyParis,
                            verifiedKeyPairs
                        )
                    }
                )
            }
        }
    }

    private fun onChatClick(v: View) {

        if (adapter.header?.isChatAllowed == false) {
            showNoChatPermissionDialog()
            return
        }

        adapter.header?.setLoading(true)
        DataHolder.INSTANCE.getOrCreateConversationByUserID(userID, ContactActionHandlerOnChatClickedClosure1x1(this))
    }

    private fun onVideoClick(v: View) {

        if (adapter.header?.isChatAllowed == false) {
            showNoChatPermissionDialog()
            return
        }

        adapter.header?.setLoading(true)
        DataHolder.INSTANCE.getOrCreateConversationByUserID(userID, ContactActionHandlerOnVideoClickedClosure1x1(this))

    }

    private fun onStatusClick(v: View) {
        fragment.openFragment(StatusPreferenceFragment(), true)
    }

    private fun onVerifyClick(v: View) {

        // The property is copied into a local so the null check smart-casts, which the mutable
        // property itself would not allow.
        val fp = fingerprint
        if (fp == null) {

            val ctx = v.context
            ctx.createDialogBuilder()
                .setTitle(R.string.dialog_user_verify_error_title)
                .setMessage(R.string.dialog_user_verify_error_msg)
                .setPositiveButton(R.string.dialog_user_verify_error_btn_positive, null)
                .show()

            return
        }

        val ctx = v.context
        UserVerifyActivity.start(ctx, userID, fp)
    }

    private fun observeUserInfo(v: View) {

        // Each click requests the user again and registers another observer with the fragment's
        // view lifecycle owner.
        val userData: LiveData<Resource<IUser>> = userViewModel.getUser(userID)
        userData.observeValue(fragment.viewLifecycleOwner) {

            val user = it.data
            // With no user data, only an error result shows a message. Any other result without
            // data is ignored.
            if (user == null) {
                if (it.isError()) it.showMessage(v.context)
                return@observeValue
            }
            // If no image source exists for the user, nothing is opened.
            ImageFileUtils.getImageFileSource(
                user, FileType.USER
            )?.let {
                MediaUtils.openImage(
                    FileSourceProvider(it),
                    v.context
                )
            }
        }

    }

    private fun showProfileImageMenu(v: View) {

        val listener: SetProfileImageBottomSheet.ActionListener =
            object : SetProfileImageBottomSheet.ActionListener {

                override fun onChooseImage() {
                    ComponentUtils.openImagePicker(fragment.activity, FileTargetData(ComponentUtils.FileTarget.PROFILE))
                }

                override fun onTakePhoto() {
                    ComponentUtils.openCamera(fragment.activity)
                }

                // Deletion goes through observeAccountSettings, which reports only failures.
                override fun onDeleteImage() {
                    observeAccountSettings()
                }
            }
        val color = v.context.resolveColorAttr(R.attr.textColorPrimary)
        val optionsBottomSheet = SetProfileImageBottomSheet(listener, color)
        optionsBottomSheet.show(
            v.context,
            fragment.activity?.isPhoneLayout() ?: true,
            v
        )
    }

    internal fun openChat() {
        // A null chat makes this a no-op. Otherwise the fragment is replaced with false passed as
        // given.
        chat?.let {
            fragment.replaceWithBundle(ChatFragment.createBundle(it), false)
        }
    }

    private fun showNoChatPermissionDialog() {
        fragment.context?.let {

            // Returns without showing a dialog when no builder is created.
            val builder: MaterialAlertDialogBuilder = it.createDialogBuilder() ?: return
            builder.setTitle(R.string.error)
                .setMessage(R.string.error_no_chat_permission)
                .setPositiveButton(R.string.ok, null)
                .show()
        }
    }

    /**
     * Resolved lazily from the hosting fragment by viewModels on first access, so it must first be
     * read while the fragment is attached.
     */
    private val accountViewModel: AccountSettingsViewModel by fragment.viewModels()
    internal fun observeAccountSettings() {

        accountViewModel.deleteProfileImage().observeValue(fragment.viewLifecycleOwner) {
            // Non-error results are ignored. Only errors are shown, through the fragment.
            if (!it.isError()) return@observeValue
            it.showFragmentError(fragment)
        }
    }

    private val userViewModel: UserViewModel by fragment.viewModels()

    internal fun showErrorMessage(error: Error) {
        // Logged right away, before the work posted to the main thread.
        error.log()
        launchOnMain {
            // The toast needs a context, but loading is cleared even when the fragment has none.
            fragment.context?.let {
                val message = ServerErrorUtils.getTranslatedError(error, it)
                it.showToast(message)
            }

            adapter.header?.setLoading(false)
        }
    }

    fun startVoipCall(isVideoCall: Boolean) {
        val context = fragment.context
        val activity = fragment.activity
        // Checks run in this order: context, chat, the callee's VoIP flag, then permissions. Each
        // failure stops the call.
        if (context == null) {
            logError("Context is null")
            return
        }
        if (chat == null) {
            logError("Chat is null")
            return
        }

        // Only the byte value 1 allows calls. A missing header or user counts as not allowed and
        // shows the dialog.
        val canCallUser = adapter.header?.user?.allowsVoipCalls == 1.toByte()
        if (!canCallUser) {
            AlertDialog.Builder(context)
                .setMessage(R.string.voip_user_can_not_be_called)
                .setPositiveButton(R.string.ok, null)
                .show()
            return
        }

        // When a permission is missing, the method requests it and returns, so this invocation
        // does not start the service.
        if (isVideoCall) {
            if (!SystemPermissionUtils.hasVideoCallPermissions(context)) {
                SystemPermissionUtils.requestVideoCallPermissions(activity, 1993)
                return
            }
        } else {
            if (!SystemPermissionUtils.hasAudioCallPermissions(context)) {
                SystemPermissionUtils.requestAudioCallPermissions(activity, 1991)
                return
            }
        }

        // chat is a mutable property, so it is read again with an elvis return rather than relying
        // on the earlier null check.
        VoIPServiceUtils.startOutgoingCallService(context, chat ?: return, isVideoCall)
    }
}
