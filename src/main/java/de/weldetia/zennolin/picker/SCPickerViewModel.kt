/*
 * Holds the picker's state: which item kinds may be picked, the set of picked items, a status
 * value and the current search query. setQuery writes the query into queryFlow, and into the user
 * loader when users are pickable. The channel and conversation flows restart on each new query
 * value. getSelectionData merges the flows for the configured kinds into one LiveData.
 * applySelection sets the status to LOADING, removeItem sets it to SUCCESS once the selection
 * becomes empty, and clearStatus resets it to null.
 */
package de.weldetia.zennolin.picker

import android.util.LongSparseArray
import androidx.lifecycle.LiveData
import de.weldetia.zennolin.coroutines.launchCoroutine
import de.weldetia.zennolin.chats.common.repository.ChannelRepository
import de.weldetia.zennolin.chats.common.repository.ConversationRepository
import de.weldetia.zennolin.dataholder.DataHolder.CallSource
import de.weldetia.zennolin.other.extensions.invalidLong
import de.weldetia.zennolin.other.extensions.isInvalidId
import de.weldetia.zennolin.picker.model.SelectionItem
import de.weldetia.zennolin.picker.model.SelectionUIModel
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository.loading.page.BaseUserPagedListLoader
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room
import de.weldetia.zennolin.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.withContext

/**
 * View-model for picking users, channels, conversations, or a mixture of those
 */
class SCPickerViewModel(
    internal val selectionItems: Array<SelectionItem>,
    internal val config: SelectionUIModel.SelectionUIConfig,
    internal var userLoader: BaseUserPagedListLoader<*, out SelectionUIModel>? = null
) : BaseViewModel() {
    /**
     * A null value means no status; applySelection and removeItem are the only writers of LOADING
     * and SUCCESS.
     */
    private val statusFlow = MutableStateFlow<Resource.Status?>(null)
    /**
     * A null value means no filter; setQuery never stores a blank string.
     */
    internal var queryFlow = MutableStateFlow<String?>(null)

    /**
     * rebuildTimestamps replaces the whole map rather than editing it, so a reader sees either the
     * old map or the new one.
     */
    private var lastActivityTimes = LongSparseArray<Long>()

    /**
     * As a set, selecting the same item twice keeps one entry, and removing an absent item changes
     * nothing.
     */
    private val selectedItems = mutableSetOf<SelectionItem>()

    internal suspend fun loadChannelRepository(
        callSource: CallSource = CallSource.BACKGROUND
    ): Flow<Resource<List<Channel_Room>>> {
        // This takes the query at call time; later query changes do not alter the returned flow.
        val query = queryFlow.first()
        return ChannelRepository.getSubscriptedChannels(true, query, callSource)
    }

    internal suspend fun loadConversations(): Flow<Resource<List<Conversation_Room>>> {
        val query = queryFlow.first()
        val flow = when (query) {
            null -> ConversationRepository.getAllConversationsExcludingArchive()
            else -> ConversationRepository.searchConversationsOnServer(query)
        }
        return SCPickerViewModelGetConversationsInlinedMapClosure(flow)
    }

    private fun hasSelection(): Boolean = selectedItems.isNotEmpty()
    private fun isSelected(item: SelectionItem): Boolean = selectedItems.contains(item)

    @ExperimentalCoroutinesApi
    private val channelsFlow: Flow<Collection<SelectionUIModel>> by lazy {
        // transformLatest cancels the work for the previous query when a new one arrives, so
        // results for an old query are not emitted after the query changes.
        queryFlow.transformLatest(SCPickerViewModelChannelsInvokeInlinedFlatMapLatestClosure2x1(this))
    }

    @ExperimentalCoroutinesApi
    private val conversationsFlow: Flow<Collection<SelectionUIModel>> by lazy {
        queryFlow.transformLatest(SCPickerViewModelConversationsInvokeInlinedFlatMapLatestClosure2x1(this))
    }

    internal suspend fun loadItemsSuspend(ids: Set<Long> = setOf(), online: Boolean = false) {
        // An online load is tagged as a user call; otherwise it is a background call.
        val source = if (online) CallSource.USER else CallSource.BACKGROUND
        withContext(Dispatchers.Default) {
            // The users reload on the main thread before any other item kind starts loading. Each
            // selection item then loads in parallel on the default dispatcher, and awaitAll waits
            // for all of them.
            withContext(Dispatchers.Main) {
                reloadUsers(online, ids)
            }
            selectionItems
                .map { item ->
                    async(block = SCPickerViewModelLoadItemsSuspendClosure2x2x1(item, this@SCPickerViewModel, source))
                }
                .awaitAll()
        }
    }

    internal fun applySelection(items: Array<out SelectionItem>) {
        selectedItems += items
        // The status becomes LOADING even when items is empty.
        statusFlow.value = Resource.Status.LOADING
    }

    internal fun rebuildTimestamps(
        conversations: Collection<Conversation_Room>
    ) {
        val timestamps = LongSparseArray<Long>()
        conversations.forEach {
            // Group conversations and invalid partner ids are skipped. If two conversations share
            // partner 7, the later one in iteration order sets the stored time.
            if (!it.isGroupConversation() && !isInvalidId(it.getPartnerId()))
                timestamps.put(it.getPartnerId(), it.getLastActivity())
        }
        lastActivityTimes = timestamps
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    fun setQuery(query: String? = null) {
        launchCoroutine {
            withContext(Dispatchers.Main) {
                if (selectionItems.contains(SelectionItem.USER)) {
                    userLoader?.searchQuery = query ?: ""
                }
            }
            // A null or blank query is stored as null, so loadConversations falls back to the
            // non-archived list rather than the server-search branch.
            queryFlow.value = if (query.isNullOrBlank()) null else query
        }
    }


    /**
     * SUCCESS is set only when an item was actually removed and none remain. With {USER} selected,
     * removing USER gives SUCCESS; removing CHANNEL first leaves the status unchanged.
     */
    fun removeItem(item: SelectionItem) = if (selectedItems.remove(item) && !hasSelection()) {
        statusFlow.value = Resource.Status.SUCCESS
    } else {
        Unit
    }

    /**
     * Returns invalidLong() when no time was recorded for this user.
     */
    fun getLastActivity(userID: Long) = lastActivityTimes[userID] ?: invalidLong()

    @OptIn(ExperimentalCoroutinesApi::class)
    fun getSelectionData(): LiveData<Collection<SelectionUIModel>> {
        // Users are not part of this merge, because they load through userLoader. With neither
        // channels nor conversations configured, the merged flow emits nothing.
        val list = ArrayList<Flow<Collection<SelectionUIModel>>>()

        if (selectionItems.contains(SelectionItem.CHANNEL)) {
            list += channelsFlow
        }

        if (selectionItems.contains(SelectionItem.CONVERSATION)) {
            list += conversationsFlow
        }

        return list.merge().toLiveData()
    }

    fun getStatus(): LiveData<Resource.Status?> = statusFlow.toLiveData()

    @OptIn(ExperimentalCoroutinesApi::class)
    @JvmOverloads
    fun setActiveFilterIds(activeFilterIDs: Set<Long> = setOf()) {
        launchCoroutine {
            loadItemsSuspend(activeFilterIDs)
        }
    }

    fun reloadSelected() {
        launchCoroutine {
            // Every configured kind is marked selected, and status goes to LOADING before the
            // online reload with no id filter.
            applySelection(selectionItems)
            loadItemsSuspend(online = true)
        }
    }

    fun clearStatus() {
        statusFlow.value = null
    }
}
