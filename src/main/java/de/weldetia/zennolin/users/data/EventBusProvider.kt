/*
 * Hands out the async lifecycle event bus that UserRepository supplies, looked up again on each
 * call.
 */
package de.weldetia.zennolin.users.data

import de.hartie95.lifecycleeventbus.event_bus.AsyncLifecycleEventBus
import de.weldetia.zennolin.extensions.asyncEventBus

internal object EventBusProvider : () -> AsyncLifecycleEventBus {
    override fun invoke(): AsyncLifecycleEventBus = UserRepository.asyncEventBus()
}
