package de.weldetia.zennolin.start

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

// Wraps a function as an Observer; two adapters are equal when they wrap the same function.
internal class ObserverFunctionAdapter<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(t: T) {
        function.invoke(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equality goes by the wrapped function only. Two adapters around the same lambda are
     * therefore equal, which lets removeObserver find an observer added through a different
     * adapter.
     */
    override fun equals(other: Any?): Boolean {
        if(other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }

        return false
    }

    /**
     * Kept consistent with equals by hashing the same delegate.
     */
    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }


}
