package de.weldetia.zennolin.dataholder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Helpers for the data managers' executors.
 */
public final class ExecutorUtils {

    private ExecutorUtils() {
    }

    /**
     * Stops the executor from taking new tasks; queued tasks may still run for delay milliseconds
     * (waited for on a helper thread, so the caller does not block), then whatever is left is
     * interrupted and dropped.
     */
    public static void shutdown(ExecutorService executor, long delay) {
        executor.shutdown();
        if (delay <= 0) {
            executor.shutdownNow();
            return;
        }
        Thread waiter = new Thread(() -> {
            try {
                executor.awaitTermination(delay, TimeUnit.MILLISECONDS);
            } catch (InterruptedException ignored) {
                // interrupted: stop waiting and drop the rest below
            }
            executor.shutdownNow();
        }, "executor-shutdown");
        waiter.setDaemon(true);
        waiter.start();
    }
}
