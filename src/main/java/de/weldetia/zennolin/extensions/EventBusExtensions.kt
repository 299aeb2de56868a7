/*
 * Creates asynchronous lifecycle event buses and detaches subscribers without failing. Each bus
 * gets its own cached thread pool whose thread names start with the owner's simple class name,
 * which makes event threads identifiable in thread dumps. All unregister aliases end in
 * unregisterQuietly, so it is harmless to unregister twice or from a bus the subscriber never
 * joined.
 */
@file:JvmName("EventBusExtensionsKt")

package de.weldetia.zennolin.extensions

import com.google.common.util.concurrent.ThreadFactoryBuilder
import de.hartie95.lifecycleeventbus.event_bus.AsyncLifecycleEventBus
import de.hartie95.lifecycleeventbus.event_bus.EventBus
import de.weldetia.zennolin.socket.Socket
import java.util.concurrent.Executors

/**
 * Event bus handing its events out on a thread pool named after the owner.
 */
fun newAsyncEventBus(owner: Any): AsyncLifecycleEventBus = AsyncLifecycleEventBus(
    Executors.newCachedThreadPool(
        ThreadFactoryBuilder().setNameFormat("${owner.javaClass.simpleName}-event-thread-%d").build()
    )
)

/**
 * Renamed for Java because Any.newAsyncEventBus() compiles to the same static signature, (Object),
 * as newAsyncEventBus(owner).
 */
@JvmName("newAsyncEventBusOfReceiver")
fun Any.newAsyncEventBus(): AsyncLifecycleEventBus = newAsyncEventBus(this)

/**
 * Every call creates a new bus with a new thread pool; nothing is shared between calls.
 */
fun Any.asyncEventBus(): AsyncLifecycleEventBus = newAsyncEventBus(this)

fun Any.createEventBus(): AsyncLifecycleEventBus = newAsyncEventBus(this)

fun EventBus.subscribeEventBus(subscriber: Any) = register(subscriber)

/**
 * Unregisters the subscriber; one that is not registered is ignored.
 */
fun EventBus.unregisterQuietly(subscriber: Any) {
    // Only IllegalArgumentException is swallowed; any other exception from unregister propagates
    // to the caller.
    try {
        unregister(subscriber)
    } catch (ignored: IllegalArgumentException) {
    }
}

fun EventBus.unregisterSafely(subscriber: Any) = unregisterQuietly(subscriber)

fun EventBus.unregisterEventSubscriber(subscriber: Any) = unregisterQuietly(subscriber)

/**
 * Detaches from the socket's own event bus.
 */
fun Socket.unregisterSafely(subscriber: Any) = eventBus.unregisterQuietly(subscriber)

/**
 * Unregisters the subscriber from each bus it may be registered with.
 */
fun unregisterFromAll(subscriber: Any, vararg buses: EventBus) {
    // Each bus is tried separately, so a bus that does not hold the subscriber does not stop the
    // others. An empty list does nothing.
    buses.forEach { it.unregisterQuietly(subscriber) }
}

/**
 * Without the JvmName, this would compile to (Object, EventBus[]), the same as
 * unregisterFromAll(subscriber, buses).
 */
@JvmName("unregisterReceiverFromAll")
fun Any.unregisterFromAll(vararg buses: EventBus) = unregisterFromAll(this, *buses)

fun Any.unregister(vararg buses: EventBus) = unregisterFromAll(this, *buses)

fun Any.unregisterFrom(vararg buses: EventBus) = unregisterFromAll(this, *buses)

fun Any.unregisterFromEventBuses(vararg buses: EventBus) = unregisterFromAll(this, *buses)

fun Any.unregisterEventBus(vararg buses: EventBus) = unregisterFromAll(this, *buses)

/**
 * Takes an array instead of varargs; the spread passes a copy on to unregisterFromAll.
 */
fun Any.unregisterEventBuses(buses: Array<out EventBus>) = unregisterFromAll(this, *buses)
