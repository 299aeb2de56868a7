/*
 * Runs block with the first value as receiver, then removes itself from liveData, so it must be
 * registered on that same LiveData to fire once.
 */
package de.weldetia.zennolin.other.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class LiveDataExtensionsObserveOnceClosure(private val block: Any?.() -> Unit,
                   private val liveData: LiveData<Any?>) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        block.invoke(t)
        liveData.removeObserver(this)
    }
}
