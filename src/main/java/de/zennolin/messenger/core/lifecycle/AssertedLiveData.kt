/*
 * LiveData that must start with a value and whose getValue asserts non-null with !!.
 */
package de.zennolin.messenger.core.lifecycle

import androidx.lifecycle.LiveData

abstract class AssertedLiveData<T : Any>(value: T) : LiveData<T>(value) {

    override fun getValue(): T {
        return super.getValue()!!
    }

}
