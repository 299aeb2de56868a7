/*
 * Adapts a one-argument Kotlin function into an Observer that forwards every change to it.
 */
package de.zennolin.messenger.settings.server_settings

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T>(
    private val function: Function1<T, Unit>
) : Observer<T>, FunctionAdapter {

    override fun onChanged(t: T) = function(t)

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equals any Observer adapter wrapping an equal function, not just this instance; hashCode
     * uses the same delegate.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()

}
