/*
 * Holds one shared set of three executors: a single-thread pool for disk work, a three-thread pool
 * for network work, and an executor that posts tasks to the Android main looper. Callers get the
 * instance through getInstance and then either take an executor or use the execute helpers.
 */
package de.weldetia.zennolin.repository;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Global executor pools for the whole application.
 */
public class AppExecutors {

    private static AppExecutors instance;

    private Executor diskIO, networkIO;

    private Executor mainThread;

    private AppExecutors() {
        // A single thread runs disk tasks one at a time, in the order they were submitted.
        diskIO = Executors.newSingleThreadExecutor();
        networkIO = Executors.newFixedThreadPool(3);
        mainThread = new MainThreadExecutor();
    }

    public static AppExecutors getInstance() {
        if (instance == null) {
            instance = new AppExecutors();
        }

        return instance;
    }

    public Executor getDiskIO() {
        return diskIO;
    }

    public void executeOnDiskIO(Runnable runnable) {
        diskIO.execute(runnable);
    }

    public Executor getNetworkIO() {
        return networkIO;
    }

    public Executor getMainThread() {
        return mainThread;
    }

    public void executeOnMainThread(Runnable runnable) {
        mainThread.execute(runnable);
    }

    private static class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            // Posting queues the command on the main looper, so it runs later even when execute is
            // called from the main thread itself.
            handler.post(command);
        }
    }
}
