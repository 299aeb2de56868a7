/*
 * Lazily provides two thread pools, a default one and one for file work, built with the same
 * settings and one shared thread factory. Each getter is synchronized and creates its pool on the
 * first call. shutdown stops and discards only the file pool, so a later getFileExecutor builds a
 * new one.
 */
package de.weldetia.zennolin.globals;

import androidx.annotation.NonNull;

import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {

    private static ThreadPoolExecutor fileExecutor;
    private static ThreadPoolExecutor defaultExecutor;
    /**
     * Core threads per pool; for example, a threadCount of 8 gives 8 / 2 + 1 = 5.
     */
    private static final int corePoolSize = (App.threadCount / 2) + 1;

    /**
     * Shared by both pools, so thread numbers keep counting up across them.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            return new Thread(runnable, "WorkingThread #" + threadCount.getAndIncrement());
        }
    };

    /**
     * Called when all 30 threads are busy, because the SynchronousQueue holds no waiting tasks; it
     * only logs, so the rejected task is not run.
     */
    private static final RejectedExecutionHandler rejectionHandler = new RejectedExecutionHandler() {

        @Override
        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
            LogUtils.warn("ThreadPoolManager", "Exceeded ThreadPoolExecutor pool size");
        }
    };

    @NonNull
    public synchronized static ExecutorService getDefaultExecutor() {
        if (defaultExecutor == null) {
            createDefaultExecutor();
        }
        return defaultExecutor;
    }

    @NonNull
    public synchronized static ExecutorService getFileExecutor() {
        if (fileExecutor == null) {
            createFileExecutor();
        }
        return fileExecutor;
    }

    public static void createDefaultExecutor() {
        // Threads beyond the core count, up to 30 in total, end after 10 seconds idle; each task
        // needs a free or new thread because the queue stores nothing.
        ThreadPoolExecutor tmp = new ThreadPoolExecutor(corePoolSize, 30, 10, TimeUnit.SECONDS, new SynchronousQueue<>(), threadFactory);
        tmp.setRejectedExecutionHandler(rejectionHandler);
        defaultExecutor = tmp;
    }

    /**
     * Same settings as the default pool; replaces the field without shutting down any earlier
     * pool.
     */
    public static void createFileExecutor() {
        ThreadPoolExecutor tmp = new ThreadPoolExecutor(corePoolSize, 30, 10, TimeUnit.SECONDS, new SynchronousQueue<>(), threadFactory);
        tmp.setRejectedExecutionHandler(rejectionHandler);
        fileExecutor = tmp;
    }

    /**
     * Stops only the file executor: shutdownNow interrupts running tasks, then this waits up to
     * timeToStop ms. The next getFileExecutor starts a new pool.
     */
    public synchronized static void shutdown(long timeToStop) {
        if (fileExecutor == null) return;
        fileExecutor.shutdownNow();
        try {
            fileExecutor.awaitTermination(timeToStop, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            LogUtils.i("ThreadPoolManager", "stop interupted", e);
        }
        fileExecutor = null;
    }

}
