package de.hartie95.lifecycleeventbus.event_bus;

import java.util.concurrent.Executor;

/**
 * Stand-in for de.hartie95.lifecycleeventbus's AsyncLifecycleEventBus (not served): the lifecycle-aware {@link EventBus}
 * handing events to its subscribers on the given executor.
 */
public class AsyncLifecycleEventBus extends EventBus {

    public AsyncLifecycleEventBus(Executor executor) {
        super(executor);
    }
}
