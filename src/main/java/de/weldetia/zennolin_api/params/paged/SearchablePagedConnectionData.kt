package de.weldetia.zennolin_api.params.paged

import de.weldetia.zennolin_api.params.ParamsMapBuilder

/**
 * This class is to be used by params that fetch paged data with a search.
 */
open class SearchablePagedConnectionData<Data : SearchablePagedConnectionData<Data>> : PagedConnectionData<Data>() {

    private var search: String? = null

    /**
     * Keeps limit, offset and sorting from the parent and only adds "search".
     */
    override fun createParamsBuilder(): ParamsMapBuilder {
        return super.createParamsBuilder()
            .putOptionalString("search", search)
    }

    /**
     * Sets the [search string][search].
     * @param search [search]
     * @return This instance.
     */
    fun setSearch(search: String?): Data {
        // Unlike setSorting, null is stored as given, so this can clear an earlier search.
        this.search = search
        return this as Data
    }
}
