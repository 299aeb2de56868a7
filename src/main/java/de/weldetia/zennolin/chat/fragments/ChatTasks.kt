package de.weldetia.zennolin.chat.fragments

import android.os.Handler
import android.os.Looper

/**
 * Runs the chat screens' tasks (e.g. refreshing a broadcast's snooze state) one after another on the main thread,
 * after the work in progress: they set live data, which only the main thread may.
 */
object ChatTasks {
    private val handler = Handler(Looper.getMainLooper())

    fun execute(task: Runnable) {
        handler.post(task)
    }
}
