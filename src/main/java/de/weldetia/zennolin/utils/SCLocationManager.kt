/*
 * Supplies device locations to listeners in two ways: a one-shot request and a coroutine flow of
 * continuous fixes. The one-shot request answers from a recent, accurate last-known fix, or else
 * starts network and GPS updates. requestLocation first registers each one-shot listener together
 * with a timeout timer. The first acceptable fix, whether from onLocationChanged or the last-known
 * check, goes to every registered listener and clears all timers. A timer that fires first answers
 * only its own listener, with the best fix so far or a NaN location. The shared state lives in
 * this singleton: lastLocation, requestingLocation and the listener-to-timer map, touched from the
 * main looper and from timer threads.
 */
package de.weldetia.zennolin.utils

import android.app.Activity
import android.content.Context
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import de.weldetia.zennolin.globals.App
import de.jalvirio.zennolin.stashlog.LogUtils
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.channels.awaitClose

/**
 * Five minutes in milliseconds; a fix whose wall-clock time is older than this counts as expired.
 */
private const val MAX_LOCATION_AGE_5_MINS = 300000L
private const val MAX_LOCATION_ACCURACY_50_M = 50.0f
private const val MAX_ACCEPTABLE_LOCATION_ACCURACY = 50.0f
/**
 * Minimum movement in meters between the updates the one-shot path requests; its time interval is
 * 0.
 */
private const val NEW_LOCATION_UPDATE_DISTANCE = 5.0f
private const val LOCATION_REQUEST_TIMEOUT_MILLISEC = 4000L

object SCLocationManager : LocationListener {

    val TAG: String = SCLocationManager::class.java.simpleName

    /**
     * These coarse criteria only choose which enabled providers getBestLastKnownLocation scans.
     */
    private val criteria = Criteria().apply { accuracy = Criteria.ACCURACY_COARSE }

    /**
     * The best fix seen so far, shared by the timeout fallback, getLastLocation and the accuracy
     * comparison in onLocationChanged.
     */
    private var lastLocation: Location? = null

    /**
     * True while this object is registered for provider updates, so a second request does not
     * register again.
     */
    private var requestingLocation: Boolean = false
    /**
     * Maps each waiting listener to its timeout timer; removing the entry and cancelling the timer
     * together end that listener's wait.
     */
    private val locationChangedListeners = ConcurrentHashMap<LocationChangedListener, Timer>()

    private val locationManager: LocationManager? by lazy {
        App.getAppContext().getSystemService(Context.LOCATION_SERVICE) as? LocationManager
    }

    /**
     * An expired fix replaces the current best only if its elapsedRealtimeNanos is newer. A fresh
     * fix replaces an expired best or a less accurate fresh one. Example: an expired 10 m fix
     * followed by a fresh 80 m fix yields the 80 m fix.
     */
    private fun getBestLastKnownLocation(locationManager: LocationManager): Location? {
        var bestLocation: Location? = null
        // Load location providers
        val providers = locationManager.getProviders(criteria, true)
        try {
            // Iterate location providers, starting with the last one
            for (provider in providers.asReversed()) {
                // Current location
                val location = locationManager.getLastKnownLocation(provider)

                // Skip providers without a last known location
                if (location == null) {
                    continue
                }

                // Check if expired
                if (location.isExpired(MAX_LOCATION_AGE_5_MINS)) {
                    if (bestLocation == null || bestLocation.elapsedRealtimeNanos < location.elapsedRealtimeNanos) {
                        bestLocation = location
                    }
                    continue
                }

                // Check if accurate
                if (bestLocation == null || bestLocation.isExpired(MAX_LOCATION_AGE_5_MINS) || location.accuracy < bestLocation.accuracy
                ) {
                    bestLocation = location
                }
            }
        } catch (e: SecurityException) {
            LogUtils.error(TAG, "getLocation", e)
        }

        return bestLocation
    }

    /**
     * Registers the listener with its timeout first. Each path below then either answers and
     * removes the listener, or leaves it waiting for a good fix or its timer.
     */
    @JvmOverloads
    @JvmStatic
    fun requestCurrentLocation(activity: Activity?, targetActionCode: Int, listener: LocationChangedListener) {
        requestLocation(listener)
        // NaN coordinates signal that no location is known.
        val invalidLocation = de.weldetia.zennolin_api.model.user.Location(Double.NaN, Double.NaN)
        val lm = locationManager
        if (lm == null) {
            listener.onLocationReceived(invalidLocation)
            removeLocationListener(listener)
            return
        }

        lastLocation = getBestLastKnownLocation(lm)

        // A cached fix is used only if it is under five minutes old and within 50 m. For example,
        // a 2-minute-old 30 m fix answers at once, while a 60 m fix starts fresh updates.
        if (lastLocation != null && !lastLocation!!.isExpired(MAX_LOCATION_AGE_5_MINS) && lastLocation!!.accuracy <= MAX_LOCATION_ACCURACY_50_M) {
            deliverLocation(lastLocation!!)
            cancelAllTimers()
        } else {
            val message = when (lastLocation) {
                null -> "LastKnownLocation == null"
                else -> "LastKnownLocation is not good enough: Expired? ${
                    lastLocation?.isExpired(MAX_LOCATION_AGE_5_MINS)
                }, accuracy: ${lastLocation?.accuracy} meters"
            }
            LogUtils.debug(TAG, message)
            // While updates are already running, this listener just waits in the map for the next
            // good fix or for its own timer.
            if (requestingLocation) {
                return
            }
            if (activity != null && SystemPermissionUtils.checkLocationPermission(activity, targetActionCode)) {
                LogUtils.info(TAG, "Requesting new location.")
                // If neither provider is enabled, this stays false, nothing is registered, and
                // only the timer will answer.
                requestingLocation = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    lm.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER, 0, NEW_LOCATION_UPDATE_DISTANCE, this, Looper.getMainLooper()
                    )
                }
                if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    lm.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER, 0, NEW_LOCATION_UPDATE_DISTANCE, this, Looper.getMainLooper()
                    )
                }
            } else {
                // Without an activity or permission, the stale or coarse cached fix is still
                // returned; only when there is none does the listener get NaN.
                lastLocation?.let { listener.onLocationReceived(it.toModelLocation()) } ?: listener.onLocationReceived(invalidLocation)
                removeLocationListener(listener)
            }
        }
    }

    /**
     * Logs a readable description, then notifies every waiting listener; the callers clear the
     * timers afterwards.
     */
    private fun deliverLocation(location: Location) {
        val locationMessage = LocationUtils.describeLocation(App.getAppContext(), location)
        LogUtils.info(TAG, locationMessage)
        notifyListeners(location.toModelLocation())
    }

    /**
     * Benachrichtigt alle Listener über die übergebene Location
     *
     * @param location
     *          Die übergebene Location
     *
     * @see .requestLocation
     * @see .requestCurrentLocation
     */
    private fun notifyListeners(location: de.weldetia.zennolin_api.model.user.Location) {
        // Iterating the concurrent map's keys does not throw if a listener is removed during
        // delivery.
        for (locationChangedListener in locationChangedListeners.keys) {
            locationChangedListener.onLocationReceived(location)
        }
    }

    override fun onLocationChanged(location: Location) {
        val bestLocation = lastLocation
        // Keeps the most accurate fix received even when it is too coarse to deliver, so a timeout
        // can fall back to it.
        if (bestLocation == null || bestLocation.accuracy > location.accuracy) {
            lastLocation = location
        }

        // A fix coarser than 50 m keeps updates running; each listener's timer decides when to
        // stop waiting.
        if (location.accuracy > MAX_ACCEPTABLE_LOCATION_ACCURACY) {
            LogUtils.info(TAG, "Location changed, but accuracy is not high enough (" + location.accuracy + " meters)")
            return
        }

        LogUtils.info(TAG, "Location changed with " + location.accuracy + " meters accuracy.")

        deliverLocation(location)

        // Every listener has now been answered, so all timers and the provider registration end,
        // and a later request may start updates again.
        cancelAllTimers()
        locationManager?.removeUpdates(this)
        requestingLocation = false
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

    override fun onProviderEnabled(provider: String) {}

    override fun onProviderDisabled(provider: String) {}

    @JvmStatic
    fun requestLocation(locationChangedListener: LocationChangedListener, timeout: Long = LOCATION_REQUEST_TIMEOUT_MILLISEC) {
        val timerTask =
            Timer().apply {
                schedule(object : TimerTask() {
                    override fun run() {
                        // Holds the map's lock so that the check, removal and emptiness test run
                        // as one step with respect to other timer tasks.
                        synchronized(locationChangedListeners) {
                            // A listener already answered by a good fix is no longer in the map,
                            // so its timer does nothing.
                            if (locationChangedListeners.containsKey(locationChangedListener)) {
                                removeLocationListener(locationChangedListener)
                                // Updates stop only when no other listener is still waiting.
                                if (locationChangedListeners.isEmpty()) {
                                    locationManager?.removeUpdates(this@SCLocationManager)
                                    requestingLocation = false
                                }

                                val location = lastLocation
                                if (location == null) {
                                    LogUtils.info(TAG, "Timeout: Can't get a location in ${timeout / 1000} seconds")
                                    locationChangedListener.onLocationReceived(
                                        de.weldetia.zennolin_api.model.user.Location(
                                            Double.NaN, Double.NaN
                                        )
                                    )
                                } else {
                                    LogUtils.info(
                                        TAG, "Timeout: Requested locations were not good enough. Getting best last known location."
                                    )
                                    locationChangedListener.onLocationReceived(location.toModelLocation())
                                }
                            }
                        }
                    }
                }, timeout)
            }
        locationChangedListeners.put(locationChangedListener, timerTask)
    }

    @JvmStatic
    fun removeLocationListener(locationChangedListener: LocationChangedListener?) {
        // Cancels only this listener's timer; other waiters and the provider registration stay.
        locationChangedListeners.remove(locationChangedListener)?.cancel()
    }

    @JvmStatic
    fun cancelAllTimers() {
        // Cancels every pending timeout and forgets every listener, so no listener is answered
        // twice.
        locationChangedListeners.values.forEach { it?.cancel() }
        locationChangedListeners.clear()
    }

    /**
     * Compares the fix's wall-clock time; for example, with expiryTime 300000, a fix from six
     * minutes ago is expired.
     */
    private fun Location.isExpired(expiryTime: Long): Boolean {
        return time < System.currentTimeMillis() - expiryTime
    }

    private fun Location.toModelLocation(): de.weldetia.zennolin_api.model.user.Location {
        return de.weldetia.zennolin_api.model.user.Location(latitude, longitude)
    }

    interface LocationChangedListener {

        fun onLocationReceived(location: de.weldetia.zennolin_api.model.user.Location)

    }

    /**
     * Location fixes of the best enabled provider, at most one per interval and only after moving minDistance meters.
     * Null when there is no location service or no enabled provider.
     */
    fun getLocationUpdates(interval: kotlin.time.Duration, minDistance: Float): kotlinx.coroutines.flow.Flow<Location?>? {
        // Each collector gets its own listener, and its registration lasts until the flow is
        // cancelled or closed, when awaitClose removes it.
        val manager = locationManager ?: return null
        val provider = manager.getBestProvider(Criteria().apply { accuracy = Criteria.ACCURACY_FINE }, true) ?: return null
        return kotlinx.coroutines.flow.callbackFlow {
            // trySend drops a fix rather than blocking the main looper when the channel's buffer
            // is full.
            val listener = LocationListener { location -> trySend(location) }
            try {
                manager.requestLocationUpdates(provider, interval.inWholeMilliseconds, minDistance, listener, Looper.getMainLooper())
            } catch (e: SecurityException) {
                LogUtils.error(TAG, "getLocationUpdates", e)
                // A missing permission closes the flow with this exception, so the collector sees
                // it thrown; awaitClose still runs afterwards.
                close(e)
            }
            awaitClose { manager.removeUpdates(listener) }
        }
    }

    /** The best recent fix the providers know, else the last one received here. */
    fun getLastLocation(): Location? = locationManager?.let { getBestLastKnownLocation(it) } ?: lastLocation
}
