/*
 * Creates asynchronous lifecycle event buses through the cloud repository instance's extension.
 */
package de.weldetia.zennolin.cloud.repository

import de.hartie95.lifecycleeventbus.event_bus.AsyncLifecycleEventBus
import de.weldetia.zennolin.extensions.newAsyncEventBus

object EventBusProvider {

    fun createEventBus(): AsyncLifecycleEventBus {
        return CloudRepository.instance.newAsyncEventBus()
    }
}
