/*
 * Base for user lists paged from the API. Changing the filter id, selected group ids, search query
 * or sort keys marks the data invalid. Each page request combines subclass request data with
 * limit, offset, sort keys and search. Non-empty results are saved on an IO coroutine and then
 * delivered, unless a search change was made while a load was skipped; in that case the next
 * non-empty result ends the load instead. Errors are logged, reported to the status listener on
 * the UI thread, and passed on as a null result.
 */
package de.weldetia.zennolin.repository.loading.page

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin.extensions.logApiError
import de.weldetia.zennolin.model.enums.SortBy
import de.weldetia.zennolin.model.enums.SortOrder
import de.weldetia.zennolin.repository.loading.page.builder.BaseUserPagedListLoaderBuilder
import de.weldetia.zennolin.users.data.UserRepository
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin.utils.SortUtils
import de.weldetia.zennolin_api.connection.UserConn
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.params.paged.SearchablePagedConnectionData
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener
import de.jalvirio.zennolin.stashlog.log

abstract class BaseUserPagedListLoader<CD, AdapterModel>(builder: BaseUserPagedListLoaderBuilder<*, *, AdapterModel>) :
    PagedListLoader<IUser, AdapterModel>(builder) where CD : SearchablePagedConnectionData<CD>,
                                                       AdapterModel : SortedListBaseElement<in AdapterModel, Long> {

    /**
     * Filter for data loading.
     */
    var selectedIds: Collection<Long>? = builder.groupIDs
        set(value) {
            // Collections are compared with equals, so assigning equal ids does not invalidate the
            // data.
            if (field != value) {
                field = value
                isDataInvalid = true
            }
        }

    /**
     * Only a changed search query sets this, and onLoadSkipped consumes it.
     */
    private var filterChanged = false

    /**
     * Set by onLoadSkipped and cleared by the next non-empty result in notifyDataLoaded.
     */
    private var needsReload = false

    var filterId: Long = builder.id
        set(value) {
            if (field != value) {
                field = value
                isDataInvalid = true
            }
        }

    /**
     * query used to search user data from the api.
     */
    var searchQuery: String = builder.search
        set(value) {
            if (field != value) {
                field = value
                // Unlike the id and group filters, only the search query can lead to a pending
                // reload.
                filterChanged = true
                isDataInvalid = true
            }
        }

    /**
     * Starts from the builder value and is replaced only by setSorting.
     */
    protected var sortKeys: List<String>? = builder.sorting

    /**
     * Used to fetch data from the api.
     */
    abstract fun fetchPage(
        data: CD,
        listingListener: UserConn.ListingListener,
        errorListener: OnErrorListener
    )

    abstract fun createRequestData(): CD

    fun setSorting(sortBy: SortBy, sortOrder: SortOrder) {
        val keys = ArrayList<String>()
        val sort = SortUtils.getUserSorting(sortBy, sortOrder)
        // The list holds the primary sort text, then the additional text when both exist, so it
        // has one or two keys.
        val additionalSort = SortUtils.getAdditionalSorting(sort)
        keys.add(sort.text)
        if (additionalSort != null) {
            additionalSort.text?.let { keys.add(it) }
        }
        // List equality compares the keys in order, so the same sort chosen again does nothing.
        if (keys != sortKeys) {
            sortKeys = keys
            isDataInvalid = true
        }
    }

    /**
     * Applied to new request data for every page, so the current sort keys and search reach each
     * request.
     */
    protected fun CD.applyPaging(limit: Int, offset: Long): CD =
        setLimit(limit).setOffset(offset).setSorting(sortKeys).setSearch(searchQuery)

    override fun loadPage(limit: Int, offset: Long) {
        log("Loading %d items starting at index %d", limit, offset)
        // Success goes to onPostLoadData and failure to onLoadError.
        fetchPage(createRequestData().applyPaging(limit, offset), { result ->
            onPostLoadData(result as Collection<IUser>?)
        }, { error ->
            onLoadError(error)
        })
    }

    /**
     * Turns a pending filter change into a pending reload
     */
    override fun onLoadSkipped() {
        super.onLoadSkipped()
        if (filterChanged) {
            filterChanged = false
            needsReload = true
        }
    }

    /**
     * Also true while a search query is set
     */
    override val isAdapterEmpty: Boolean
        get() = super.isAdapterEmpty || searchQuery.isNotBlank()

    /**
     * Handle the error received from the request
     */
    private fun onLoadError(newError: Error) {
        newError.logApiError()

        // The listener and the data callback run on the UI thread even when the error arrives on
        // another thread.
        GUIUtils.runOnUiThreadOrMain { notifyLoadError(newError) }
    }

    private fun notifyLoadError(newError: Error) {
        statusListener?.onError(newError)
        // A null result with the error lets the load finish through the normal data path.
        onPostLoadData(null, newError)
    }

    override fun notifyDataLoaded(data: Collection<IUser>?) {
        // Null or empty results skip saving and leave a pending reload in place.
        if (data.isNullOrEmpty()) {
            super.notifyDataLoaded(data)
        } else {
            // Saving is not awaited and runs even when the rows are then dropped for a reload.
            launchIO {
                UserRepository.persistUsers(data)
            }
            // A pending filter change ends the load instead of passing the data on
            if (needsReload) {
                // Clearing the flag means only one result is dropped per skipped search change.
                needsReload = false
                onLoadEnd()
            } else {
                super.notifyDataLoaded(data)
            }
        }
    }
}
