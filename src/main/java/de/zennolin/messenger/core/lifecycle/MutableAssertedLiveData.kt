/*
 * Makes setValue and postValue public and limits them to non-null T, so the inherited non-null
 * getValue assertion holds.
 */
package de.zennolin.messenger.core.lifecycle

public class MutableAssertedLiveData<T : Any>(value: T) : AssertedLiveData<T>(value) {

    public override fun setValue(value: T) {
        super.setValue(value)
    }

    public override fun postValue(value: T) {
        super.postValue(value)
    }

}
