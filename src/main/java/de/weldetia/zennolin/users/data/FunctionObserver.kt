/*
 * Adapts a Kotlin function to a LiveData Observer that passes each value to it.
 */
package de.weldetia.zennolin.users.data

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T>(
    private val function: Function1<T, Unit>
) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) = function.invoke(value)
    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Any Observer that is also a FunctionAdapter with an equal delegate counts as equal, and
     * hashCode uses the same delegate to match.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> &&
        other is FunctionAdapter &&
        functionDelegate == other.functionDelegate
    }

    override fun hashCode() = functionDelegate.hashCode()
}
