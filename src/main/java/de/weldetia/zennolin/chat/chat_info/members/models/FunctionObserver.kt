/*
 * Turns a one-argument function into a lifecycle observer whose identity is the wrapped function,
 * so separate wrappers around one function count as the same observer.
 */
package de.weldetia.zennolin.chat.chat_info.members.models

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wandelt eine Funktion mit beliebigem Parameter in einen Observer um.
 */
internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>,
    FunctionAdapter {
    override fun onChanged(t: T) = function(t)
    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            // Any observer exposing a function delegate compares by that delegate:
            // FunctionObserver(f) equals FunctionObserver(f), but not FunctionObserver(g) unless f
            // equals g.
            functionDelegate == other.functionDelegate
        } else false
    }

    /**
     * Hashes the delegate so that hashing agrees with equals.
     */
    override fun hashCode() = functionDelegate.hashCode()
}
