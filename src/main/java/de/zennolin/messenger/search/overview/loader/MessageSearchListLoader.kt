/*
 * Loads message search results page by page into a list adapter, filtered by a date range and an
 * optional chat. loadPage queries SearchRepository on the IO dispatcher with the current filter
 * values and hands the first non-cached result to onPostLoadData. transformData then drops
 * unusable messages, and toAdapterModels maps the rest with the mapper from the builder.
 * postProcessData records the adapter's item and header counts, and the next notifyDataLoaded
 * compares the live counts against that record. The filter setters store new values and call
 * reload depending on the adapter's state.
 */
package de.zennolin.messenger.search.overview.loader

import androidx.annotation.MainThread
import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter
import de.weldetia.zennolin.chat.ui_models.ChatMessageModel
import de.weldetia.zennolin.coroutines.firstNonCached
import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.other.extensions.isTrueStrict
import de.weldetia.zennolin.other.extensions.isUnset
import de.weldetia.zennolin.other.extensions.unsetCount
import de.weldetia.zennolin.other.extensions.unsetId
import de.weldetia.zennolin.repository.loading.page.PagedListLoader
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Message
import de.zennolin.messenger.search.common.SearchRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Date

class MessageSearchListLoader(val builder: MessageSearchListLoaderBuilder) :
    PagedListLoader<Message, ChatMessageModel>(builder), CoroutineScope {

    override val coroutineContext: CoroutineDispatcher = Dispatchers.IO

    var startDate: Date = builder.startDate
    var endDate: Date = builder.endDate
    var chatID: Long = builder.chatID
    var chatType: ChatType = builder.chatType
    private val modelMapper = builder.getAdapterModels

    override fun shouldLoadMore(adapter: LongIdentifierBaseAdapter<ChatMessageModel, *>, index: Int): Boolean {
        // True only when index has reached the last adapter position and differs from the
        // inherited lastIndex; with 20 items, index 19 qualifies unless lastIndex is already 19.
        return index >= (adapter.itemCount - 1) && index != lastIndex
    }

    override fun transformData(originalData: Collection<Message>?): List<Message>? {
        if (originalData == null) return null

        val newData = mutableListOf<Message>()

        for (message in originalData) {
            // Messages with null text are skipped, as are those with empty text or flagged deleted
            // or hidden.
            val content = message.text ?: continue
            if (content.isEmpty() || message.isDeleted || message.isHidden) continue
            newData += message
        }
        return newData
    }

    /**
     * Restores the same unset id and ChatType.NONE that the builder uses as defaults.
     */
    fun resetChatFilter() = setChatFilter(unsetId(), ChatType.NONE)

    fun setChatFilter(chatID: Long, chatType: ChatType) {
        // An unchanged chat and type return early, so no reload happens.
        if (this.chatID == chatID && this.chatType == chatType) return

        this.chatID = chatID
        this.chatType = chatType
        // When the adapter is not attached, only the fields change and the next page load picks
        // them up.
        if (adapter?.isAttached.isTrue()) reload()
    }

    fun setDateRange(startDate: Date, endDate: Date) {
        // Dates are compared by millisecond value, so an equal Date in a new object counts as
        // unchanged.
        val hasChanged = startDate.time != this.startDate.time || endDate.time != this.endDate.time

        if (startDate.time != this.startDate.time) this.startDate = startDate
        if (endDate.time != this.endDate.time) this.endDate = endDate

        // The first matching branch wins, and the second branch reloads whenever the adapter is
        // attached, even if neither date changed.
        when {
            hasChanged && adapter?.isInitialized.isTrueStrict -> reload()
            adapter?.isAttached.isTrue() -> reload()
        }
    }

    override fun loadPage(limit: Int, offset: Long) {
        launch {
            // Filter fields are read when the coroutine runs, not when loadPage was called.
            val result = SearchRepository.searchMessages(
                startDate,
                endDate,
                chatType,
                chatID,
                limit,
                offset
            ).firstNonCached()

            if (result.isError()) {
                launch(Dispatchers.Main) {
                    val error = result.error
                        ?: de.weldetia.zennolin_api.model.Error.UnknownError(this::class.simpleName ?: "")
                    statusListener?.onError(error)
                    onPostLoadData(null, error)
                }
            } else {
                // The success path calls onPostLoadData directly from the IO coroutine, with no
                // switch to Main.
                onPostLoadData(result.data, null)
            }
        }
    }

    /**
     * Snapshot taken in postProcessData; both stay unset until the first page completes.
     */
    private var lastItemCount = unsetCount()
    private var lastHeaderCount = unsetCount()

    override fun toAdapterModels(data: Collection<Message>): Collection<ChatMessageModel> = modelMapper.invoke(data)

    override fun notifyDataLoaded(data: Collection<Message>?) {
        val adapter = adapter

        // Without an adapter, data or a snapshot, the comparison below is skipped.
        if (adapter == null || data.isNullOrEmpty() || lastItemCount.isUnset() || lastHeaderCount.isUnset()
        ) {
            super.notifyDataLoaded(data)
            return
        }

        val adapterReset = adapter.isInitialized && adapter.itemCount == 0
        val newContentLoaded = lastItemCount == adapter.itemCount
        val newHeaderLoaded = lastHeaderCount != adapter.headerCount

        // Example: with a snapshot of 40 items and 2 headers and now 40 items and 3 headers,
        // onLoadEnd runs before super.notifyDataLoaded.
        if ((adapterReset || newContentLoaded) && newHeaderLoaded) {
            onLoadEnd()
        }

        super.notifyDataLoaded(data)
    }

    @MainThread
    override fun postProcessData(data: Collection<Message>?, error: Error?) {
        // The counts are taken before super.postProcessData runs, so they describe the adapter as
        // it was before that call.
        lastItemCount = adapter?.itemCount ?: unsetCount()
        lastHeaderCount = adapter?.headerCount ?: unsetCount()

        super.postProcessData(data, error)
    }
}
