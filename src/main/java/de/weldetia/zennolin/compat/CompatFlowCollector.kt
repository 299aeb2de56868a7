/*
 * Lets code without coroutine support collect a Flow through callbacks. collectWith launches a
 * coroutine in the held scope that sends each value to onResult and then reports the end through
 * onCompletion or onError. The default scope runs on Dispatchers.Default, so callbacks arrive on
 * background threads. cancel() cancels the whole scope, which stops every running collection and
 * blocks new ones.
 */
package de.weldetia.zennolin.compat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch

class CompatFlowCollector<T> @JvmOverloads constructor(
    private val flow: Flow<T>,
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Default)
) {

    /**
     * Only onResult must be implemented, so a lambda converts straight into it.
     */
    fun interface FlowCollector<T> {
        fun onError(thr: Throwable?) {}
        fun onCompletion() {}
        fun onResult(result: T)
    }

    companion object {
        @JvmStatic
        fun <T> collect(flow: Flow<T>, collect: (T) -> Unit) {
            // The new instance is not returned, so the caller cannot cancel this collection.
            CompatFlowCollector(flow).collect(collect)
        }
    }

    fun cancel() = coroutineScope.cancel()

    fun collectWith(collector: FlowCollector<T>) {
        coroutineScope.launch {
            // onCompletion() is called when collection ends normally, onError() when it ends with a cause
            flow.onCompletion { if (it == null) collector.onCompletion() else collector.onError(it) }
                .collect { collector.onResult(it) }
        }
    }

    fun collect(collect: (T) -> Unit) {
        collectWith(FlowCollector(collect))
    }
}
