package de.weldetia.zennolin.repository.loading.page

import com.google.errorprone.annotations.ForOverride

import de.weldetia.zennolin_api.model.connection.Error

interface PagedLoadingStatusListener<Model> {

    /**
     * Called when loading started.
     */
    fun onLoadStarted() = onLoadingStarted()

    /** The same moment under the name some lists implement. */
    fun onLoadingStarted() { }

    /**
     * Called when data was loaded.
     */
    fun onDataLoaded(models: Collection<Model>?)

    /**
     * Called when an error occurred during loading.
     */
    fun onError(error: Error)

    /**
     * Called when no more data can be loaded.
     */
    @ForOverride
    fun onEndReached() { }
}
