package de.zennolin.messenger.search.overview.result

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.google.common.eventbus.Subscribe
import de.weldetia.zennolin.base.fragments.PagedRecyclerFragment
import de.weldetia.zennolin.chat.fragments.MessageInfoFragment
import de.weldetia.zennolin.chat.ui_models.BaseChatMessageModel
import de.weldetia.zennolin.chat.ui_models.ChatMessageModel
import de.weldetia.zennolin.chat.ui_models.MessageFileUiModel
import de.weldetia.zennolin.chat.ui_models.audio.AudioFileMessageModel
import de.weldetia.zennolin.dataholder.MessageDataManager
import de.weldetia.zennolin.extensions.isScrollable
import de.weldetia.zennolin.extensions.toVisibility
import de.weldetia.zennolin.extensions.unregister
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.interfaces.activity.FragmentActivityInterface
import de.weldetia.zennolin.media.player.audio.client.AudioPlayerClient
import de.weldetia.zennolin.media.player.audio.client.MediaPlayerClient
import de.weldetia.zennolin.media.player.audio.service.ContextThemeWrapperProvider
import de.weldetia.zennolin.model.ui_models.UIMessage
import de.weldetia.zennolin.repository.loading.page.PagedLoadingStatusListener
import de.weldetia.zennolin.users.data.UserViewModel
import de.weldetia.zennolin.utils.DialogUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.messages.Message
import de.zennolin.messenger.chat.common.media.player.adapter.AudioFileModelAdapter
import de.zennolin.messenger.chat.common.media.player.adapter.impl.ChatAudioMessageFileAdapter
import de.zennolin.messenger.chat.common.ui.listener.MessageInteractionListener
import de.zennolin.messenger.search.common.SearchViewModel
import de.zennolin.messenger.search.overview.SearchOverviewFragment
import de.zennolin.messenger.search.overview.loader.MessageSearchListLoader
import de.zennolin.messenger.search.overview.loader.MessageSearchListLoaderBuilder
import de.zennolin.messenger.ui_models.AppBarModel
import de.zennolin.thwapp.R

/**
 * Shows paged message-search results, resolves message senders asynchronously, and keeps the shown
 * models in step with message update events from MessageDataManager.
 */
class SearchResultFragment : PagedRecyclerFragment<SearchMessagesAdapter, MessageSearchListLoader, ChatMessageModel>(),
    MessageInteractionListener, ContextThemeWrapperProvider {

    internal var audioAdapter: AudioFileModelAdapter<AudioFileMessageModel>? = null
    private var mediaPlayerClient: MediaPlayerClient? = null

    private val messageAdapterLazy = lazy { SearchMessagesAdapter() }
    private val placeholderIconRes: Int
        get() = R.drawable.ic_placeholder_search

    /**
     * Built lazily on first access, because searchViewModel and adapter depend on the fragment
     * being attached.
     */
    private val loaderLazy = lazy {
        val viewModel = searchViewModel
        MessageSearchListLoaderBuilder(
            viewModel.filterModel.from.time,
            viewModel.filterModel.to.time,
            adapter,
            MessageModelCreator(this),
            viewModel.chatId,
            viewModel.chatType,
            listener = object : PagedLoadingStatusListener<Message> {
                override fun onEndReached() {
                    // At the end of the data with nothing left to scroll, the filter bar is
                    // offered so the user can widen the search.
                    if (!recyclerView.isScrollable()) showErrorBottomBar()
                }

                override fun onLoadingStarted() {
                    loadingState = true
                    searchViewModel.hideBottomBar()
                    hidePlaceholder()
                }

                override fun onDataLoaded(models: Collection<Message>?) {
                    loadingState = false
                    isRefreshing = false
                    updateEmptyState(false)
                    // Loading state is reset even when the collection is null, but sender
                    // resolution only runs for a non-null collection.
                    val messages = models ?: return

                    // Load users for messages async
                    val usersLiveData = userViewModel.getUsersForMessages(context ?: return, messages)
                    // Each emission pairs a model id with its text, and ids no longer in the
                    // adapter are ignored.
                    usersLiveData.observe(viewLifecycleOwner) {
                        val model = adapter.findModelById(it.first)
                        model?.messageText = it.second
                    }
                }

                override fun onError(error: Error) {
                    loadingState = false
                    isRefreshing = false
                    searchViewModel.showErrorBar { reloadMessages() }
                    // Scrolls to the last row so the failed page position stays in view next to
                    // the error bar.
                    recyclerView.scrollToPosition(adapter.itemCount - 1)
                }
            }
        ).build()
    }

    internal fun updateEmptyState(forceLoading: Boolean) {
        // forceLoading hides the placeholder while a load is running, so the empty text never
        // flashes before the first page.
        if (forceLoading || adapter.isLoaded && adapter.itemCount != 0) hidePlaceholder()
        else showPlaceholderText("")
    }

    private val overviewFragment: SearchOverviewFragment?
        get() = parentFragment as? SearchOverviewFragment

    override fun getFragmentActivity(): FragmentActivity? = this.activity

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {}

    override val pagedLoader: MessageSearchListLoader
        get() = loaderLazy.value

    private val userViewModelLazy = viewModels<UserViewModel>()
    internal val userViewModel by userViewModelLazy

    /**
     * Shared with the parent fragment when there is one, so the overview and this list read the
     * same query, filter and bottom bar.
     */
    private val searchViewModelLazy = viewModels<SearchViewModel>({ parentFragment ?: this })
    internal val searchViewModel by searchViewModelLazy

    override fun onSearchFilterChanged(filter: String) {
        adapter.search(context ?: App.context, filter)
    }

    override fun isRefreshEnabled() = false
    override fun isSearchMenuEnabled() = false

    override fun onFileClick(message: BaseChatMessageModel?, file: MessageFileUiModel?) {
        openMessageInfo(message)
    }

    override fun onMessageLongClick(messageModel: BaseChatMessageModel?) {
        DialogUtils.showStopLiveLocationDialog(this, messageModel)
    }

    override val adapter get() = messageAdapterLazy.value

    override fun observeData(lifecycleOwner: LifecycleOwner) {
        searchViewModel.searchQueryObservable.observe(lifecycleOwner) {
            val filter = it ?: ""
            // The count is read before filtering so a change in visible rows can be detected.
            val itemCount = adapter.itemCount
            onSearchFilterChanged(filter)
            // The && binds tighter than ||, so an unloaded adapter always hides the bar, while a
            // loaded one hides it only when the count changed and the error bar is showing.
            if (!adapter.isLoaded || itemCount != adapter.itemCount &&
                searchViewModel.isBottomBarShowing(SearchViewModel.BottomBarType.ERROR)
            ) {
                searchViewModel.hideBottomBar()
            }
            if (adapter.isLoaded) {
                if (adapter.itemCount == 0) {
                    // A filter that leaves no rows triggers loading of further pages.
                    reloadMessages()
                }
                val rv = recyclerView
                // Posted so the scroll check runs after the RecyclerView has laid out the filtered
                // rows.
                rv.post {
                    if (pagedLoader.isEndReached && !recyclerView.canScrollVertically(1)) showErrorBottomBar()
                }
            }
            updateEmptyState(pagedLoader.isLoading)
            recyclerView.visibility = (adapter.hasContent() || adapter.isLoaded).toVisibility()
        }

        searchViewModel.filterState.observe(lifecycleOwner) { model ->
            if (model == null) return@observe
            pagedLoader.setDateRange(model.from.time, model.to.time)
        }

        searchViewModel.getChat().observe(lifecycleOwner) {
            if (it == null) pagedLoader.resetChatFilter()
            else pagedLoader.setChatFilter(it.id, it.chatType)
        }
    }

    fun reloadMessages() {
        // Requests the next page from the loader; there is no separate reload path.
        pagedLoader.onLoadEnd()
    }

    override fun restoreInstanceState(savedInstanceState: Bundle?) {
        // Nothing to restore.
    }

    override fun createItemDecoration(context: Context): RecyclerView.ItemDecoration? {
        return null
    }

    fun showErrorBottomBar() {
        // The error bar takes priority and is not replaced by the filter bar.
        if (searchViewModel.isBottomBarShowing(SearchViewModel.BottomBarType.ERROR)) return
        searchViewModel.showFilterBar {
            overviewFragment?.showFilterDialog()
        }
    }

    override fun openMessageInfo(message: BaseChatMessageModel?) {
        message ?: return
        // The message id is resolved to a full message before the info screen opens, and the
        // screen is only shown while the activity is active.
        MessageDataManager.getMessage(message.messageId) { message ->
            GUIUtils.runOnActivity(activity) {
                (parentFragment?.activity as? FragmentActivityInterface)?.openFragment(
                    MessageInfoFragment.newInstance(
                        message,
                        false
                    )
                )
            }
        }
    }

    override fun onViewCreated2(view: View, context: Context) {
        super.onViewCreated2(view, context)
        showPlaceholderText("")

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Same end-of-list check as after filtering, so the filter bar also appears when
                // the user scrolls to the bottom.
                if (pagedLoader.isEndReached && !recyclerView.canScrollVertically(1)) showErrorBottomBar()
            }
        })
    }

    override fun getPlaceholderImageRes() = placeholderIconRes

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The audio client and adapter exist only when an activity is present at creation;
        // otherwise audioAdapter stays null.
        if (getFragmentActivity() != null) mediaPlayerClient = AudioPlayerClient(this)
        mediaPlayerClient?.let { audioAdapter = ChatAudioMessageFileAdapter(it) }
        // Registers this fragment's @Subscribe handlers; the matching unregister happens in
        // onDestroy.
        MessageDataManager.getEventBus().register(this)
    }

    override fun onDestroy() {
        MessageDataManager.getEventBus().unregister(this)
        super.onDestroy()
    }

    @Subscribe
    fun onMessageUpdated(event: MessageDataManager.MessageUpdatedEvent) {
        val message = event.message ?: return
        applyMessageUpdate(message)
    }

    @Subscribe
    fun onMessagesUpdate(event: MessageDataManager.MessagesUpdatedEvent) {
        val messages = event.messages ?: return
        // Null entries are skipped one by one rather than aborting the whole batch.
        messages.forEach { if (it == null) return@forEach else applyMessageUpdate(it) }
    }

    private fun applyMessageUpdate(message: Message) {
        val context = context ?: return
        // Event-bus events may arrive off the main thread, while adapter access has to happen on
        // the UI thread.
        GUIUtils.runOnUiThread {
            // A fresh model is built only to compare it with the shown one; it is never inserted
            // itself.
            val model = MessageSearchModel(
                context,
                message,
                searchViewModel.searchQueryValue,
                this,
                audioAdapter
            )
            val изменение = adapter.findModelById(model.id) ?: return@runOnUiThread
            // Unchanged messages cause no rebind, and messages outside the current results are
            // dropped.
            if (!изменение.isUpdatedBy(model)) return@runOnUiThread
            изменение.applyMessage(UIMessage(message), context)
            adapter.updateItem(изменение)
        }
    }
}
