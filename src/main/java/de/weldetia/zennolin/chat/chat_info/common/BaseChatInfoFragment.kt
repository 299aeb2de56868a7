/*
 * Serves as the shared base for chat information screens. It resolves a chat from its arguments,
 * either as a parcelled room or as an id and type pair, and builds a ChatInfoUIModel from it. When
 * the view is ready, loadChatInfo runs first and then setupActionHandler binds the model and a
 * subclass-made action handler into the layout once per view. For one-to-one conversations it also
 * observes the partner's online state, verification and signing key. A new chat image travels from
 * the activity result to an editor dialog, then through handleBitmapResult to the upload, which
 * refreshes ChatDataManager and hides the progress indicator.
 */
package de.weldetia.zennolin.chat.chat_info.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.LifecycleOwner
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.fragment.app.viewModels

import com.google.android.material.snackbar.Snackbar

import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.activities.ChatActivity
import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.broadcasts.data.BroadcastsViewModel
import de.weldetia.zennolin.chat.chat_info.broadcasts.BroadcastChatInfoFragment
import de.weldetia.zennolin.chat.chat_info.channel_conversation.ChannelConversationInfoActionHandler
import de.weldetia.zennolin.chat.chat_info.channel_conversation.ChannelConversationInfoFragment
import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.databinding.FragmentChatInfoBinding
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.extensions.logApiError
import de.weldetia.zennolin.extensions.showSnackbar
import de.weldetia.zennolin.fragments.settings.profil.ImageEditorFragment
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.other.extensions.invalidId
import de.weldetia.zennolin.other.extensions.isInvalidId
import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room
import de.weldetia.zennolin.users.data.UserViewModel
import de.weldetia.zennolin.users.online_status.UserOnlineStatusViewModel
import de.weldetia.zennolin.users.verification.UserVerificationStatus
import de.weldetia.zennolin.utils.ComponentUtils
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin_api.connection.Wrapper.ChatWrapper
import de.weldetia.zennolin_api.customs.PublicKeyFingerprint
import de.weldetia.zennolin_api.interfaces.ChatImageModel
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.enums.KeyPairType
import de.weldetia.zennolin_api.params.channel.ChatImageUploadData
import de.jalvirio.zennolin.stashlog.logDebug
import de.jalvirio.zennolin.stashlog.logError
import de.jalvirio.zennolin.stashlog.logException
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.ui_models.AppBarModel

import java.security.interfaces.RSAPublicKey

abstract class BaseChatInfoFragment : TopBarBaseFragment() {

    protected lateinit var binding: FragmentChatInfoBinding

    /**
     * Stays null until a chat is bound; setupActionHandler does nothing while it is null.
     */
    protected var uiModel: ChatInfoUIModel? = null
    var actionHandler: BaseChatInfoActionHandler? = null

    protected var chat: BaseChat_Room? = null
    protected var chatType: ChatType? = null

    /**
     * Guards against binding the model and handler twice for the same view; onDestroyView clears
     * it so a recreated view binds again.
     */
    private var isBound = false
    /**
     * Holds invalidId() until the arguments or a bound chat supply a real id.
     */
    protected var chatId: Long = invalidId()

    private val onlineStatusViewModel: UserOnlineStatusViewModel by viewModels()
    protected val userViewModel: UserViewModel by viewModels()
    protected val broadcastsViewModel: BroadcastsViewModel by viewModels()


    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitleFromResource(context, R.string.information)
    }

    override fun hasTopBar(): Boolean {
        return true
    }

    private fun bindChat(chat: BaseChat_Room) {
        this.chat = chat
        this.chatId = chat.id
        this.chatType = chat.chatType

        // Only a conversation that is not a group has a single partner, so only it gets an online
        // state and the verification and key observers; channels, broadcasts and group
        // conversations start as offline (false).
        val online = if (chat.chatType == ChatType.CONVERSATION && !chat.isGroupConversation()) {
            // The current value seeds the model right away; the observer below keeps it updated
            // for as long as the view lives.
            val currentlyOnline = onlineStatusViewModel.isOnline(chat.getPartnerId())
            onlineStatusViewModel.observeOnlineStatus(chat.getPartnerId()).observe(viewLifecycleOwner) { isOnline ->
                uiModel?.updateOnlineStatus(isOnline)
            }

            if (FeatureUtils.isFeatureEnabled("USER_VERIFICATION")) {
                userViewModel.getVerificationStatus(chat.getPartnerId()).observe(viewLifecycleOwner) {
                    if (it.isLoading()) return@observe
                    // A finished result without data keeps the status already shown, and falls
                    // back to NOT_VERIFIED when none was shown yet.
                    uiModel?.updateVerificationStatus(
                        it.data ?: uiModel?.verificationStatus ?: UserVerificationStatus.NOT_VERIFIED
                    )
                }

                userViewModel.getAndImportPublicKey(chat.getPartnerId(), KeyPairType.SIGNING).observe(viewLifecycleOwner) { res ->
                    if (res.isLoading()) return@observe

                    val value = res.data
                    // Only an RSA key can produce a fingerprint here; any other key type becomes
                    // null and is ignored after the error check.
                    val key = if (value is RSAPublicKey) value else null

                    if (res.isError()) {
                        res.showMessage(safeContext)
                        return@observe
                    }

                    if (key == null) return@observe

                    // Only the channel/conversation handler takes a fingerprint; if no handler has
                    // been created yet when the key arrives, the key goes unused.
                    when (val handler = actionHandler) {
                        is ChannelConversationInfoActionHandler -> {
                            handler.fingerprint =
                                PublicKeyFingerprint.Builder().setPublicKey(key).build()
                        }
                    }
                }

            }

            // Becomes the value of `online` that is passed into the new ChatInfoUIModel.
            currentlyOnline
        } else {
            false
        }

        uiModel = ChatInfoUIModel(chat, online)
    }

    /**
     * Called only once per bound view, from setupActionHandler, with the model that was just set
     * on the binding.
     */
    protected abstract fun createActionHandler(model: ChatInfoUIModel): BaseChatInfoActionHandler

    /**
     * Called from readArguments only when both a chat type and a valid id are known; baseChat is
     * null when only the id and type were passed.
     */
    protected open fun onChatResolved(baseChat: BaseChat_Room?, chatID: Long, chatType: ChatType) {}

    override fun shouldShowBackButton(): Boolean = true

    protected fun setupActionHandler() {
        val model = uiModel ?: return

        if (!isBound) {
            binding.setUiModel(model)
            // Sets the chat image again here because the layout may not have shown one when the
            // chat was bound.
            chat?.let { bindChatImage(it.toBaseChat()) }
            actionHandler = createActionHandler(model)
            binding.setActionHandler(actionHandler)
            isBound = true
            // Hook for subclasses, run after the model and the handler are both in the binding.
            onChatBound()
        }
    }

    protected open fun onChatBound() {}

    fun openMainActivity() {
        activity?.let {
            it.startActivity(
                Intent(it, MainActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            )
        }
    }

    @Deprecated("Use the Activity Result API")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        logDebug(this, "onActivityResult")

        // Every result except RESULT_OK is ignored.
        when (resultCode) {
            Activity.RESULT_OK -> {
                // Hosts that are not a BaseActivity cannot resolve the file, so the result is
                // dropped.
                val baseActivity = activity as? BaseActivity ?: return
                logDebug(this, "onActivityResult - RESULT_OK")

                ComponentUtils.getFileProviderFromResult(baseActivity, requestCode, resultCode, data)?.let {
                    // The `chatType ?: return` inside leaves onActivityResult without opening the
                    // editor when the type is still unknown. Both listeners get the calling
                    // fragment as a parameter and call back into it from there.
                    FullscreenTopbarDialog.Builder(baseActivity, 17013)
                        .setFragmentBundle(ImageEditorFragment.createChatBundle(it, chatType ?: return, chatId))
                        .setOnResultListener(BaseChatInfoFragment::handleBitmapResult)
                        .setOnCancelListener { callerObject, intent, bundle ->
                            (callerObject as BaseChatInfoFragment).handleActivityResultFailure(intent, bundle)
                        }
                        .show(javaClass, getFragmentTag())
                }
            }
            else -> {}
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentChatInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets the next view run setupActionHandler in full again.
        isBound = false
    }

    override fun setupViews(view: View, context: Context) { }

    override fun readArguments(arguments: Bundle) {
        super.readArguments(arguments)

        // A parcelled room takes precedence over the id and type keys; those keys are read only
        // when no room was passed.
        val chat = arguments.getParcelable<BaseChat_Room>("key_chat")

        when (chat) {
            null -> {
                chatId = arguments.getLong("key_chat_id", invalidId())
                // Reads the type string written by createBundleForChatId from chatType.text.
                chatType = ChatType.findByKey(arguments.getString("key_chat_type"))
            }
            else -> {
                bindRoom(chat)
            }
        }

        val type = chatType
        // Example: an id and type bundle gives a null chat here, so subclasses must load the chat
        // themselves through onChatResolved.
        if (type != null && !isInvalidId(chatId)) {
            onChatResolved(chat, chatId, type)
        } else {
            logError(this, "Could not find chat for info fragment!")
        }
    }

    protected fun bindRoom(chat: BaseChat_Room) {
        // With no model yet, the fragment's bindChat creates one; otherwise the existing model is
        // updated by its own bindChat.
        uiModel?.bindChat(chat) ?: bindChat(chat)
        bindChatImage(chat.toBaseChat())
        // Assigned after bindChatImage so the image check can compare against the chat held before
        // this call.
        this.chat = chat
    }

    protected fun bindChatFromChat(chat: BaseChat) {
        bindRoom(BaseChat_Room.fromBaseChat(chat))
    }

    override fun onViewReady(view: View, context: Context) {
        super.onViewReady(view, context)
        // Loading runs before the handler setup so that a chat loaded right away already has a
        // model to bind.
        loadChatInfo(viewLifecycleOwner)
        setupActionHandler()
    }

    /**
     * Loads the chat for the view, observed with [lifecycleOwner]; subclasses that fetch it fresh
     * override this.
     */
    protected open fun loadChatInfo(lifecycleOwner: LifecycleOwner) {}

    fun showSnackbar(@StringRes resID: Int) {
        view?.showSnackbar(resID, Snackbar.LENGTH_LONG)
    }

    /** Shows or hides the progress indicator while the chat info loads or changes. */
    fun setLoading(loading: Boolean) = showProgress(loading)

    private fun bindChatImage(chatImageModel: ChatImageModel) {
        // Sets the image only when none is bound yet or when the new image differs from the held
        // chat's image, which avoids redundant rebinding.
        if (binding.chatImage == null || chat?.image != chatImageModel.image) {
            binding.setChatImage(chatImageModel)
        }
    }

    private fun handleBitmapResult(intent: Intent?, bundle: Bundle?) {
        // The editor returns the edited image as a Uri under "key_bitmap"; a result without it is
        // ignored.
        if (intent == null || !intent.hasExtra("key_bitmap")) {
            return
        }
        val contentResolver = activity?.contentResolver
        val uri: Uri? = intent.getParcelableExtra("key_bitmap")
        var bitmap: Bitmap? = null
        try {
            // A failed decode ends the flow here with an error, so no upload is sent without an image.
            bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
        } catch (e: Exception) {
            logException(
                this@BaseChatInfoFragment,
                "Exception while getting bitmap: ",
                e
            )
            showProgress(false)
            showSnackbar(R.string.error_file_not_readable)
            return
        }

        // Runs only after the decode succeeded.
        uploadChatImage(bitmap)
    }

    private fun handleActivityResultFailure(intent: Intent?, bundle: Bundle?) {
        showProgress(false)
    }

    internal fun uploadChatImage(bitmap: Bitmap?) {
        // On both success and failure, launchUi is used to hide the progress indicator; on success
        // the returned chat is stored through ChatDataManager first.
        ChatWrapper.uploadImage(
            ConnectionUtils.getConnection(),
            ChatImageUploadData(chatId, bitmap),
            { chat ->
                ChatDataManager.updateChat(chat)
                launchUi { showProgress(false) }
            },
            { e ->
                e.logApiError()
                launchUi { showProgress(false) }
            },
            null
        )
    }

    companion object {
        /**
         * Broadcasts get their own screen; every other chat type uses the channel/conversation
         * screen.
         */
        private fun getFragmentClass(chatType: ChatType): Class<out BaseChatInfoFragment> {
            return when (chatType) {
                ChatType.BROADCAST -> BroadcastChatInfoFragment::class.java
                else -> ChannelConversationInfoFragment::class.java
            }
        }

        @JvmStatic
        fun createBundleForChatId(
            chatID: Long,
            chatType: ChatType,
            fallbackActivity: Class<out Activity>
        ): FragmentCreationBundle {
            // Writes the same keys that readArguments falls back to when no parcelled room is
            // present.
            return FragmentCreationBundle.Builder(getFragmentClass(chatType), fallbackActivity)
                .putLong("key_chat_id", chatID)
                .putString("key_chat_type", chatType.text)
                .build()
        }

        @JvmStatic
        fun createBundleForRoom(baseChat: BaseChat_Room): FragmentCreationBundle {
            // Uses ChatActivity as the fallback activity.
            return createBundleForRoomWithActivity(baseChat)
        }

        @JvmOverloads
        @JvmStatic
        fun createBundleForRoomWithActivity(
            baseChat: BaseChat_Room,
            fallbackActivity: Class<out Activity> = ChatActivity::class.java
        ): FragmentCreationBundle {
            // The chat type is taken from the room itself, so only the parcelled room is needed in
            // the bundle.
            return FragmentCreationBundle.Builder(getFragmentClass(baseChat.chatType), fallbackActivity)
                .putParcelable("key_chat", baseChat)
                .build()
        }

        @JvmStatic
        fun createBundleForChat(baseChat: BaseChat): FragmentCreationBundle {
            return createBundleForChatWithActivity(baseChat)
        }

        @JvmOverloads
        @JvmStatic
        fun createBundleForChatWithActivity(
            baseChat: BaseChat,
            fallbackActivity: Class<out Activity> = ChatActivity::class.java
        ): FragmentCreationBundle {
            // Converts the chat to a room, so readArguments always takes the parcelled-room path
            // for bundles built here.
            return createBundleForRoomWithActivity(BaseChat_Room.fromBaseChat(baseChat), fallbackActivity)
        }
    }
}
