/*
 * Provides a Lazy value that can be reset: each holder wraps a standard lazy over the same
 * initializer, and reset swaps in a fresh holder.
 */
package de.weldetia.zennolin_api.customs

class LazyInv<T>(
    private var initializer: () -> T
) : Lazy<T> {

    private inner class LazyHolder {
        val lazy = lazy(initializer)
    }

    /**
     * Volatile so that a holder swapped in by reset is seen on other threads' next read, which
     * then runs the initializer again.
     */
    @Volatile
    private var holder = LazyHolder()

    fun reset() {
        holder = LazyHolder()
    }

    override val value: T
        get() {
            return holder.lazy.value
        }

    override fun isInitialized(): Boolean = holder.lazy.isInitialized()
    override fun toString(): String = holder.lazy.toString()
}

fun <T> lazyInv(initializer: () -> T): LazyInv<T> = LazyInv(initializer)
