/*
 * Shows the flagged messages of one chat in a list, loads them through a view model on each
 * refresh, and lets the user open a message's chat or file, or select several messages and unflag
 * them. onRefresh asks FlaggedMessagesViewModel for the messages of chatType and chatId.
 * messagesObserver turns each Message into a FlaggedMessageModel, fills the adapter, then requests
 * the senders so SendersCallback can add them later. Updates posted on the MessageDataManager
 * event bus are moved to the main thread and replace a single model in updateMessage. The audio
 * player client is created in onCreate, paused in onStop and released in onDestroy, alongside the
 * bus registration.
 */
package de.zennolin.messenger.chat.info.flagged_messages.view.fragment

import android.content.Context
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.MainThread
import androidx.annotation.StringRes
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.common.eventbus.Subscribe
import de.weldetia.zennolin.actionmode.MultiSelectActionModeHandler
import de.weldetia.zennolin.activities.FragmentActivity
import de.weldetia.zennolin.chat.ui_models.BaseChatMessageModel
import de.weldetia.zennolin.chat.ui_models.ChatMessageModel
import de.weldetia.zennolin.chat.ui_models.MessageFileUiModel
import de.weldetia.zennolin.chat.ui_models.audio.AudioFileMessageModel
import de.weldetia.zennolin.databinding.FragmentFlaggedMessagesBinding
import de.weldetia.zennolin.dataholder.MessageDataManager
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.media.player.audio.client.AudioPlayerClient
import de.weldetia.zennolin.media.player.audio.client.MediaPlayerClient
import de.weldetia.zennolin.media.player.audio.service.ContextThemeWrapperProvider
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.model.file_transfer.Progress
import de.weldetia.zennolin.other.extensions.defaultId
import de.weldetia.zennolin.other.extensions.observeWithCallback
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.users.data.UserViewModel
import de.weldetia.zennolin.utils.ComponentUtils
import de.weldetia.zennolin.utils.DialogUtils
import de.weldetia.zennolin.utils.FileUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Message
import de.jalvirio.zennolin.stashlog.logDebug
import de.jalvirio.zennolin.stashlog.logWarning
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.chat.common.media.player.adapter.AudioFileModelAdapter
import de.zennolin.messenger.chat.common.media.player.adapter.impl.ChatAudioMessageFileAdapter
import de.zennolin.messenger.chat.common.ui.listener.MessageInteractionListener
import de.zennolin.messenger.chat.info.flagged_messages.data.model.MessageFlagResult
import de.zennolin.messenger.chat.info.flagged_messages.data.viewmodel.FlaggedMessagesViewModel
import de.zennolin.messenger.chat.info.flagged_messages.view.adapter.FlaggedMessagesAdapter
import de.zennolin.messenger.chat.info.flagged_messages.view.adapter.model.FlaggedMessageModel
import de.zennolin.messenger.core.ui.fragment.interfaces.EmptyContentPlaceholderFragmentInterface
import de.zennolin.messenger.core.ui.model.placeholder.EmptyContentPlaceholderUIModel
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.interfaces.activities.ActionBarInterface
import de.zennolin.messenger.ui_models.AppBarModel
import de.zennolin.thwapp.R
import kotlin.jvm.JvmStatic

/**
 * Acts as the swipe layout's refresh listener and hands its activity to the audio player client as
 * the theme wrapper provider.
 */
class FlaggedMessagesFragment : TopBarBaseFragment(),
    SwipeRefreshLayout.OnRefreshListener,
    EmptyContentPlaceholderFragmentInterface,
    ContextThemeWrapperProvider {

    /**
     * Set in onCreateView; setRefreshing and initViews need it before they run.
     */
    private lateinit var binding: FragmentFlaggedMessagesBinding
    /**
     * Set in onPostViewCreated, so updateEmptyContentPlaceholder must not run before then.
     */
    private lateinit var placeholderUIModel: EmptyContentPlaceholderUIModel
    /**
     * Set in initViews; the interaction listener and observers use it without a null check.
     */
    private lateinit var adapter: FlaggedMessagesAdapter
    private lateinit var actionMode: MultiSelectActionModeHandler
    /**
     * Stays null when no activity is attached in onCreate, and audioFileAdapter then stays null
     * too, so models get a null audio adapter.
     */
    private var mediaPlayerClient: MediaPlayerClient? = null
    private var audioFileAdapter: AudioFileModelAdapter<AudioFileMessageModel>? = null

    private val flaggedMessagesViewModel: FlaggedMessagesViewModel by viewModels()
    private val userViewModel: UserViewModel by viewModels()

    /**
     * NONE and defaultId() hold only until readArguments reads the creation bundle.
     */
    private var chatType = ChatType.NONE
    private var chatId: Long = defaultId()

    /**
     * Shared by the adapter and every FlaggedMessageModel; while any item is selected, clicks
     * toggle selection instead of opening content.
     */
    private val messageInteractionListener = object : MessageInteractionListener {
        override fun onMessageClick(messageModel: BaseChatMessageModel?) {
            // Outside selection mode only a ChatMessageModel opens its chat, using the message's
            // sender id; other model types do nothing.
            if (adapter.hasSelection()) {
                onMessageSelected(messageModel)
            } else {
                (activity as? FragmentActivity)?.let { activity ->
                    (messageModel as? ChatMessageModel)?.let { chatMessageModel ->
                        ComponentUtils.openChat(
                            activity,
                            chatId,
                            chatType,
                            chatMessageModel.getSenderId()
                        )
                    }
                }
            }
        }

        override fun onFileClick(messageModel: BaseChatMessageModel?, fileModel: MessageFileUiModel?) {
            if (adapter.hasSelection()) {
                onMessageSelected(messageModel)
            } else {
                fileModel?.let {
                    // Progress is reset to its initial value before opening, and the closure bound
                    // to this file model is passed to FileUtils.openFile.
                    it.setProgress(Progress.initial())
                    activity?.let { activity ->
                        FileUtils.openFile(
                            activity,
                            FileSource(fileModel.fileModel),
                            true,
                            FlaggedMessagesFragmentMessageInteractionListenerOnFileClickClosure1x1x1x1(fileModel)
                        )
                    }
                }
            }
        }

        override fun onStopLiveLocationClick(messageModel: BaseChatMessageModel?) {
            // Shows the dialog whether or not a selection is active.
            DialogUtils.showStopLiveLocationDialog(this@FlaggedMessagesFragment, messageModel)
        }

        override fun onMessageSelected(messageModel: BaseChatMessageModel?) {
            if (adapter.hasSelection()) {
                // Expects a FlaggedMessageModel; the unchecked cast throws on any other type,
                // including null.
                adapter.toggleItem(messageModel as FlaggedMessageModel)
            }
        }

        override fun onMessageLongClick(messageModel: BaseChatMessageModel?) {
            // A long press only starts selection; once something is selected it does nothing, so
            // it never deselects.
            if (adapter.hasSelection()) return
            adapter.toggleItem(messageModel as FlaggedMessageModel)
        }
    }

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitleFromResource(context, R.string.flagged_messages)
    }

    @StringRes
    override fun getEmptyContentTextRes() = R.string.empty_content_placeholder_flagged_messages

    override fun getContextThemeWrapper(): ContextThemeWrapper? {
        return activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only checks that an activity exists; the client receives the fragment itself as its
        // provider.
        getContextThemeWrapper()?.let {
            mediaPlayerClient = AudioPlayerClient(this@FlaggedMessagesFragment)
        }
        mediaPlayerClient?.let {
            audioFileAdapter = ChatAudioMessageFileAdapter(it)
        }

        // Registered for the whole onCreate–onDestroy span, so events can arrive while no view
        // exists; updateMessage checks for that.
        MessageDataManager.getEventBus().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Wraps the activity in the default theme so the inflated layout uses it.
        val themeWrapper = ContextThemeWrapper(activity, getDefaultTheme().getThemeResId())
        binding =
            FragmentFlaggedMessagesBinding.inflate(inflater.cloneInContext(themeWrapper), container, false)
        return binding.root
    }

    override fun onDestroy() {
        // Releases the player and stops bus delivery before the fragment is destroyed.
        mediaPlayerClient?.release()
        MessageDataManager.getEventBus().unregister(this)
        super.onDestroy()
    }

    /**
     * The event bus calls this on the posting thread, so the update is moved to the main thread;
     * if no context is attached the event is dropped.
     */
    @Subscribe
    fun onMessageUpdated(event: MessageDataManager.MessageUpdatedEvent) {
        context?.let {
            GUIUtils.runOnMainThread { updateMessage(it, event, this) }
        }
    }

    override fun onStop() {
        super.onStop()
        // Playback pauses whenever the fragment stops being visible.
        mediaPlayerClient?.pause()
    }

    override fun onRefresh() {
        // Each refresh observes a LiveData from the view model with the view lifecycle, so results
        // stop once the view is destroyed.
        setRefreshing(true)
        flaggedMessagesViewModel
            .getFlaggedMessages(chatType, chatId)
            .observe(viewLifecycleOwner, messagesObserver)
    }

    @DrawableRes
    override fun getEmptyContentDrawableRes(): Int = R.drawable.ic_placeholder_bookmarked

    override fun updateEmptyContentPlaceholder() {
        // An empty adapter shows the placeholder; for example itemCount 0 gives visible true, and
        // 2 gives false.
        placeholderUIModel.visible = adapter.itemCount <= 0
    }

    override fun getSwipeRefreshId(): Int {
        return R.id.swipe_refresh
    }

    /**
     * The spinner stops on every emission, even loading. An error without data only shows a toast
     * and keeps the old list, while an error that still carries data is displayed. For example,
     * three messages from senders 5, 5 and 9 give three models and senderIds {5, 9}.
     */
    private val messagesObserver = Observer<Resource<List<Message>>> { res ->
        setRefreshing(false)
        if (res.isLoading()) {
            this.logDebug("Resource is still loading.")
            return@Observer
        }
        val context = context
        if (context == null) {
            this.logWarning("Context is null, cannot show messages from LiveData.")
            return@Observer
        }
        if (res.isError() && res.data == null) {
            res.showMessage(context, R.string.flagged_messages_error_toast_remote)
            return@Observer
        }
        val senderIds = mutableSetOf<Long>()
        val models = res.data?.map { message ->
            senderIds.add(message.getSenderId())
            FlaggedMessageModel(
                context,
                message,
                null,
                messageInteractionListener,
                audioFileAdapter
            )
        } ?: emptyList()

        // Models are shown before their senders are known; SendersCallback completes them when the
        // users arrive.
        adapter.setModels(models)
        updateEmptyContentPlaceholder()

        userViewModel.getUsersByIds(senderIds).observeWithCallback(viewLifecycleOwner, SendersCallback(models))
    }

    @MainThread
    private fun setRefreshing(refreshing: Boolean) {
        binding.swipeRefresh.isRefreshing = refreshing
    }

    override fun onPostViewCreated(savedInstanceState: Bundle?) {
        // Built here because the drawable needs a context; the first load is then started
        // directly.
        placeholderUIModel = EmptyContentPlaceholderUIModel(getEmptyContentDrawable(context), getEmptyContentTextRes())
        binding.uiModel = placeholderUIModel
        onRefresh()
    }

    override fun initViews(view: View, context: Context) {
        binding.swipeRefresh.setOnRefreshListener(this)
        (binding.recycler.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        binding.recycler.layoutManager = LinearLayoutManager(binding.recycler.context)

        adapter = FlaggedMessagesAdapter(context).also {
            it.interactionListener = messageInteractionListener
        }
        binding.recycler.adapter = adapter

        // The hosting activity must implement ActionBarInterface, or this cast throws.
        val toolBar = (activity as ActionBarInterface).toolbar

        // Unflags every selected message on the unflag action, then leaves selection mode.
        actionMode = MultiSelectActionModeHandler(
            toolBar, R.menu.menu_flagged_messages, adapter,
            MultiSelectActionModeHandler.ActionModeNotificationListener { itemId ->
                if (itemId == R.id.action_unflag) {
                    // Sends one unflag request per selected id and skips ids whose item is no
                    // longer found; each result reaches flagResultObserver on its own.
                    adapter.selectedIds.forEach {
                        val messageId =
                            adapter.findItem(it)?.getMessageId() ?: return@forEach
                        flaggedMessagesViewModel
                            .getUnflagResult(messageId)
                            .observe(viewLifecycleOwner, flagResultObserver)
                    }
                }
                // Selection mode ends for any menu item, and before any unflag result has arrived.
                actionMode.finishActionMode()
            })
    }

    private val flagResultObserver = Observer<Resource<MessageFlagResult>> { res ->
        if (res.isLoading()) {
            this.logDebug("Resource is still loading.")
            return@Observer
        }
        val unflagResult = res.data
        // A message leaves the list only when the resource succeeded and the result itself reports
        // success; on failure it stays listed.
        if (res.isSuccess() && unflagResult != null && unflagResult.success) {
            adapter.removeModel(unflagResult.messageID)
        }
        // Runs for every finished result, so removing the last message shows the placeholder.
        updateEmptyContentPlaceholder()
    }

    protected override fun readArguments(arguments: Bundle) {
        // A missing or unknown chat type falls back to NONE; a missing chat id reads as 0,
        // Bundle.getLong's default.
        chatType = FragmentCreationBundle.getEnum(arguments, "key_chat_type", ChatType.values()) ?: ChatType.NONE
        chatId = arguments.getLong("key_chat_id")
    }

    override val isOptionsMenuEnabled get() = true

    private fun updateMessage(
        context: Context,
        event: MessageDataManager.MessageUpdatedEvent,
        fragment: FlaggedMessagesFragment
    ) {
        // An event can arrive after the view is destroyed, and viewLifecycleOwner would throw
        // then, so the update is skipped.
        if (fragment.view == null) return
        // Built the same way as in messagesObserver, so the replacement looks like a freshly
        // loaded item.
        val model = FlaggedMessageModel(
            context,
            event.message,
            null,
            fragment.messageInteractionListener,
            fragment.audioFileAdapter
        )

        // The sender is requested separately and UserCallback fills it into the new model when it
        // arrives.
        fragment.userViewModel
            .getUser(event.message.getSenderId())
            .observeWithCallback(
                fragment.viewLifecycleOwner,
                UserCallback(model)
            )

        // The adapter swaps in the model at once, before the sender is known.
        fragment.adapter.onModelChanged(model)
        fragment.updateEmptyContentPlaceholder()
    }

    companion object {
        @JvmStatic
        fun createBundle(chatType: ChatType, chatID: Long): FragmentCreationBundle {
            // The keys written here must match those read in readArguments.
            return FragmentCreationBundle.Builder(FlaggedMessagesFragment::class.java, TopBarActivity::class.java)
                .putEnum("key_chat_type", chatType)
                .putLong("key_chat_id", chatID)
                .build()
        }
    }
}
