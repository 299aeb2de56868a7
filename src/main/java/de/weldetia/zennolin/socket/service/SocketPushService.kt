/*
 * Runs as a foreground service that keeps the shared Socket connected and shows its status in the
 * service notification. onCreate enters the foreground first. Each start command then queues a job
 * on a single worker thread, and that job registers this service as a status listener on Socket
 * and reconnects it. Each later status change redraws the notification through
 * onSocketStatusChanged. onDestroy undoes this: it unregisters the listener, removes the
 * notification, disconnects the socket and shuts the executor down.
 */
package de.weldetia.zennolin.socket.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.google.common.util.concurrent.ThreadFactoryBuilder
import de.weldetia.zennolin.other.extensions.logDebug
import de.weldetia.zennolin.push_notifications.utils.SocketPushServiceNotificationUtils
import de.weldetia.zennolin.socket.Socket
import de.weldetia.zennolin.utils.SocketPushServiceUtils
import de.weldetia.zennolin_api.connection.socket.SocketStatus
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory

class SocketPushService : Service(), SocketPushServiceUtils.OnSocketStatusChangedListener {
    /**
     * Single-thread executor, so connect jobs from repeated start commands run one after another,
     * never in parallel; its threads are named from the class name plus a counter.
     */
    private val executor: ExecutorService by lazy {
        val threadFactory: ThreadFactory = ThreadFactoryBuilder()
                .setNameFormat(javaClass.simpleName + "-SocketPushService-thread-%d")
                .build()
        Executors.newSingleThreadExecutor(threadFactory)
    }

    private fun startSocket(service: SocketPushService) {
        Socket.addStatusChangedListener(service)
        Socket.reconnect()
    }

    override fun onSocketStatusChanged(socketStatus: SocketStatus) {
        SocketPushServiceNotificationUtils.showSocketPushServiceNotification(this, socketStatus)
    }

    override fun onBind(intent: Intent): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // The service must be in the foreground, using notification id 600, before any socket work
        // is queued.
        startForeground(600, SocketPushServiceNotificationUtils.createSocketPushServiceNotification(this))

        logDebug(">>> The Socket Push Service has been started <<<")
    }

    override fun onDestroy() {
        super.onDestroy()
        Socket.removeStatusChangedListener(this)
        logDebug("onDestroy")
        stopForeground(true)
        Socket.disconnect()
        // Because the executor is lazy, a service that never received a start command creates the
        // executor here only to shut it down.
        executor.shutdown()

        logDebug(">>> The Socket Push Service has been stopped <<<")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        val service = this

        executor.execute { startSocket(service) }
        // START_STICKY asks the system to recreate the service after it is killed; it then calls
        // onStartCommand again with a null intent, which queues a fresh reconnect.
        return START_STICKY
    }
}
