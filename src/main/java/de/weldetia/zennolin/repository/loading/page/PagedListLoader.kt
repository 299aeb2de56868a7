package de.weldetia.zennolin.repository.loading.page

import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import androidx.annotation.UiThread

import com.google.errorprone.annotations.ForOverride

import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseAdapter
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.other.extensions.invalidIndex
import de.weldetia.zennolin.repository.loading.page.builder.BasePagedListLoaderBuilder
import de.weldetia.zennolin.utils.GUIUtils
import de.jalvirio.zennolin.stashlog.logDebug
import de.jalvirio.zennolin.stashlog.logError
import de.jalvirio.zennolin.stashlog.logWarning
import de.weldetia.zennolin_api.model.connection.Error

/**
 *
 * Generic class to handle paged loading with a sorted list base adapter.
 *
 *
 *
 * @property limit The amount of elements to load per request.
 * @property offset The currently requested offset from the API.
 *
 */
@Suppress("MemberVisibilityCanBePrivate")
abstract class PagedListLoader<Model : Any, AdapterModel : SortedListBaseElement<in AdapterModel, Long>>(
    builder: BasePagedListLoaderBuilder<*, *, Model, AdapterModel>
) : PagedLoading, AsyncLoading<Model>, SortedListBaseAdapter.OnBindViewHolderListener<Long> {

    /**
     * Indicates whether currently data is being loaded from the server.
     */
    var isLoading = false

    var isDataInvalid: Boolean = false

    /**
     * Status listener which should get notified on various status changes.
     */
    var statusListener: PagedLoadingStatusListener<Model>? = builder.statusListener

    /**
     * Indicates whether the end of the page was reached (i.e. a request yielded no data)
     */
    var isEndReached: Boolean = false
        private set
    val adapter: LongIdentifierBaseAdapter<AdapterModel, *>? = builder.adapter

    init {
        adapter?.addBindViewHolderListener(this)
    }

    override var limit: Int = builder.limit

    /**
     * The currently requested offset from the API.
     */
    override var offset: Long = builder.offset

    /**
     * Last index an element was loaded for.
     */
    protected var lastIndex = 0

    init {
        lastIndex = invalidIndex()
    }

    @MainThread
    open fun reload() {
        // Clearing lastIndex lets the last position trigger loading again after the list is
        // refilled.
        lastIndex = invalidIndex()
        resetOffset()
        clearItems()
        onLoadEnd()
    }

    /**
     * @return whether data needs to be loaded for the given [index]
     */
    open fun shouldLoadMore(adapter: LongIdentifierBaseAdapter<AdapterModel, *>, index: Int): Boolean {
        // Loads only when the bound item is the last one, and not again for an index already
        // marked as exhausted; an empty adapter never triggers a load from binding.
        return index >= adapter.itemCount - 1
                && index != lastIndex
                && !isAdapterEmpty
    }

    @AnyThread
    override fun onPostLoadData(data: Collection<Model>?, error: Error?) {
        // Results may arrive on any thread; the loader's state and adapter are only changed on the
        // UI thread.
        GUIUtils.runOnUiThreadOrMain { onLoadResult(data, error) }
    }

    override fun resetOffset() {
        offset = 0
    }

    override fun onBind(objectID: Long, pos: Int, selected: Boolean) {
        onItemBound(objectID, pos, selected)
    }

    override fun onLoadStart() {
        // A new request clears the end flag, so a later page can still yield data.
        isEndReached = false
        isLoading = true
        statusListener?.onLoadStarted()
    }

    @MainThread
    override fun onLoadEnd() {
        // Guards against overlapping requests, since every bind of the last item can call this.
        if (isLoading) {
            logDebug(this, "Already loading data, return.")
            onLoadSkipped()
            return
        }

        // Invalid data restarts from offset 0 with a cleared adapter before the next page is
        // requested.
        if (isDataInvalid) {
            logDebug(this, "DATA INVALID, RESET PAGED LIST LOADER!")
            resetOffset()
            clearItems()
            onLoadStart()
            loadPage(limit, offset)
            return
        }

        onLoadStart()
        loadPage(limit, offset)
    }

    /**
     * Clears all displayed items in the adapter.
     */
    @UiThread
    fun clearItems() {
        if (adapter == null) {
            logWarning(this, "Adapter is null, cannot clear items.")
            return
        }
        logDebug(this, "Clear items in adapter.")
        adapter.clearAll()
        // Only reset when an adapter exists; without one the invalid flag stays set.
        isDataInvalid = false
    }

    /**
     * Called if [onLoadEnd] was called but skipped because we are already loading.
     */
    @ForOverride
    protected open fun onLoadSkipped() { }

    open fun transformData(originalData: Collection<Model>?): Collection<Model>? {
        return originalData
    }

    /**
     * Creates elements for the adapter.
     */
    abstract fun toAdapterModels(data: Collection<Model>): Collection<AdapterModel>

    open val isAdapterEmpty: Boolean
        get() = adapter?.isEmpty() ?: false

    private fun onLoadResult(data: Collection<Model>?, error: Error?) {
        // Cleared before processing so a load started from within the result handling is not
        // skipped.
        isLoading = false
        if (data.isNullOrEmpty()) {
            // An empty or failed result records the current last index so binding that same item
            // does not request the same page again.
            adapter?.let { lastIndex = it.itemCount - 1 }
        } else {
            // Advances by at most limit, so a response larger than a page moves the offset by
            // exactly one page (e.g. limit 50, 60 items: offset grows by 50).
            offset += minOf(limit, data.size)
        }
        postProcessData(transformData(data), error)
    }

    /**
     * Called in [onBindViewHolder].
     */
    open fun onItemBound(itemId: Long, index: Int, isSelected: Boolean) {
        logDebug(this, "Bound item at position: %d", index)
        if (adapter == null) {
            logWarning(this, "Adapter is null, return.")
            return
        }
        if (shouldLoadMore(adapter, index)) {
            // Posted rather than run inline so loading does not start in the middle of a bind
            // pass.
            launchUi { onLoadEnd() }
        }
    }


    /**
     * Notify [statusListener] that data was loaded.
     * In case that spinner/error handling is required before post processing data
     * i.e. updating the adapter.
     */
    @ForOverride
    open fun notifyDataLoaded(data: Collection<Model>?) {
        statusListener?.onDataLoaded(data)
    }

    /**
     * Process data received for all pages loaded.
     *
     * @param [data] to post process
     * @param [error] the error, if loading failed
     */
    @MainThread
    open fun postProcessData(data: Collection<Model>?, error: Error? = null) {

        if (data.isNullOrEmpty()) {
            // A failed request with no data leaves isEndReached unchanged and does not notify the
            // listener.
            if (error != null) {
                logDebug(this, "Error while paged loading, return.")
                return
            }

            logDebug(this, "No data received, end reached, return.")
            isEndReached = true
            statusListener?.onEndReached()
            notifyDataLoaded(data)
            return
        }

        if (adapter == null) {
            logDebug(this, "Adapter is null, abort postProcessData.")
            notifyDataLoaded(data)
            return
        }

        try {
            // Update failures are logged and swallowed so the listener is still notified.
            adapter.updateItems(toAdapterModels(data))
        } catch (e: Exception) {
            logError(e, this, "adapter update items error")
        }

        notifyDataLoaded(data)
    }
}
