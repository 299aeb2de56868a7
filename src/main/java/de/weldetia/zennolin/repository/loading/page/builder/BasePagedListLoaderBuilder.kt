package de.weldetia.zennolin.repository.loading.page.builder

import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.weldetia.zennolin.repository.loading.page.PagedListLoader
import de.weldetia.zennolin.repository.loading.page.PagedLoadingStatusListener

/**
 * Generic interface for loader builders.
 *
 * [Builder] is the implementing class, [Target] is the [PagedListLoader] built by the [Builder], [Model] represents the model for given loader and [AdapterModel] the adapter model used by the loader.
 */
@Suppress("unused")
interface BasePagedListLoaderBuilder<Builder : BasePagedListLoaderBuilder<Builder, Target, Model, AdapterModel>, Target : PagedListLoader<Model, AdapterModel>, Model : Any, AdapterModel : SortedListBaseElement<in AdapterModel, Long>> {

    /**
     * Must return this instance typed as the concrete builder, so chained with calls return
     * Builder rather than the interface.
     */
    fun self(): Builder

    /**
     * The desired limit for each page loaded.
     */
    var limit: Int

    /**
     * The limit is read once when the loader is built; changing it afterwards has no effect on
     * that loader.
     */
    fun withLimit(limit: Int): Builder {
        this.limit = limit
        return self()
    }

    /**
     * The offset in the pages to start loading from.
     *
     * ### Note:
     * Does not have to be set to load the first page.
     */
    var offset: Long

    /**
     * A non-zero value starts the first request at that position; reload resets it to 0.
     */
    fun withOffset(offset: Long): Builder {
        this.offset = offset
        return self()
    }

    /**
     * The [LongIdentifierBaseAdapter] used by the loader.
     */
    var adapter: LongIdentifierBaseAdapter<AdapterModel, *>?

    fun withAdapter(adapter: LongIdentifierBaseAdapter<AdapterModel, *>?): Builder {
        this.adapter = adapter
        return self()
    }

    /**
     * Status listener to indicate things like starting to load data or when data was loaded.
     */
    var statusListener: PagedLoadingStatusListener<Model>?

    fun withStatusListener(statusListener: PagedLoadingStatusListener<Model>?): Builder {
        this.statusListener = statusListener
        return self()
    }

    /**
     * Builds the [Target].
     */
    fun build(): Target
}
