/*
 * Runs a foreground service that sends the device's location to every active live location share
 * held in LiveLocationRepository. startSharing registers a share and then starts the service.
 * onStartCommand begins tracking only once, guarded by an atomic flag, by subscribing to location
 * updates and scheduling a heartbeat timer. Each new fix resets the heartbeat and is sent to every
 * share, and a share whose send fails is removed. Whenever the repository has no active shares,
 * the service drops its foreground notification and stops itself.
 */
package de.zennolin.messenger.chat.main.attachment.live_location

import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.IBinder
import androidx.core.content.ContextCompat
import com.google.common.eventbus.Subscribe
import de.weldetia.zennolin.dataholder.MessageDataManager
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager
import de.weldetia.zennolin.utils.SCLocationManager
import de.jalvirio.zennolin.stashlog.logDebug
import de.jalvirio.zennolin.stashlog.logError
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class LiveLocationService : Service() {

    companion object {
        private val LOCATION_INTERVAL = 5.seconds
        private val HEARTBEAT_INTERVAL = 1.minutes
        private const val MIN_DISTANCE_METERS = 5f
        const val START_ACTION = "ACTION_START"
        const val STOP_ACTION = "ACTION_STOP"

        @JvmStatic
        fun startSharing(context: Context, liveLocationShare: LiveLocationShare) {
            // The share is added before the service starts, so startTracking finds it active
            // instead of stopping at once.
            LiveLocationRepository.addShare(liveLocationShare)
            val intent = Intent(context, LiveLocationService::class.java).apply {
                action = START_ACTION
            }
            ContextCompat.startForegroundService(context, intent)
        }

        @JvmStatic
        fun stopSharing(context: Context) {
            val intent = Intent(context, LiveLocationService::class.java).apply {
                action = STOP_ACTION
            }
            // STOP also goes through startForegroundService, so a service that is not yet running
            // is created, calls startForeground in onCreate, and then stops itself.
            ContextCompat.startForegroundService(context, intent)
        }
    }

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the others. Cancelling the
     * scope in onDestroy ends the location flow and any pending heartbeat sends.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Stays true while tracking so repeated START intents don't subscribe twice; stopTracking
     * clears it.
     */
    private val started = AtomicBoolean(false)
    private var heartbeatTimer: Timer? = null
    private var lastLocation: Location? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // Calling this in onCreate covers every startForegroundService call, whether the intent
        // carries START or STOP.
        startForeground(1100, PushNotificationManager.getInstance().getForegroundNotification(baseContext))

        MessageDataManager.getEventBus().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        MessageDataManager.getEventBus().unregister(this)
        scope.cancel()
    }

    @Subscribe
    fun onLiveLocationCancelled(event: MessageDataManager.MessageLiveLocationUpdatedEvent) {
        stopIfNoActiveShares()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        when (intent?.action) {
            START_ACTION, null -> {
                // getAndSet returns the previous value, so only the first START after a stop
                // reaches startTracking.
                if (!started.getAndSet(true)) {
                    startTracking()
                }
            }

            STOP_ACTION -> {
                stopTracking()
            }
        }

        // START_STICKY lets the system restart the service with a null intent, which is
        // handled like START and resumes tracking if shares remain.
        return START_STICKY
    }

    private fun startTracking() {
        if (stopIfNoActiveShares()) return

        scheduleHeartbeat()
        startLocationUpdates()
    }

    private fun startLocationUpdates() {
        // A null flow means location updates are unavailable, and the service stops. Null
        // locations inside the flow are skipped.
        SCLocationManager.getLocationUpdates(LOCATION_INTERVAL, MIN_DISTANCE_METERS)?.onEach { location ->
            if (location == null) return@onEach
            // Cancelling and rescheduling on each fix moves the next heartbeat to a full minute
            // after the latest fix.
            heartbeatTimer?.cancel()

            scheduleHeartbeat()
            sendLocationToShares(location)
        }?.launchIn(scope) ?: run {
            logError("Couldn't get location updates")
            logError("Couldn't properly start LiveLocationService, stopping")
            stopTracking()
        }
    }

    // Periodically re-sends the last known location while no new updates arrive.
    private fun scheduleHeartbeat() {
        heartbeatTimer = Timer()
        // The first run comes one minute after scheduling, then every minute after that. Before
        // any fix exists, it falls back to SCLocationManager's last known location.
        heartbeatTimer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                this@LiveLocationService.logDebug("Location heartbeat check")
                scope.launch {
                    val location = lastLocation ?: SCLocationManager.getLastLocation()
                    if (location == null) {
                        this@LiveLocationService.logError("No last location found for heartbeat.")
                        return@launch
                    }
                    sendLocationToShares(location)
                }
            }
        }, HEARTBEAT_INTERVAL.inWholeMilliseconds, HEARTBEAT_INTERVAL.inWholeMilliseconds)
    }

    private fun stopIfNoActiveShares(): Boolean {
        if (LiveLocationRepository.getActiveShares().isEmpty()) {
            logDebug("Stopping live location sends, no active shares.")
            stopTracking()
            return true
        }
        return false
    }

    private fun stopTracking() {
        // The location flow keeps running after this and ends only when onDestroy cancels the
        // scope.
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
        heartbeatTimer?.cancel()
        started.set(false)
    }

    private suspend fun sendLocationToShares(newLocation: Location) {
        if (stopIfNoActiveShares()) return

        // Stored only once shares are confirmed, so the heartbeat resends the latest location that
        // was actually sent.
        lastLocation = newLocation

        logDebug("Sending Location Update")

        // Each share is sent to on its own, and a failed send drops only that share.
        for (share in LiveLocationRepository.getActiveShares()) {
            val ok = LiveLocationRepository.sendLocationUpdate(newLocation, share)
            if (!ok) {
                Companion.logError("Sending of a location update failed. Removing this share of the live location.")
                LiveLocationRepository.removeShare(share)
            }
        }
        // Checked again because the removals above may have emptied the repository.
        stopIfNoActiveShares()
    }
}
