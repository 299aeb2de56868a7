@file:JvmName("LiveDataExtensionsKt")

package de.weldetia.zennolin.other.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.response.ApiResponse

@Suppress("UNCHECKED_CAST")
fun <T> emptyLiveData(): MutableLiveData<ApiResponse<T>> {
    // Starts with null so observers see no response until one is posted; the cast hides that
    // nullability.
    return mutableLiveDataOf<ApiResponse<T>?>(null) as MutableLiveData<ApiResponse<T>>
}

fun <T> liveDataOf(data: T): LiveData<T> = mutableLiveDataOf(data)

fun <T> mutableLiveDataOf(data: T): MutableLiveData<T> = MutableLiveData(data)

/**
 * The observer stays attached until onChanged returns true or the owner is destroyed.
 */
fun <T> LiveData<T>.observeUntil(lifecycleOwner: LifecycleOwner, onChanged: (T) -> Boolean) {
    observe(lifecycleOwner, object : Observer<T> {
        override fun onChanged(t: T) {
            if (onChanged.invoke(t)) {
                removeObserver(this)
            }
        }
    })
}

@JvmOverloads
fun <T> LiveData<Resource<T>>.observeResourceForever(onChanged: ((Resource<T>) -> Unit)? = null) {
    return observeForeverWithObserver { observer, it ->
        onChanged?.invoke(it)
        if (!it.isLoading())
            removeObserver(observer)
    }
}

fun <T> LiveData<Resource<T>>.observeResourceWith(owner: LifecycleOwner, onChanged: ((Resource<T>) -> Unit)? = null) {
    return observeWithObserver(owner) { observer, it ->
        onChanged?.invoke(it)
        if (!it.isLoading())
            removeObserver(observer)
    }
}

/**
 * Null values are skipped; the observer is removed after the first non-null value.
 */
fun <T> LiveData<T>.observeOnceForever(onChanged: (T) -> Unit) {
    observeForever(object : Observer<T> {
        override fun onChanged(t: T?) {
            if (t != null) {
                onChanged.invoke(t)
                removeObserver(this)
            }
        }
    })
}

fun <T : Resource<*>> LiveData<T>.observeUntilComplete(owner: LifecycleOwner, onChanged: (T) -> Unit) {
    observe(owner, object : Observer<T> {
        override fun onChanged(t: T) {
            onChanged.invoke(t)
            if (!t.isLoading())
                removeObserver(this)
        }
    })
}

fun <T> LiveData<T>.observeWithCancel(owner: LifecycleOwner, onChanged: (T, () -> Any?) -> Unit) {
    observe(owner, object : Observer<T> {
        override fun onChanged(t: T) {
            // The second argument lets the callback detach this observer whenever it chooses.
            onChanged(t) {
                removeObserver(this)
            }
        }
    })
}

fun <T> LiveData<T>.observeWithObserver(owner: LifecycleOwner, onChanged: (Observer<T>, T) -> Unit) {
    observe(owner, object : Observer<T> {
        override fun onChanged(t: T) {
            onChanged(this, t)
        }
    })
}

fun <T> LiveData<T>.observeForeverWithObserver(onChanged: (Observer<T>, T) -> Unit) {
    observeForever(object : Observer<T> {
        override fun onChanged(t: T) {
            onChanged(this, t)
        }
    })
}

fun SwipeRefreshLayout.stopRefreshWhenAllLoaded(owner: LifecycleOwner, vararg updates: LiveData<out Resource<*>>) {
    // Counts sources still loading; refreshing stops only once each has delivered a non-loading
    // value.
    var remaining = updates.size
    for (update in updates) {
        update.observeWithObserver(owner) { observer, it ->
            if (!it.isLoading()) {
                update.removeObserver(observer)
                remaining--
                if (remaining == 0)
                    isRefreshing = false
            }
        }
    }
}
