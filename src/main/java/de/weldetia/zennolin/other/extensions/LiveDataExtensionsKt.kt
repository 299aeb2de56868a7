/*
 * Extension helpers for observers that remove themselves on a condition: after the first value,
 * once a Resource stops loading, when the callback returns true, or when it asks to cancel.
 * Owner-bound observers are also dropped when the owner is destroyed. Forever observers stay until
 * their condition is met. Many functions just forward to others.
 */
@file:JvmName("LiveDataExtensionsKt")

package de.weldetia.zennolin.other.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.response.ApiResponse

/**
 * The value starts as null despite the non-null ApiResponse type, so an observer added right away
 * receives null first.
 */
@Suppress("UNCHECKED_CAST")
fun <T> emptyLiveData(): MutableLiveData<ApiResponse<T>> {
    return mutableLiveDataOf<ApiResponse<T>?>(null) as MutableLiveData<ApiResponse<T>>
}

fun <T> liveDataOf(data: T): LiveData<T> = mutableLiveDataOf(data)

fun <T> mutableLiveDataOf(data: T): MutableLiveData<T> = MutableLiveData(data)

/**
 * onChanged returns true to unregister; until then each value is handed on while the owner is
 * active.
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

/**
 * Registered forever, so the observer stays until a Resource that is not loading arrives, and one
 * that never finishes keeps it registered. A null onChanged just waits for that Resource.
 */
@JvmOverloads
fun <T> LiveData<Resource<T>>.observeResourceForever(onChanged: ((Resource<T>) -> Unit)? = null) {
    return observeForeverWithObserver { observer, it ->
        onChanged?.invoke(it)
        if (!it.isLoading())
            removeObserver(observer)
    }
}

/**
 * Same as observeResourceForever, but bound to owner, whose destruction also removes the observer.
 */
fun <T> LiveData<Resource<T>>.observeResourceWith(owner: LifecycleOwner, onChanged: ((Resource<T>) -> Unit)? = null) {
    return observeWithObserver(owner) { observer, it ->
        onChanged?.invoke(it)
        if (!it.isLoading())
            removeObserver(observer)
    }
}

/**
 * Null values are skipped and do not end observation; the first non-null value is handed on, then
 * the observer is removed.
 */
fun <T> LiveData<T>.observeOnceForever(onChanged: (T) -> Unit) {
    observeForever(object : Observer<T> {
        override fun onChanged(value: T) {
            if (value != null) {
                onChanged.invoke(value)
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

/**
 * The second argument removes this observer when called, either right away or later from inside
 * the callback.
 */
fun <T> LiveData<T>.observeWithCancel(owner: LifecycleOwner, onChanged: (T, () -> Any?) -> Unit) {
    observe(owner, object : Observer<T> {
        override fun onChanged(t: T) {
            onChanged(t) {
                removeObserver(this)
            }
        }
    })
}

/**
 * Hands the registered observer to the callback, which a lambda could not otherwise reach, so the
 * callback can remove it.
 */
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

/**
 * remaining is shared by all observers, and each source counts down once, on its first non-loading
 * value. With three sources the spinner stops after the third one finishes. With no sources it is
 * never stopped here, and a source that has already finished counts as soon as owner is active.
 */
fun SwipeRefreshLayout.stopRefreshWhenAllLoaded(owner: LifecycleOwner, vararg updates: LiveData<out Resource<*>>) {
    var remaining = updates.size
    for (source in updates) {
        // The cast only drops the out projection so the same instance can be passed to
        // removeObserver; only isLoading is read.
        @Suppress("UNCHECKED_CAST")
        val update = source as LiveData<Resource<*>>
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

// region Creating

fun <T> createLiveData(): MutableLiveData<T> = MutableLiveData()

fun <T> createMutableLiveData(): MutableLiveData<T> = MutableLiveData()

fun <T> mutableLiveData(): MutableLiveData<T> = MutableLiveData()

fun <T> mutableLiveData(value: T): MutableLiveData<T> = MutableLiveData(value)

fun <T> createStateFlow(value: T): kotlinx.coroutines.flow.MutableStateFlow<T> = kotlinx.coroutines.flow.MutableStateFlow(value)

fun <T> mutableStateFlowOf(value: T): kotlinx.coroutines.flow.MutableStateFlow<T> = kotlinx.coroutines.flow.MutableStateFlow(value)

// endregion

// region Observing

fun <T> LiveData<T>.observe(owner: LifecycleOwner, onChanged: (T) -> Unit) = observe(owner, Observer<T> { onChanged(it) })

fun <T> LiveData<T>.observeChanges(owner: LifecycleOwner, onChanged: (T) -> Unit) = observe(owner, Observer<T> { onChanged(it) })

fun <T> LiveData<T>.observeValue(owner: LifecycleOwner, onChanged: (T) -> Unit) = observe(owner, Observer<T> { onChanged(it) })

fun <T> LiveData<T>.observeWith(owner: LifecycleOwner, onChanged: (T) -> Unit) = observe(owner, Observer<T> { onChanged(it) })

fun <T> LiveData<T>.observeData(owner: LifecycleOwner, onChanged: (T) -> Unit) = observe(owner, Observer<T> { onChanged(it) })

fun <T> LiveData<T>.observeWithCallback(owner: LifecycleOwner, onChanged: (T) -> Unit) = observe(owner, Observer<T> { onChanged(it) })

fun <T> observeLiveData(liveData: LiveData<T>, owner: LifecycleOwner, onChanged: (T) -> Unit) = liveData.observeChanges(owner, onChanged)

/** Hands on non-null values only. */
fun <T> LiveData<T>.observeNonNull(owner: LifecycleOwner, onChanged: (T) -> Unit) =
    observe(owner, Observer<T> { if (it != null) onChanged(it) })

fun <T> LiveData<T>.observeNotNull(owner: LifecycleOwner, onChanged: (T) -> Unit) = observeNonNull(owner, onChanged)

/** Hands on the first value only, then stops observing. */
fun <T> LiveData<T>.observeOnce(owner: LifecycleOwner, onChanged: (T) -> Unit) {
    observe(owner, object : Observer<T> {
        override fun onChanged(value: T) {
            // Removing before the callback means a value set from inside onChanged is not
            // delivered to this observer again. Unlike observeOnceForever, null counts as the
            // first value.
            removeObserver(this)
            onChanged(value)
        }
    })
}

/**
 * Registered forever, so it fires at once if the LiveData already holds a value, and otherwise
 * waits until one is set.
 */
fun <T> LiveData<T>.observeOnce(onChanged: (T) -> Unit) {
    observeForever(object : Observer<T> {
        override fun onChanged(value: T) {
            removeObserver(this)
            onChanged(value)
        }
    })
}

/**
 * The given observer is wrapped, so removing it by that reference does not unregister the wrapper.
 */
fun <T> LiveData<T>.observeOnce(observer: Observer<T>) = observeOnce { value: T -> observer.onChanged(value) }

/** Observes the resource until it has finished loading. */
@JvmOverloads
fun <T> LiveData<Resource<T>>.observeResource(onChanged: ((Resource<T>) -> Unit)? = null) = observeResourceForever(onChanged)

fun <T> LiveData<Resource<T>>.observeResource(owner: LifecycleOwner, onChanged: (Resource<T>) -> Unit) =
    observeResourceWith(owner, onChanged)

/**
 * Without an owner, the forever variant is used.
 */
fun <T> LiveData<Resource<T>>.observeResourceOrNull(owner: LifecycleOwner?, onChanged: ((Resource<T>) -> Unit)? = null) {
    if (owner == null) observeResourceForever(onChanged) else observeResourceWith(owner, onChanged)
}

/** Hands on the result alone (no loading state), then stops observing. */
fun <T> LiveData<Resource<T>>.observeResult(owner: LifecycleOwner, onChanged: (Resource<T>) -> Unit) =
    observeResourceWith(owner) { if (!it.isLoading()) onChanged(it) }

/**
 * Unlike the owner-bound overload, loading states are passed to onChanged as well.
 */
fun <T> LiveData<Resource<T>>.observeResult(onChanged: (Resource<T>) -> Unit) = observeResourceForever(onChanged)

/**
 * The JVM name keeps it apart from the owner-bound observeResult extension, whose compiled
 * signature is the same. This one also passes loading states on.
 */
@JvmName("observeResultOf")
fun <T> observeResult(liveData: LiveData<Resource<T>>, owner: LifecycleOwner, onChanged: (Resource<T>) -> Unit) =
    liveData.observeResourceWith(owner, onChanged)

// endregion

// region Swipe to refresh

/** Keeps the refresh spinner until each of the updates has finished loading. */
fun SwipeRefreshLayout.bindRefreshState(owner: LifecycleOwner, vararg updates: LiveData<out Resource<*>>) =
    stopRefreshWhenAllLoaded(owner, *updates)

fun SwipeRefreshLayout.observeRefreshing(owner: LifecycleOwner, vararg updates: LiveData<out Resource<*>>) =
    stopRefreshWhenAllLoaded(owner, *updates)

fun bindRefreshing(layout: SwipeRefreshLayout, owner: LifecycleOwner, vararg updates: LiveData<out Resource<*>>) =
    layout.stopRefreshWhenAllLoaded(owner, *updates)

fun bindSwipeRefresh(layout: SwipeRefreshLayout, owner: LifecycleOwner, vararg updates: LiveData<out Resource<*>>) =
    layout.stopRefreshWhenAllLoaded(owner, *updates)

// endregion
