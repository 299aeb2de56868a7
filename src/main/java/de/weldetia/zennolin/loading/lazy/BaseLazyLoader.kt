/*
 * Collects the IDs of models that arrive as lite objects and loads their full data in batches.
 * addModel rejects unset numeric IDs and passes the model to queueModel, which prepends the ID of
 * a lite model. queueModel then either loads right away when scrolling is idle or restarts a
 * one-shot timer while no scroll state has been seen yet. loadPendingModels hands at most maxItems
 * distinct IDs to loadByIds and then clears the pending lists.
 */
package de.weldetia.zennolin.loading.lazy

import android.os.CountDownTimer
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.zennolin.extensions.oneSecondMillis
import de.weldetia.zennolin.other.extensions.getUnsetInt
import de.weldetia.zennolin.other.extensions.isUnset
import de.weldetia.zennolin.other.extensions.logDebug
import de.weldetia.zennolin.other.extensions.logDebugFormat

abstract class BaseLazyLoader<Model : Any, ID>(
    private val maxItems: Int = Int.MAX_VALUE,
    private val firstLoadingDelay: Long = oneSecondMillis()
) : LazyLoader<Model> {

    protected val pendingIds = mutableListOf<ID>()

    // -1 until the first scroll state is reported
    private var scrollState = -1

    protected abstract fun getModelId(model: Model): ID

    /**
     * Putting the newest ID first means that, under the maxItems cap, the most recently added
     * models are chosen first.
     */
    protected open fun prependModelId(model: Model) {
        pendingIds.add(0, getModelId(model))
    }

    /**
     * Open so subclasses can count extra ID lists, and isEmpty follows whatever they add.
     */
    protected open val pendingCount get() = pendingIds.size

    /**
     * Keeps list order, skips duplicates and stops at maxItems distinct IDs; for example, [5, 5,
     * 7, 9] with maxItems 2 gives {5, 7}.
     */
    protected fun selectIds(list: List<ID>): Set<ID> {
        val result = mutableSetOf<ID>()

        for (id in list) {
            if (result.size >= maxItems) {
                break
            }
            result.add(id)
        }
        return result
    }

    protected open val isEmpty: Boolean get() = pendingCount == 0

    protected abstract fun loadByIds(ids: Set<ID>)

    open fun addModel(model: Model) {
        val id = getModelId(model)
        // Only numeric IDs can be checked for being unset; IDs of other types always pass.
        if (id is Number && id.isUnset()) {
            logDebugFormat("Cannot add models with unset IDs: %d", id)
            return
        }
        queueModel(model)
    }

    open fun onScrollStateChanged(state: Int) {
        scrollState = state
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            logDebugFormat("Scrolling has stopped, get %d models from server.", pendingCount)
            loadPendingModels()
        }
    }

    protected open fun queueModel(model: Model) {
        // A non-lite model adds no ID, but the load check below still runs for IDs that are
        // already pending.
        if (isLiteModel(model)) {
            logDebug("Add model ${getModelId(model)} as lite object.")
            prependModelId(model)
        }

        if (!isEmpty) {
            // Dragging or settling states do nothing here; those IDs wait until
            // onScrollStateChanged reports idle.
            when (scrollState) {

                // Before the first scroll report, each addition pushes the load back, so a burst
                // of additions loads once, firstLoadingDelay after the last one.
                getUnsetInt() -> restartFirstLoadTimer()
                RecyclerView.SCROLL_STATE_IDLE -> {
                    logDebugFormat("Scrolling is idle and new models added, get %d models from server.", pendingCount)
                    loadPendingModels()
                }
            }
        }
    }

    open fun clearIds() {
        pendingIds.clear()
    }

    fun loadPendingModels() {
        if (isEmpty) {
            logDebug("No models available")
            return
        }

        loadByIds(selectIds(pendingIds))
        clearIds()
    }

    /**
     * Created on first use; the tick interval equals the whole delay, so only onFinish does work.
     */
    private val firstLoadTimer by lazy {
        object : CountDownTimer(firstLoadingDelay, firstLoadingDelay) {
            override fun onFinish() {
                logDebugFormat("Timer has finished, get first %d models from server", pendingIds.size)
                loadPendingModels()
            }

            override fun onTick(millisUntilFinished: Long) {
                // nothing
            }
        }
    }

    fun restartFirstLoadTimer() {
        // Cancel before start so that repeated calls reset the countdown instead of letting the
        // old one finish.
        firstLoadTimer.cancel()
        firstLoadTimer.start()
    }
}
