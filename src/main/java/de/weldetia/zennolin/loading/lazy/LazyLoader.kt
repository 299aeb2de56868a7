/*
 * Lets a loader decide per model whether it is lite and so needs its full data queued for loading.
 */
package de.weldetia.zennolin.loading.lazy

interface LazyLoader<T> {
    fun isLiteModel(model: T): Boolean
}
