/*
 * Merges one source LiveData per parameter into a single Resource. It shows loading until every
 * source has finished, then success if all succeeded, otherwise a message-only Resource. Sources
 * are created through createSource on first activation, and each is removed after its first
 * non-loading result. Subclasses can override isSuccessResult to turn some successful values into
 * failures, and buildErrorMessage to change the failure text.
 */
package de.weldetia.zennolin.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.google.errorprone.annotations.ForOverride
import de.weldetia.zennolin.R
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.utils.ServerErrorUtils

abstract class MultiActionLiveData<T, Param>(private val params: Collection<Param>) :
    MediatorLiveData<Resource<out T?>?>() {

    /**
     * The counters only ever rise, and their sum reaches the number of parameters exactly once.
     */
    private var successCount = 0
    private var errorCount = 0
    private var started = false

    init {
        val c = params.size
        // With no parameters the result is success(null) at once and no source is ever created.
        if (c <= 0) value = Resource.success(null)
        else value = Resource.loading()
    }

    /**
     * The sources start with the first observer, not in init: a subclass's constructor values
     * that createSource reads (the target folder of a move) are not set yet while init runs.
     */
    override fun onActive() {
        super.onActive()
        // onActive runs each time the observer count goes from zero to one; without this flag the
        // sources would be recreated and counted again.
        if (started) return
        started = true
        val c = params.size
        for (p in params) {
            val source: LiveData<Resource<T>> = createSource(p)
            addSource(source) { handleSourceResource(source, c, it) }
        }
    }

    // Emits a single result once every source has finished
    private fun handleSourceResource(
        source: LiveData<Resource<T>>,
        c: Int,
        resource: Resource<T>
    ) {
        if (resource.isLoading()) return
        // Removing the source means a later emission from it cannot be counted twice.
        removeSource(source)
        val result = if (resource.isSuccess() && isSuccessResult(resource.value))
            // Example: with three parameters, the third success gives success with that last
            // value, and onItemLoaded runs once with it.
            if (++successCount == c) {
                onItemLoaded(resource.value)
                Resource.success(resource.value)
            } else if (successCount + errorCount == c) {
                Resource.createMessageOnly<T?>(buildErrorMessage(successCount, errorCount))
            } else return
        else {
            // errorCount is incremented before the sum, so the failure that finishes the set is
            // counted.
            val totalAttempts = ++errorCount + successCount
            if (totalAttempts == c) {
                Resource.createMessageOnly<T?>(buildErrorMessage(successCount, errorCount))
            } else return
        }
        // Set directly because MediatorLiveData source callbacks run on the main thread.
        value = result
    }

    abstract fun createSource(param: Param): LiveData<Resource<T>>

    @ForOverride
    open fun isSuccessResult(result: T?): Boolean {
        return true
    }

    @ForOverride
    open fun onItemLoaded(data: T?) {

    }

    /**
     * Ignores both counts and returns the translated unknown-error string.
     */
    @ForOverride
    open fun buildErrorMessage(successCount: Int, errorCount: Int): String {
        val s = App.getContext().getString(R.string.server_message_unknown_error)
        return ServerErrorUtils.getTranslatedMessage(s, App.getContext())
    }

    /**
     * Generics are erased, so this returns the same object typed as Resource<T>; a Resource may
     * still hold a null T, as in the empty-parameter case.
     */
    @Suppress("UNCHECKED_CAST")
    fun asLiveData(): LiveData<Resource<T>> {
        return this as LiveData<Resource<T>>
    }
}
