package de.weldetia.zennolin.repository.loading.page.builder

import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.weldetia.zennolin.model.enums.SortBy
import de.weldetia.zennolin.model.enums.SortOrder
import de.weldetia.zennolin.repository.loading.page.BaseUserPagedListLoader
import de.weldetia.zennolin.repository.loading.page.PagedLoadingStatusListener
import de.weldetia.zennolin.utils.SortUtils
import de.weldetia.zennolin_api.model.user.IUser

/**
 * Base class to build a user loader.
 */
@Suppress("unused")
abstract class BaseUserPagedListLoaderBuilder<
        Builder : BaseUserPagedListLoaderBuilder<Builder, Target, AdapterModel>,
        Target : BaseUserPagedListLoader<*, AdapterModel>,
        AdapterModel : SortedListBaseElement<in AdapterModel, Long>
        >(
    val id: Long
) : BasePagedListLoaderBuilder<Builder, Target, IUser, AdapterModel> {

    /**
     * Loading starts at the first element by default.
     */
    override var offset: Long = 0L
    /**
     * No adapter by default; the loader then skips clearing and adapter updates.
     */
    override var adapter: LongIdentifierBaseAdapter<AdapterModel, *>? = null
    override var statusListener: PagedLoadingStatusListener<IUser>? = null

    /**
     * The sortOptions by which the results of the API call are sorted.
     */
    var sorting: List<String>? = null

    /**
     * The groups to filter by.
     */
    var groupIDs: Collection<Long>? = null

    /**
     * Page size of 50 unless overridden with withLimit.
     */
    override var limit = 50

    /**
     * The search query to pass to the API.
     */
    var search = ""

    fun withGroupIDs(groupIDs: Collection<Long>?): Builder {
        this.groupIDs = groupIDs
        return self()
    }

    /**
     * Sets the sort options derived from [sortBy] and [sortOrder].
     */
    fun withSorting(sortBy: SortBy, sortOrder: SortOrder): Builder {
        // Primary sorting comes first; the secondary option, if any, is appended as a tie-breaker.
        val first = SortUtils.getUserSorting(sortBy, sortOrder)
        val second = SortUtils.getSecondaryUserSorting(first)
        val list = mutableListOf(first.text)
        // Without a secondary sorting only the primary option is sent.
        second?.let { list.add(it.text) }
        return withSortOptions(list)
    }

    /**
     * Sets the [sorting] options to be used.
     */
    fun withSortOptions(sorting: List<String>?): Builder {
        this.sorting = sorting
        return self()
    }

    /**
     * Sets the [search] query to pass to the API.
     */
    fun withSearch(search: String): Builder {
        this.search = search
        return self()
    }

    /** The built loader as a user list loader. */
    open fun create(): BaseUserPagedListLoader<*, AdapterModel> = build()
}
