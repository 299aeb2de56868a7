/*
 * Coroutine helpers for this app: a per-collector de-duplicating flow operator, suspending readers
 * that take the first Resource from a flow matching a loading or data-source condition, and launch
 * shortcuts. Lifecycle-bound launches all end in launchWithLifecycle on lifecycleScope, so their
 * jobs are cancelled with the owner. Unbound launches go through launchWithContext to
 * launchCoroutine, which builds a new parentless scope per call, so only the returned Job can
 * cancel them. Unless a Main or IO variant is chosen, the dispatcher is Dispatchers.Default.
 */
@file:JvmName("CoroutinesExtensionsKt")

package de.weldetia.zennolin.coroutines

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlin.coroutines.CoroutineContext

/**
 * Each incoming value is compared with every kept value, so the list and the per-value cost grow
 * with the number of distinct values. With default equality, 1, 2, 1, 3 emits 1, 2, 3.
 */
fun <T> Flow<T>.distinct(
    areEquivalent: (T, T) -> Boolean = { first, second -> first == second }
): Flow<T> {
    // The list lives per collection of the returned flow, so each collector keeps its own kept
    // values.
    return flow {
        val accumulated = mutableListOf<T>()
        // This emitAll takes a Flow, so it resolves to the kotlinx version, not the Collection
        // overload below.
        emitAll(this@distinct.filterNot { value ->
            // drop values equivalent to one that was already let through
            val seen = accumulated.any { areEquivalent(it, value) }
            if (!seen) accumulated.add(value)
            // Returning true makes filterNot drop the value; false lets it through after it was
            // recorded.
            seen
        })
    }
}

/**
 * Emits in the collection's iteration order, suspending on each element until the collector takes
 * it.
 */
suspend fun <T> FlowCollector<T>.emitAll(data: Collection<T>) {
    data.forEach { emit(it) }
}

suspend fun <T> FlowCollector<T>.emitArray(data: Array<T>) {
    data.forEach { emit(it) }
}

/**
 * Returns null both when the flow ends without a finished API resource and when that resource
 * carries null data.
 */
suspend fun <T> Flow<Resource<T>>.firstApiData(): T? {
    return this.firstOrNull { !it.isLoading() && it.dataSource == DataSource.API }?.data
}

suspend fun <T> Flow<Resource<T>>.awaitData(): T? {
    return firstNonCached().data
}

/**
 * Skips loading and REALTIME_CACHE resources; if the flow completes without a match, it returns
 * Resource.success() instead of null, so awaitData always has a resource to read.
 */
suspend fun <T> Flow<Resource<T>>.firstNonCached(): Resource<T> {
    return firstOrNull { !it.isLoading() && it.dataSource != DataSource.REALTIME_CACHE } ?: Resource.success()
}

suspend fun <T> Flow<Resource<T>>.awaitDataOrNull(): T? {
    return firstWithData()?.data
}

/**
 * Loading state is not checked, so a loading resource that already carries data matches.
 */
suspend fun <T> Flow<Resource<T>>.firstWithData(): Resource<T>? {
    return firstOrNull { it.data != null }
}

val Dispatchers.UI: MainCoroutineDispatcher
    get() = Main

fun launchCoroutine(
    context: CoroutineContext = Dispatchers.Default,
    block: suspend CoroutineScope.() -> Unit
): Job {
    // The scope has no parent and is not stored; the caller must keep the Job to cancel it.
    return CoroutineScope(context).launch(block = block)
}

fun Fragment.launchInViewLifecycle(
    context: CoroutineContext = Dispatchers.Default,
    block: suspend CoroutineScope.() -> Unit
): Job {
    // viewLifecycleOwner throws when the fragment has no view, so call this only while the view
    // exists.
    return viewLifecycleOwner.launchWithLifecycle(context, block)
}

fun LifecycleOwner.launchWithLifecycle(
    context: CoroutineContext = Dispatchers.Default,
    block: suspend CoroutineScope.() -> Unit
): Job {
    // The given context is combined with lifecycleScope's context, and the job is cancelled when
    // the owner is destroyed.
    return lifecycleScope.launch(context, block = block)
}

fun Fragment.launchInViewLifecycleIO(block: suspend CoroutineScope.() -> Unit): Job {
    return viewLifecycleOwner.launchWithLifecycle(Dispatchers.IO, block)
}

fun Fragment.launchInViewLifecycleMain(block: suspend CoroutineScope.() -> Unit): Job {
    return viewLifecycleOwner.launchWithLifecycle(Dispatchers.UI, block)
}

fun LifecycleOwner.launchWithLifecycleMain(block: suspend CoroutineScope.() -> Unit): Job {
    return launchWithLifecycle(Dispatchers.UI, block)
}

fun launchDefault(block: suspend CoroutineScope.() -> Unit): Job {
    return Dispatchers.Default.launchWithContext(block)
}

fun launchIO(block: suspend CoroutineScope.() -> Unit): Job {
    return Dispatchers.IO.launchWithContext(block)
}

fun launchMain(block: suspend CoroutineScope.() -> Unit): Job {
    return Dispatchers.Main.launchWithContext(block)
}

fun launchUi(block: suspend CoroutineScope.() -> Unit): Job {
    return launchMain(block)
}

@JvmName("launchWithContext")
fun CoroutineContext.launchWithContext(block: suspend CoroutineScope.() -> Unit): Job {
    return launchCoroutine(this, block)
}

suspend fun CoroutineContext.runWithContext(block: suspend CoroutineScope.() -> Unit) {
    // Suspends the caller until the block finishes on the given context.
    return withContext(this, block)
}

/** The first finished (not loading) resource of the flow, or null when the flow ends without one. */
suspend fun <T> Flow<Resource<T>>.awaitResource(): Resource<T>? = firstOrNull { !it.isLoading() }

/** The first finished (not loading) resource of the flow. */
suspend fun <T> Flow<Resource<T>>.awaitResult(): Resource<T> = first { !it.isLoading() }

/** The data of the first finished resource of the flow. */
@JvmName("firstResourceValue")
suspend fun <T> Flow<Resource<T>>.firstValue(): T? = awaitResource()?.data

/**
 * Null means either an empty flow or a null first element; the JvmName on the Resource overload
 * keeps the two apart on the JVM.
 */
suspend fun <T> Flow<T>.firstValue(): T? = firstOrNull()

val Dispatchers.mainDispatcher: MainCoroutineDispatcher
    get() = Main

fun launchOnMain(block: suspend CoroutineScope.() -> Unit): Job = launchMain(block)

/** Runs the block off the main thread while the owner's lifecycle lasts. */
fun LifecycleOwner.launchInScope(block: suspend CoroutineScope.() -> Unit): Job =
    launchWithLifecycle(Dispatchers.Default, block)

/** Runs the block off the main thread. */
fun Any.launchInScope(block: suspend CoroutineScope.() -> Unit): Job = launchDefault(block)
