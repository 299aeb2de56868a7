package de.weldetia.zennolin.deep_link

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * This is just a Kotlin adapter to go from lambda expressions to Java interfaces.
 */
internal class ObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(t: Any?) { function(t) }
    override val functionDelegate: Function<*> = function

    /**
     * Two adapters are equal when they wrap the same lambda, so an observer built again around
     * that lambda still matches the registered one.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate

    /**
     * Hashes the wrapped lambda so that it agrees with equals.
     */
    override fun hashCode(): Int = functionDelegate.hashCode()
}
