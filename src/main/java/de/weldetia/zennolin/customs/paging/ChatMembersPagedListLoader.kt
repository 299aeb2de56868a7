/*
 * Loads a chat's members page by page into a sorted list adapter and keeps the shown rows in step
 * with later changes to the chat. For channels, loading walks three filters in order: membership
 * requests, then pending invitations, then members. It keeps a loaded count per filter and moves
 * to the next filter, resetting the offset, once a filter reaches the count the channel reports;
 * other chats load without a filter. Requests go through ChatWrapper with this object as both
 * result and error listener, and results pass through onMembersLoaded and postProcessData into the
 * adapter together with one header row per section. updateChat diffs a new copy of the chat
 * against the current one and either patches rows in place or resets and reloads, while
 * addUsersWithStatus and onUsersUpdated share a user event bus subscription for users whose data
 * is not yet available.
 */
package de.weldetia.zennolin.customs.paging

import androidx.annotation.MainThread

import com.google.common.eventbus.Subscribe

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.weldetia.zennolin.chat.chat_info.members.models.ChatMemberUiHeaderModel
import de.weldetia.zennolin.chat.chat_info.members.models.ChatMemberUiModel
import de.weldetia.zennolin.chat.chat_info.members.models.ChatMemberUiModel.MembershipStatus
import de.weldetia.zennolin.chat.chat_info.members.models.ChatMemberUiModel.MembershipStatus.INVITED
import de.weldetia.zennolin.chat.chat_info.members.models.ChatMemberUiModel.MembershipStatus.MANAGER
import de.weldetia.zennolin.chat.chat_info.members.models.ChatMemberUiModel.MembershipStatus.MEMBER
import de.weldetia.zennolin.chat.chat_info.members.models.ChatMemberUiModel.MembershipStatus.PENDING_REQUEST
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.dataholder.UserDataManager
import de.weldetia.zennolin.model.enums.SortBy
import de.weldetia.zennolin.model.enums.SortOrder
import de.weldetia.zennolin.model.ui_models.UIUser
import de.weldetia.zennolin.repository.AppExecutors
import de.weldetia.zennolin.utils.ComponentUtils
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin.utils.SortUtils
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.connection.Wrapper.ChatWrapper
import de.weldetia.zennolin_api.interfaces.chat_wrapper.ChatMembersListener
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.user.User
import de.weldetia.zennolin_api.model.user.UserSorting
import de.weldetia.zennolin_api.params.chat.ChatMembersData
import de.weldetia.zennolin_api.params.chat.ChatMembersData.Filter
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener
import de.jalvirio.zennolin.stashlog.LogUtils

/**
 * Paged loader for users of one chat; all its paging and section state is rebuilt by reset,
 * setChat and setSearchQuery.
 */
class ChatMembersPagedListLoader(builder: Builder) :
    PagedListLoader<User>(builder), ChatMembersListener, OnErrorListener {

    /**
     * Collects the chat, search text and sorting names that the loader copies once in its init
     * block; later changes to the builder do not reach an existing loader.
     */
    class Builder(val chat: BaseChat) :
        PagedListLoader.Builder<ChatMembersPagedListLoader, Builder, User>() {
        var searchQuery = ""
        /**
         * Null means no sorting is passed on to ChatMembersData; setSorting fills it with one or
         * two sorting names.
         */
        var sortingNames: Collection<String>? = null

        init {
            val channel: Channel? = chat as? Channel
            // For a non-channel chat the request and invitation counts are logged as -1.
            LogUtils.d(
                TAG, "load chat ${StringUtils.chatToLogString(chat)} with: %d members, %d requests, %d invitations",
                chat.memberCount,
                channel?.requestCount ?: -1L, channel?.pendingCount ?: -1L
            )
        }

        override fun build(): ChatMembersPagedListLoader {
            return ChatMembersPagedListLoader(this)
        }

        /**
         * Sets the sorting based on the passed [sortBy] and [sortOrder] values, as well as its opposite.
         */
        fun setSorting(sortBy: SortBy, sortOrder: SortOrder): Builder {
            // The set holds the chosen sorting's text and, when SortUtils knows an opposite
            // sorting, that one's text as well, so it has one or two entries.
            val userSorting = SortUtils.toUserSorting(sortBy, sortOrder)
            val invertedSorting: UserSorting? = SortUtils.opposite(userSorting)
            sortingNames = if (invertedSorting == null) {
                hashSetOf(
                    userSorting.text
                )
            } else {
                hashSetOf(
                    userSorting.text,
                    invertedSorting.text
                )
            }
            return this
        }
    }

    private var chat: BaseChat
    /**
     * Passed as is to every request built in loadPage.
     */
    private val sortingNames: Collection<String>?
    private var searchQuery: String?
    private val filters = listOf<Filter>(
        Filter.MEMBERSHIP_REQUESTED,
        Filter.MEMBERSHIP_PENDING,
        Filter.MEMBERS
    )
    /**
     * Number of users received so far per filter; each filter starts at 0 and is increased only in
     * onMembersLoaded by the size of each received page.
     */
    private val loadedCounts = filters.associateWithTo(mutableMapOf()) { 0L }
    /**
     * Index into filters of the section being loaded; it only grows, through advanceFilter, until
     * reset or setSearchQuery sets it back to 0.
     */
    private var filterIndex = 0
    /**
     * Must stay equal to filters[filterIndex]; advanceFilter, reset and setSearchQuery update both
     * together.
     */
    private var currentFilter = filters[filterIndex]

    init {
        this.chat = builder.chat
        sortingNames = builder.sortingNames
        searchQuery = builder.searchQuery
    }

    fun getChat(): BaseChat = chat

    fun onItemBound(itemId: Long, index: Int, isSelected: Boolean) {
        LogUtils.d(TAG, "Bound item at position: %d", index)
        // Only member rows can trigger paging; header rows or unknown ids return early.
        val user = (adapter?.findItem(itemId) as? ChatMemberUiModel)?.user
        if (user == null) return
        // Sums the loaded counts of the current section and all sections before it. For example,
        // with 5 requests and 3 invites loaded and filterIndex 1, userCount is 8, so binding index
        // 7 or above asks for the next page.
        val userCount = if (filterIndex >= 0) {
            (0..filterIndex).sumOf { loadedCounts[filters[it]] ?: 0L }
        } else 0L
        if (index >= userCount - 1) load()
    }

    /**
     * A null user is used for header rows, so the members section header gets MANAGER as its
     * status, matching the header that updateHeaders builds for Filter.MEMBERS.
     */
    private fun membershipStatusOf(user: User?): MembershipStatus {
        return if (chat.chatType != ChatType.CHANNEL) MEMBER
        else when (currentFilter) {
            Filter.MEMBERSHIP_REQUESTED -> PENDING_REQUEST
            Filter.MEMBERSHIP_PENDING -> INVITED
            Filter.MEMBERS -> if (user == null || user.isManager()) MANAGER else MEMBER
        }
    }

    private fun totalCountFor(filter: Filter): Long {
        // Non-channel chats report only memberCount whatever the filter, and the cast below runs
        // only when the chat type is CHANNEL.
        return if (chat.chatType != ChatType.CHANNEL) chat.memberCount
        else {
            val channel = chat as Channel
            when (filter) {
                Filter.MEMBERSHIP_REQUESTED -> channel.requestCount
                Filter.MEMBERSHIP_PENDING -> channel.pendingCount
                Filter.MEMBERS -> chat.memberCount
            }
        }
    }

    private fun expectedCount(filter: Filter): Long {
        return when (filter) {
            // Unlike totalCountFor, this decides by the runtime type, so a non-Channel chat
            // expects 0 requests and 0 invitations.
            Filter.MEMBERSHIP_REQUESTED -> (chat as? Channel)?.requestCount ?: 0L
            Filter.MEMBERSHIP_PENDING -> (chat as? Channel)?.pendingCount ?: 0L
            Filter.MEMBERS -> chat.memberCount
        }
    }

    private fun findModelsByIds(vararg ids: Long): List<ChatMemberUiModel> {
        // Only ids already present in the adapter produce models; a missing adapter or a failed
        // cast gives an empty list.
        return adapter?.findItems(ids.toList()) as? List<ChatMemberUiModel> ?: emptyList()
    }

    private fun advanceFilter(): Filter? {
        // Returns null without changing state when the last filter is already active; otherwise it
        // moves both filterIndex and currentFilter forward by one.
        return if (filterIndex + 1 >= filters.size) null
        else filters[++filterIndex].also { currentFilter = it }
    }

    /**
     * Returns the first filter, starting at the current one, whose items are not completely loaded yet,
     * or null if all filters are loaded.
     */
    private fun nextFilterToLoad(channel: Channel): Filter? {
        // Each branch either returns the current filter when the channel reports more items than
        // were loaded, or resets the offset and advances. After advancing, the recursive call
        // checks the new filter the same way. For example, with 0 requests, 2 invites and 0
        // invites loaded, it skips requests and returns MEMBERSHIP_PENDING.
        return when (currentFilter) {
            Filter.MEMBERS ->
                if (channel.memberCount > (loadedCounts[currentFilter] ?: 0L)) return currentFilter
                else {
                    resetOffset()
                    advanceFilter() ?: return null
                }
            Filter.MEMBERSHIP_REQUESTED ->
                if (channel.requestCount > (loadedCounts[currentFilter] ?: 0L)) return currentFilter
                else {
                    resetOffset()
                    advanceFilter() ?: return null
                }
            Filter.MEMBERSHIP_PENDING ->
                if (channel.pendingCount > (loadedCounts[currentFilter] ?: 0L)) return currentFilter
                else {
                    resetOffset()
                    advanceFilter() ?: return null
                }
        }.also {
            currentFilter = it
        }.let { nextFilterToLoad(channel) }
    }

    override fun postProcessData(data: Collection<User>?) {
        // Compares what has been loaded for the current section with the count the chat reports
        // for it.
        val isCountCorrect = when (currentFilter) {
            Filter.MEMBERSHIP_REQUESTED -> (loadedCounts[currentFilter] ?: 0L) == expectedCount(
                Filter.MEMBERSHIP_REQUESTED
            )
            Filter.MEMBERSHIP_PENDING -> (loadedCounts[currentFilter] ?: 0L) == expectedCount(
                Filter.MEMBERSHIP_PENDING
            )
            Filter.MEMBERS -> (loadedCounts[currentFilter] ?: 0L) == expectedCount(
                Filter.MEMBERS
            )
        }
        if (!isCountCorrect) {
            LogUtils.warn(TAG, "Server did not answer expected amount for ${currentFilter.title}. Update counter to ${filters[filterIndex]}.")
            // When the counts disagree and this page is empty, the server has nothing more for
            // this section, so the next section is started from offset 0 right away.
            if (data.isNullOrEmpty()) {
                if (advanceFilter() != null) {
                    resetOffset()
                    load()
                }
            }
            // Headers are rebuilt from the chat's counts whenever the loaded count disagrees with
            // them.
            updateAllHeaders()
        }

        if (data.isNullOrEmpty()) {
            LogUtils.info(TAG, "No more data received for that filter.")
            return
        }
        adapter?.let { adapter ->
            try {
                val items: MutableList<SortedListBaseElement<*, *>> =
                    data.map { ChatMemberUiModel(UIUser(it), membershipStatusOf(it), chat.chatType == ChatType.CHANNEL) }.toMutableList()
                // onMembersLoaded has already added this page to loadedCounts, so equality means
                // this is the first page of the section, and its header row is added along with
                // it. For example, a first page of 20 requests gives 20 == 20, while a second page
                // gives 20 != 40.
                if (chat.chatType == ChatType.CHANNEL && data.size.toLong() == (loadedCounts[currentFilter] ?: 0L)) {
                    items.add(
                        ChatMemberUiHeaderModel(
                            totalCountFor(currentFilter).toInt(),
                            membershipStatusOf(null)
                        )
                    )
                }
                // Errors from the adapter update are logged and do not stop paging.
                adapter.updateItems(items)
            } catch (e: Exception) {
                LogUtils.i(TAG, "adapter update items error", e)
            }
        } ?: LogUtils.info(TAG, "Adapter is null, abort postProcessData.")
    }

    override fun loadPage(limit: Int, offset: Long) {
        // A chat with no members ends loading at once with a null result and no request.
        if (chat.memberCount < 1) {
            onResult(null)
            return
        }
        // Search text and sorting apply to every chat type; filter, offset and limit are set only
        // for channels.
        val chatMembersParams = ChatMembersData(chat.id.toLong(), chat.chatType).setSearch(searchQuery)
            .setSorting(sortingNames)
        if (chat.chatType == ChatType.CHANNEL) {
            // May advance currentFilter and reset the offset before itemOffset is read below, so
            // the request uses offset 0 for a newly started section.
            val nextFilter = nextFilterToLoad(chat as Channel)
            if (nextFilter == null) {
                onResult(null)
                return
            }
            currentFilter = nextFilter
            chatMembersParams.setFilter(nextFilter)
                .setOffset(itemOffset)
                .setLimit(limit)
        }
        ChatWrapper.requestChatMembers(
            ConnectionUtils.getConnection(),
            chatMembersParams,
            this,
            this
        )
    }

    override fun onError(error: Error) {
        ComponentUtils.handleApiError(error)
        AppExecutors.getInstance().mainThread.execute {
            // Runs on the main thread; without a status listener, the error ends the load as an
            // empty result.
            this.statusListener?.onLoadError(error) ?: onResult(null)
        }
    }

    override fun onMembersLoaded(members: List<User>?) {
        // Adds the page size to the section loaded when the request went out. A null list counts
        // as 0.
        loadedCounts[currentFilter]?.let {
            loadedCounts[currentFilter] = it + (members?.size ?: 0)
        }
        if (members != null) {
            val ids: Collection<Long> = members.map { it.id.toLong() }
            val channel = if (getChat().chatType == ChatType.CHANNEL) getChat() as Channel else null
            // Non-channel chats always record the ids as members; for channels the ids go into the
            // id set matching the current filter.
            when (if (channel == null) Filter.MEMBERS else currentFilter) {
                Filter.MEMBERSHIP_REQUESTED -> channel?.addRequestIds(ids)
                Filter.MEMBERSHIP_PENDING -> channel?.addPendingIds(ids)
                Filter.MEMBERS -> getChat().addMembers(ids)
            }
        }
        onResult(members)
    }

    override fun reset() {
        // Clears section progress before the base reset so the next load starts again with
        // requests.
        filterIndex = 0
        currentFilter = filters[filterIndex]
        for (filter in loadedCounts.keys)
            loadedCounts[filter] = 0L
        super.reset()
    }

    fun setChat(chat: BaseChat) {
        this.chat = chat
        // A replaced chat always starts loading again from the first section.
        reset()
    }

    /**
     * Sets the items with the given [ids] as members, except the ones listed as managers of the channel.
     * @param updateHeaders indicates if the list headers and amount of items should be updated
     * or not.
     */
    fun addAsMembers(ids: LongArray, updateHeaders: Boolean) {
        if (ids.isEmpty()) return
        val items = mutableListOf<ChatMemberUiModel>()
        for (item in findModelsByIds(*ids)) {
            // Channel managers keep their current row, so only non-manager rows are set to MEMBER;
            // ids without a row in the adapter are skipped.
            if (chat !is Channel || !(chat as Channel).managerIds.contains(item.id.toLong())) {
                items.add(
                    ChatMemberUiModel(
                        item.user, MEMBER,
                        chat.chatType == ChatType.CHANNEL
                    )
                )
            }
        }
        adapter?.updateItems(items)
        if (updateHeaders) updateAllHeaders()
    }

    /**
     * Adds the given ids of users with the passed [membershipStatus] to the list.
     */
    private fun addUsersWithStatus(
        membershipStatus: MembershipStatus,
        vararg ids: Long,
        updateHeaders: Boolean = true
    ) {
        if (ids.isEmpty()) return
        // Subscribes before reading users so that users UserDataManager does not yet have reach
        // onUsersUpdated later; when every id was found, the subscription is dropped again.
        UserDataManager.getInstance().eventBus.register(this)
        val users = UserDataManager.getInstance().getUsers(ids.toList())
        if (users.size == ids.size) UserDataManager.getInstance().eventBus.unregister(this)
        adapter?.updateItems(users.map {
            ChatMemberUiModel(
                UIUser(it),
                membershipStatus,
                chat.chatType == ChatType.CHANNEL
            )
        })
        // PENDING_REQUEST refreshes the requests header, and any other status refreshes the
        // invitations header.
        if (updateHeaders) updateHeaders(
            if (membershipStatus == PENDING_REQUEST) Filter.MEMBERSHIP_REQUESTED
            else Filter.MEMBERSHIP_PENDING
        )
    }

    /**
     * Adds the given ids of users with pending request status to the list.
     */
    fun addPendingRequests(vararg ids: Long) {
        addUsersWithStatus(PENDING_REQUEST, *ids)
    }

    /**
     * Adds the given ids of users with invited status to the list.
     */
    fun addInvites(vararg ids: Long) {
        addUsersWithStatus(INVITED, *ids)
    }

    /**
     * Removes the items with the given ids from the list.
     */
    private fun refreshItems(vararg ids: Long) {
        if (ids.isEmpty()) return

        val items = findModelsByIds(*ids)
        // Only rows present in the adapter are removed; other ids are ignored.
        adapter?.removeItems(items)
    }

    /**
     * Removes the items with the given [ids] from the list.
     * @param updateHeader if the members header should be updated.
     */
    fun refreshMembers(ids: LongArray, updateHeader: Boolean = true) {
        refreshItems(*ids)
        if (updateHeader) updateHeaders(Filter.MEMBERS)
    }

    /**
     * Removes the items with the given [ids] from the list.
     * @param updateHeader if the requests header should be updated or not.
     */
    fun refreshRequests(ids: LongArray, updateHeader: Boolean = true) {
        refreshItems(*ids)
        if (updateHeader) updateHeaders(Filter.MEMBERSHIP_REQUESTED)
    }

    /**
     * Marks the given members as managers.
     */
    fun setManagers(vararg ids: Long) {
        if (ids.isEmpty()) return
        // Sets the manager flag on the user object held by the existing row, then replaces the row
        // with a MANAGER one.
        adapter?.updateItems(findModelsByIds(*ids).map { it.user }.map {
            it.setManager(true)
            ChatMemberUiModel(
                it,
                MANAGER,
                chat.chatType == ChatType.CHANNEL
            )
        })
    }

    /**
     * Marks the given managers as ordinary members.
     */
    fun revokeManagers(vararg ids: Long) {
        if (ids.isEmpty()) return
        // Same as setManagers but clears the flag and gives the row MEMBER status.
        adapter?.updateItems(findModelsByIds(*ids).map { it.user }.map {
            it.setManager(false)
            ChatMemberUiModel(it, MEMBER, chat.chatType == ChatType.CHANNEL)
        })
    }

    fun setSearchQuery(search: String?) {
        searchQuery = search
        // Clears section progress like reset, but leaves the reload to the refresh flag instead of
        // calling the base reset.
        setNeedsRefresh(true)
        filterIndex = 0
        currentFilter = filters[filterIndex]
        for (filter in loadedCounts.keys)
            loadedCounts[filter] = 0L
    }

    /**
     * Updates header information and counts based on the added filters.
     */
    private fun updateHeaders(vararg filters: Filter) {
        // Only channels show section headers.
        if (chat.chatType != ChatType.CHANNEL) return

        val headerItemsToReplace = mutableListOf<ChatMemberUiHeaderModel>()
        val headerItemsToDelete = mutableListOf<ChatMemberUiHeaderModel>()

        // A section whose count is above 0 gets a header with that count; a section at 0 has its
        // header removed.
        val channel = chat as Channel
        for (filter in filters) {
            when (filter) {
                Filter.MEMBERSHIP_REQUESTED -> {
                    ChatMemberUiHeaderModel(
                        channel.requestCount.toInt(),
                        PENDING_REQUEST
                    ).let {
                        if (channel.requestCount > 0) {
                            headerItemsToReplace.add(it)
                        } else {
                            headerItemsToDelete.add(it)
                        }
                    }
                }
                Filter.MEMBERSHIP_PENDING -> {
                    ChatMemberUiHeaderModel(
                        channel.pendingCount.toInt(),
                        INVITED
                    ).let {
                        if (channel.pendingCount > 0) {
                            headerItemsToReplace.add(it)
                        } else {
                            headerItemsToDelete.add(it)
                        }
                    }
                }
                Filter.MEMBERS -> {
                    // The members header carries MANAGER status, the same as the one
                    // postProcessData builds through membershipStatusOf(null).
                    ChatMemberUiHeaderModel(chat.memberCount.toInt(), MANAGER).let {
                        if (chat.memberCount > 0) {
                            headerItemsToReplace.add(it)
                        } else {
                            headerItemsToDelete.add(it)
                        }
                    }
                }
            }
        }
        // Replacements are applied before removals.
        adapter?.updateItems(headerItemsToReplace)
        adapter?.removeItems(headerItemsToDelete)

    }

    private fun updateAllHeaders() {
        updateHeaders(Filter.MEMBERS, Filter.MEMBERSHIP_PENDING, Filter.MEMBERSHIP_REQUESTED)
    }

    /**
     * Compares the previously existing [oldInvites] and the newly received invitations [newInvites]
     * and determines which [User.id] must be added and which ones must be removed from the list.
     * The [updateHeaders] flag can be used to determine if the headers should also be updated.
     */
    private fun updateInviteChanges(
        oldInvites: Set<Long>,
        newInvites: Set<Long>,
        updateHeaders: Boolean
    ) {
        // Ids new to the set are added as invited rows; ids that left it are removed unless they
        // are now chat members. For example, old {1,2,3}, new {2,4} and members {3} add 4 and
        // remove 1.
        HashSet(newInvites).apply { removeAll(oldInvites) }.let { addInvites(*it.toLongArray()) }
        HashSet(oldInvites).apply {
            removeAll(newInvites)
            removeAll(chat.memberIds ?: emptySet())
        }.let { refreshMembers(it.toLongArray()) }
        if (updateHeaders) updateHeaders(Filter.MEMBERS, Filter.MEMBERSHIP_PENDING)
    }

    /**
     * Compares the previously existing [oldRequests] and the newly received requests [newRequests]
     * and determines which [User.id] must be added and which ones must be removed from the list.
     * The [updateHeaders] flag can be used to determine if the headers should also be updated.
     */
    private fun updateRequestChanges(
        oldRequests: Set<Long>,
        newRequests: Set<Long>,
        updateHeaders: Boolean
    ) {
        // Same diff as updateInviteChanges, applied to membership requests: new ids become request
        // rows, and ids that left and did not become members are removed.
        HashSet(newRequests).apply { removeAll(oldRequests) }.let { addPendingRequests(*it.toLongArray()) }
        HashSet(oldRequests).apply {
            removeAll(newRequests)
            removeAll(chat.memberIds ?: emptySet())
        }.let { refreshRequests(it.toLongArray()) }
        if (updateHeaders) updateHeaders(Filter.MEMBERS, Filter.MEMBERSHIP_REQUESTED)
    }

    /**
     * Updates the chat and the associated values.
     * If [silent] is false, [setChat] is executed when the chat changed.
     * If [silent] is true and the counts of a channel match its received ids, the added and
     * removed members, invites and requests are applied to the list without loading new data.
     * Otherwise [setChat] is executed.
     */
    @MainThread
    fun updateChat(newChat: BaseChat, silent: Boolean) {
        // Only updates of the same chat are accepted; a different id or type is logged and
        // ignored.
        if (newChat.id != chat.id || newChat.chatType != chat.chatType) {
            LogUtils.warn(
                TAG, "You should not change the chat, just update the existing one."
            )
            return
        }

        if (newChat.chatType != ChatType.CHANNEL) {
            // A plain chat changed when its member count differs, or when the count matches but
            // the new chat has member ids that differ from the current ones.
            if (newChat.memberCount != chat.memberCount
                    || newChat.memberCount == chat.memberCount
                    && newChat.memberIds.let { it != null && it != chat.memberIds }) {
                // A silent update of a plain chat leaves both the list and the stored chat
                // unchanged.
                if (!silent) setChat(newChat)
                return
            } else
                return
        }

        // The copy keeps the old id sets for the diff after chat is replaced.
        val oldChat = (chat as Channel).copy()
        newChat as Channel
        // Patching in place needs each reported count to match its id set. For example, a member
        // count of 10 with 8 member ids forces a full reload through setChat.
        if (!silent
            || newChat.memberCount != (newChat.memberIds?.size?.toLong() ?: 0L)
            || newChat.pendingCount != (newChat.pendingIds?.size?.toLong() ?: 0L)
            || newChat.requestCount != (newChat.requestIds?.size?.toLong() ?: 0L)
        ) {
            setChat(newChat)
            return
        }

        val oldInvites = oldChat.pendingIds ?: emptySet()
        val oldRequests = oldChat.requestIds ?: emptySet()
        val oldMembers = oldChat.memberIds ?: emptySet()

        // The new chat is stored before the diff so that addAsMembers, updateHeaders and the
        // invite and request diffs read its ids and counts.
        chat = newChat

        if (newChat.memberCount != 0L) {
            HashSet(newChat.memberIds ?: emptySet()).apply { removeAll(oldMembers) }.let {
                // Headers are left to the single updateAllHeaders call at the end.
                addAsMembers(it.toLongArray(), false)
            }
        }
        // Members who left lose their row.
        HashSet(oldMembers).apply { removeAll(newChat.memberIds ?: emptySet()) }.let {
            refreshMembers(it.toLongArray(), false)
        }

        updateInviteChanges(oldInvites, newChat.pendingIds ?: emptySet(), false)
        updateRequestChanges(oldRequests, newChat.requestIds ?: emptySet(), false)
        updateAllHeaders()
    }

    override fun onBind(itemId: Long, index: Int, isSelected: Boolean) {
        onItemBound(itemId, index, isSelected)
    }

    /**
     * Delivered by the user event bus only while addUsersWithStatus keeps this loader registered.
     */
    @Subscribe
    fun onUsersUpdated(event: UserDataManager.UsersUpdatedEvent) {
        if (chat.chatType != ChatType.CHANNEL) return

        val channel = chat as Channel

        val updatedMembers = mutableListOf<ChatMemberUiModel>()
        val headersNeedUpdate = mutableSetOf<Filter>()

        for (user in event.newUsers) {
            when {
                // Invitations are checked before requests, so a user found in both sets gets an
                // INVITED row.
                channel.pendingIds?.contains(user.id.toLong()) == true -> {
                    updatedMembers.add(
                        ChatMemberUiModel(
                            UIUser(user),
                            INVITED,
                            chat.chatType == ChatType.CHANNEL
                        )
                    )
                    headersNeedUpdate.add(Filter.MEMBERSHIP_PENDING)
                }
                channel.requestIds?.contains(user.id.toLong()) == true -> {
                    updatedMembers.add(
                        ChatMemberUiModel(
                            UIUser(user),
                            PENDING_REQUEST,
                            chat.chatType == ChatType.CHANNEL
                        )
                    )
                    headersNeedUpdate.add(Filter.MEMBERSHIP_REQUESTED)
                }
            }
        }
        // Adapter and header changes are run on the main thread, and the subscription is dropped
        // even when no rows changed.
        AppExecutors.getInstance().mainThread.execute {
            if (updatedMembers.isNotEmpty()) {
                adapter?.updateItems(updatedMembers)
                updateHeaders(*headersNeedUpdate.toTypedArray())
            }
            // Unregisters from the user event bus that addUsersWithStatus registered on.
            UserDataManager.getInstance().eventBus.unregister(this)
        }
    }
}
