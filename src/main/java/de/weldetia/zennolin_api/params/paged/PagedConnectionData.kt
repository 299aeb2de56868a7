package de.weldetia.zennolin_api.params.paged

import de.weldetia.zennolin_api.customs.CanBeUnset
import de.weldetia.zennolin_api.interfaces.PagedData
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData
import org.json.JSONArray

/**
 * This class is to be used by params that fetch paged data.
 */
open class PagedConnectionData<Data : PagedConnectionData<Data>> : ConnectionData(), PagedData<Data> {
    // Sorting entries, stored as a JSON array string
    private var order: String? = null
    /**
     * Stays -1 until setLimit is called, and that value is handed to putOptionalInt as is.
     */
    @CanBeUnset
    @JvmField protected var limit: Int = -1
    /**
     * Stays -1L until setOffset is called. Like limit, it is passed on unchanged.
     */
    @JvmField protected var offset: Long = -1L

    /**
     * The base params are built first, and the paging keys are added on top. Note that the order
     * is sent under the key "sorting".
     */
    override fun createParamsBuilder(): ParamsMapBuilder {
        return super.createParamsBuilder()
            .putOptionalInt("limit", limit)
            .putOptionalLong("offset", offset)
            .putOptionalString("sorting", order)
    }

    /**
     * Sets the [limit], how many elements should be returned at maximum.
     *
     * @param limit [limit]
     * @return This instance.
     */
    fun setLimit(limit: Int): Data {
        this.limit = limit
        // The cast is unchecked, so it holds only if each subclass binds Data to its own type, as
        // ListingData does with ListingData. Otherwise the mistake shows up where the caller uses
        // the result, not here.
        return this as Data
    }

    /**
     * Sets the [offset] for the elements to be returned.
     *
     * @param offset [offset]
     * @return This instance.
     */
    fun setOffset(offset: Long): Data {
        this.offset = offset
        return this as Data
    }

    /**
     * Sets the order for the data. A null or empty collection leaves the current order unchanged.
     *
     * @param sortingList
     * @return This instance.
     */
    @Suppress("UNUSED")
    fun setSorting(sortingList: Collection<String>?): Data {
        // Once set, the order cannot be cleared through this method, because null or empty input
        // is ignored.
        if (!sortingList.isNullOrEmpty()) {
            // For example, listOf("last_name", "id") is stored as the string ["last_name","id"],
            // in the collection's iteration order.
            this.order = JSONArray(sortingList).toString()
        }
        return this as Data
    }
}
