/*
 * Queues the ids of models that still need loading and passes them to loadModels in batches, timed
 * by scroll activity. processModel queues an id when needsLoad is true, then decides when to
 * flush. It flushes at once if scrolling is idle or slow, and after a restartable countdown if no
 * scroll state has been reported yet. In any other scroll state it waits for the next idle or slow
 * state. loadPendingModels caps a batch at maxItems and then empties the queue.
 */
package de.weldetia.zennolin.repository.loading.lazy

import android.os.CountDownTimer
import de.weldetia.zennolin.extensions.defaultDelayMillis
import de.weldetia.zennolin.other.extensions.isUnset
import de.weldetia.zennolin.other.extensions.isUnsetValue
import de.weldetia.zennolin.other.extensions.unsetInt
import de.jalvirio.zennolin.stashlog.log

abstract class BaseLazyLoader<Model, ID>(private val maxItems: Int = Int.MAX_VALUE, private val firstLoadingDelay: Long = defaultDelayMillis()) :
    LazyLoader<Model> {

    private val pendingIds = mutableListOf<ID>()
    /**
     * Unset until onScrollStateChanged is first called. While it is unset, onScrolled ignores
     * deltas and processModel relies on the timer.
     */
    private var scrollState = unsetInt()
    private val scrollThreshold = 8
    /**
     * Built on first use. Its tick interval equals its delay, so onTick has no work and onFinish
     * does the load.
     */
    private val firstLoadTimer: Lazy<FirstLoadTimer> = lazy { FirstLoadTimer(firstLoadingDelay, firstLoadingDelay) }

    protected abstract fun getModelId(model: Model): ID

    protected abstract fun loadModels(ids: Set<ID>)

    override fun onModelChanged(model: Model) {
        val id = getModelId(model)
        // Only numeric ids can be compared with the unset value; ids of any other type are never
        // rejected here.
        if (id is Number && id.isUnsetValue()) {
            log("Cannot add models with unset IDs: %d", id)
            return
        }
        processModel(model)
    }

    override fun onScrollStateChanged(scrollState: Int) {
        this.scrollState = scrollState
        // 0 = idle, 3 = slow scrolling
        if (scrollState == 0 || scrollState == 3) {
            log("Scrolling has stopped, get %d models from server.", getPendingCount())
            loadPendingModels()
        }
    }

    override fun onScrolled(delta: Int) {
        if (scrollState.isUnset())
            return
        // With the default threshold of 8, any delta from -8 to 8 counts as slow scrolling, while
        // a delta of 12 or -9 does not.
        val gt = getScrollThresholdValue() >= delta
        val lt = delta >= -getScrollThresholdValue()
        // a delta within the threshold counts as slow scrolling (state 3)
        if (gt && lt && scrollState != 3) {
            onScrollStateChanged(3)
        }
    }

    protected open fun isPendingEmpty(): Boolean = getPendingCount() == 0

    protected open fun processModel(model: Model) {
        log("Process model $model.")
        if (needsLoad(model)) {
            log("Add model ${getModelId(model)} as lite object.")
            addLiteModel(model)
        }
        if (!isPendingEmpty()) {
            log("Processed and ids are not empty.")
            when (scrollState) {
                // Each model processed before any scroll state is known restarts the countdown.
                // The first batch therefore goes out only once models stop arriving for
                // firstLoadingDelay.
                unsetInt() -> restartTimer()
                0, 3 -> {
                    log("Scrolling is idle or slow and new models added, get %d models from server.", getPendingCount())
                    loadPendingModels()
                }
                // Waiting on user scroll to finish
                else -> {}
            }
        }
    }

    fun restartTimer() {
        log("Restart timer.")
        getFirstLoadTimer().cancel()
        getFirstLoadTimer().start()
    }

    private fun getFirstLoadTimer() = firstLoadTimer.value

    protected open fun addLiteModel(model: Model) {
        // Inserting at the front puts the newest ids first, so a maxItems cap keeps the most
        // recently added ones.
        pendingIds.add(0, getModelId(model))
    }

    protected open fun getPendingCount() = pendingIds.size

    protected open fun getScrollThresholdValue() = scrollThreshold

    protected fun getPendingIds(): List<ID> = pendingIds

    open fun clearPendingIds() = pendingIds.clear()

    fun loadPendingModels() {
        if (isPendingEmpty()) {
            log("No models available")
            return
        }
        // limit the models to load
        loadModels(toLimitedSet(pendingIds))
        clearPendingIds()
    }

    protected fun toLimitedSet(list: List<ID>): Set<ID> {
        val limitedList = mutableSetOf<ID>()
        // The set keeps list order and drops duplicates, which do not count toward maxItems. For
        // example, [5, 5, 7] with maxItems 2 gives {5, 7}.
        for (item in list) {
            // if the max size has reached stop adding
            if (limitedList.size >= maxItems) {
                break
            }
            limitedList.add(item)
        }
        return limitedList
    }

    private inner class FirstLoadTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            log("Timer has finished, get first %d models from server", getPendingIds().size)
            loadPendingModels()
        }
    }
}
