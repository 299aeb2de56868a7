package de.weldetia.zennolin.repository.loading.page

/**
 * Interface describing loading of paged data.
 */
interface PagedLoading {

    /**
     * Number of elements requested per page.
     */
    val limit: Int
    /**
     * Loads a page with the given [limit] and [offset]
     */
    fun loadPage(limit: Int, offset: Long)

    /**
     * Position of the next page, in elements.
     */
    val offset: Long
    /**
     * Resets the offset to 0.
     */
    fun resetOffset()
}
