package de.weldetia.zennolin.chat.fragments

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs the chat screens' background work (e.g. refreshing a broadcast's snooze state) one task
 * after another on its own thread, off the main thread.
 */
object ChatTasks {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "ChatTasks").apply { isDaemon = true }
    }

    fun execute(task: Runnable) {
        executor.execute(task)
    }
}
