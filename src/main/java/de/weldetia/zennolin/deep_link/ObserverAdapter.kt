package de.weldetia.zennolin.deep_link

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * This is just a Kotlin adapter to go from lambda expressions to Java interfaces.
 */
internal class ObserverAdapter<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(t: T) { function(t) }
    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Two adapters are equal when they wrap the same lambda, so an observer built again around
     * that lambda still matches the registered one.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    /**
     * Hashes the wrapped lambda so that it agrees with equals.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
