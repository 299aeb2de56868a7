/*
 * Drives a map screen for picking a location to send. It finds the device position through a
 * Mapbox location engine, shows it as a single marker feature, and passes the chosen Android
 * Location to the UI callbacks. Map setup goes from initMap through loadAvatars to onStyleReady,
 * which adds the marker source and, on the first style only, checks permission and starts the
 * location component. A search tries the last known fix first, then requests updates while a
 * searching snackbar and a 20-second timeout run; the first fix cancels both. currentLocation is
 * the state that marker, camera, send action and saved state all read.
 */
package de.zennolin.messenger.chat.main.attachment.send_location.view.model

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.annotation.StringRes
import androidx.core.os.BundleCompat
import androidx.databinding.Bindable

import com.google.android.material.snackbar.Snackbar
import com.mapbox.android.core.location.LocationEngine
import com.mapbox.android.core.location.LocationEngineCallback
import com.mapbox.android.core.location.LocationEngineProvider
import com.mapbox.android.core.location.LocationEngineRequest
import com.mapbox.android.core.location.LocationEngineResult
import com.mapbox.android.core.permissions.PermissionsManager
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.location.LocationComponent
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.plugins.localization.LocalizationPlugin

import de.weldetia.zennolin.extensions.toVisibility
import de.weldetia.zennolin.file_management.FileType
import de.weldetia.zennolin.globals.bindable
import de.weldetia.zennolin.room.encrypted.lite.UserLite
import de.weldetia.zennolin.utils.BitmapUtils
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin.utils.FileUtils
import de.weldetia.zennolin.utils.ImageFileUtils
import de.weldetia.zennolin.utils.utilSettings.DownloadProperties
import de.weldetia.zennolin_api.model.user.location.factory.DefaultLocationFactory
import de.jalvirio.zennolin.stashlog.logError
import de.jalvirio.zennolin.stashlog.logException
import de.zennolin.messenger.chat.common.maps.listener.OnMapStyleReadyListener
import de.zennolin.messenger.chat.common.maps.listener.PermissionProxy
import de.zennolin.messenger.chat.common.maps.model.UICustomMapStyle
import de.zennolin.messenger.chat.common.maps.view.model.MapboxMapUIModel
import de.zennolin.messenger.chat.main.attachment.send_location.view.LocationSendFragmentMapbox
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.utils.MapboxUtils
import de.zennolin.thwapp.R

import java.io.FileInputStream
import java.io.IOException

import kotlin.time.Duration.Companion.seconds

/**
 * _myUser and _selectedShareOptionsPosition are the backing fields of the bindable properties
 * below; the share option starts at the ordinal of OPTION_ONCE.
 */
class LocationSendUIModel(
    context: Context,
    mapView: MapView,
    val uiModelCallbacks: LocationSendFragmentMapbox.UiModelCallbacks,
    private val permissionProxy: PermissionProxy,
    internal var _myUser: UserLite? = null,
    internal var _selectedShareOptionsPosition: Int = LocationShareOptions.OPTION_ONCE.ordinal
) : MapboxMapUIModel(context, mapView) {

    companion object {
        /**
         * Bundle keys written by saveState and read back by restoreState.
         */
        const val KEY_SHARE_OPTION = "share_option"
        const val KEY_LOCATION = "location"

        /** Timeout to wait for a location update during automatic search */
        val SEARCH_TIMEOUT = 20.seconds

        /** Interval at which location updates are requested */
        val UPDATE_INTERVAL = 5.seconds
    }

    // User
    @get:Bindable
    var myUser: UserLite? by bindable(::_myUser)

    /**
     * The observer compares only the isLiveLocation flag of the old and new option, so switching
     * between two options with the same flag does nothing here.
     */
    @get:Bindable
    var selectedShareOptionsPosition: Int by bindable(::_selectedShareOptionsPosition) { oldValue, newValue ->
        val option = LocationShareOptions.fromOrdinal(oldValue)
        val isLiveMode = LocationShareOptions.fromOrdinal(newValue).isLiveLocation

        // Only a flip between live and one-off mode recenters the camera, swaps the marker image
        // and notifies the callbacks. moveCamera returns at once while no location is known.
        if (option.isLiveLocation != isLiveMode) {
            // resize marker anyway
            moveCamera(false)
            // Makes the next automatic location update recenter the camera with the zoom of the
            // new mode. Updates made by the user leave the flag set.
            pendingCenter = true
            // The marker image depends on the mode (user avatar id in live mode), so the feature
            // is rebuilt at the same coordinates.
            refreshMarker()
            uiModelCallbacks.onLiveLocationModeChanged(isLiveMode)
        }
    }

    // Marker
    private lateinit var selectedFeature: Feature
    // Track whether a camera centering was requested after a location update.
    private var pendingCenter = false

    @field:Bindable
    var currentLocation: Location? = null
        set(value) {
            // Change notification fires only when the new value differs by equals, so setting the
            // same Location again sends nothing.
            if (field != value) {
                field = value
                notifyPropertyChanged(457)
            }
        }

    /**
     * Visible only while the LIVE_LOCATION feature flag is enabled.
     */
    fun getShareOptionLabelVisibility(): Int {
        return FeatureUtils.isFeatureEnabled("LIVE_LOCATION").toVisibility()
    }

    /** Visibility for views that are only shown when live location sharing is available. */
    val shareOptionsVisibility: Int
        get() = FeatureUtils.isFeatureEnabled("LIVE_LOCATION").toVisibility()

    /**
     * True once any location is known, whether it came from a search, from coordinates passed in,
     * or from restored state.
     */
    @Bindable("locationToSend")
    fun getHasLocation(): Boolean {
        return currentLocation != null
    }

    /** The checked share option, as the share-option chips read it. */
    fun getSelectedShareOptionsPosition2(): Int = selectedShareOptionsPosition

    @Bindable("selectedShareOptionsPosition")
    fun getShareOption(): LocationShareOptions {
        return LocationShareOptions.fromOrdinal(selectedShareOptionsPosition)
    }

    @Bindable("selectedShareOptionsPosition")
    fun isLiveLocation(): Boolean {
        return getShareOption().isLiveLocation
    }

    @StringRes
    @Bindable("selectedShareOptionsPosition")
    fun getShareOptionLabel(): Int {
        // Picks the button label from the mode: live sharing or sending the current position.
        return if (isLiveLocation()) {
            R.string.share_live_location
        } else {
            R.string.send_current_location
        }
    }

    /**
     * Converts the picked Android Location into the API model, adding the time of the selected
     * share option and the default expiration from the location settings; null while no location
     * is known.
     */
    fun getLocationToSend(): de.weldetia.zennolin_api.model.user.location.Location? {
        return currentLocation?.let {
            DefaultLocationFactory().createLocation(
                it.latitude,
                it.longitude,
                getShareOption().time,
                Settings.getInstance().locationSettings.defaultExpiration
            )
        }
    }

    /**
     * Builds the click listeners for the screen's buttons, each bound to one LocationSendUIModel.
     */
    class ActionHandler(uIModel: LocationSendUIModel) {

        val mapStyleListener: View.OnClickListener = View.OnClickListener { view ->
            MapboxUtils.showMapStyleDialog(view.context, object : MapboxUtils.OnCustomMapStyleSelectListener {
                override fun onMapStyleSelected(mapStyle: UICustomMapStyle) {
                    applyMapStyle(uIModel, mapStyle)
                }
            })
        }

        val liveToggleListener: View.OnClickListener = View.OnClickListener { view ->
            onLiveToggleClick(uIModel, view)
        }

        val sendListener: View.OnClickListener = View.OnClickListener { view ->
            onSendClick(uIModel, view)
        }

        private fun applyMapStyle(uIModel: LocationSendUIModel, mapStyle: UICustomMapStyle) {
            // Passes null as the second argument of setMapStyle.
            uIModel.setMapStyle(mapStyle, null)
        }

        private fun onLiveToggleClick(uIModel: LocationSendUIModel, view: View) {
            // In live mode the toggle only recenters on the known location and keeps the current
            // zoom; otherwise it forces a fresh search even when a location is already set.
            if (uIModel.isLiveLocation()) {
                uIModel.moveCamera()
            } else {
                uIModel.fetchLastLocation(true)
            }
        }

        private fun onSendClick(uIModel: LocationSendUIModel, view: View) {
            // Does nothing while no location is known; otherwise hands the Android Location, not
            // the API model, to onLocationPicked.
            uIModel.currentLocation?.let {
                uIModel.uiModelCallbacks.onLocationPicked(it)
            }
        }
    }

    /**
     * Replaces the whole feature collection with one point feature. Point.fromLngLat takes
     * longitude first, so the arguments are swapped relative to this method's parameters. The name
     * property carries the image id the marker layer shows: the user's avatar marker id in live
     * mode, otherwise the fixed marker image id. While geoJsonSource is null, only
     * featureCollection changes.
     */
    private fun updateMarker(latitude: Double, longitude: Double) {
        val selectedLocationPoint = Point.fromLngLat(longitude, latitude)

        val imageName =
            if (isLiveLocation()) MapboxUtils.getLiteUserMarkerId(myUser) else "MARKER_IMAGE_ID"
        val source = Feature.fromGeometry(selectedLocationPoint)
        source.addStringProperty("name", imageName)
        selectedFeature = source

        featureCollection = FeatureCollection.fromFeature(source)
        geoJsonSource?.setGeoJson(featureCollection)
    }

    // Mapbox Map
    private var locationEngine: LocationEngine? = null
    private var locationComponent: LocationComponent? = null
    private var locationCallback: LocationEngineCallback<LocationEngineResult>? = null

    // Dedicated search snackbars (searching + not found)
    private lateinit var searchingSnackbar: Snackbar
    private lateinit var notFoundSnackbar: Snackbar

    /**
     * Both snackbars stay open until dismissed in code; the not-found one has an action that opens
     * the system location-source settings screen.
     */
    init {
        // Initialize snackbars using the provided mapView
        searchingSnackbar =
            Snackbar.make(mapView, R.string.searching_location, Snackbar.LENGTH_INDEFINITE)
        notFoundSnackbar =
            Snackbar.make(mapView, R.string.snackbar_message_location_not_found, Snackbar.LENGTH_INDEFINITE)
        notFoundSnackbar.setAction(R.string.check) {
            context.startActivity(Intent("android.settings.LOCATION_SOURCE_SETTINGS"))
        }
    }

    // Handler for 20 second timeout runs on main looper
    private var handler = Handler(Looper.getMainLooper())
    /**
     * Runs on the main looper once SEARCH_TIMEOUT has passed without a fix. When a location was
     * already known (for example during a forced search), it only hides the searching snackbar.
     */
    private val timeoutRunnable = Runnable {
        // Dismiss searching UI as soon as 20 seconds pass
        searchingSnackbar.dismiss()
        // Show "location not found" if we didn't get a location
        if (currentLocation == null) {
            notFoundSnackbar.show()
        }
    }

    // Enable the Location Component
    private fun enableLocationComponent() {
        // Without location permission, only the permission proxy is asked; engine, component and
        // search start only when this method runs again after permission is granted, for example
        // through enableLocation.
        if (PermissionsManager.areLocationPermissionsGranted(context)) {
            // Creates the engine before the component is activated with it, and starts the first
            // search.
            initLocationEngine()
            locationComponent = mapboxMap?.locationComponent

            // Activation needs the loaded style; while style is null, the component is fetched but
            // not activated.
            style?.let {
                val locationComponentActivationOptions = LocationComponentActivationOptions
                    .builder(context, it)
                    .locationEngine(locationEngine)
                    .build()

                locationComponent?.activateLocationComponent(locationComponentActivationOptions)
            }

            locationComponent?.renderMode = 18
        } else {
            permissionProxy.requestPermission()
        }
    }

    /**
     * Public entry that reruns the permission check and location setup.
     */
    fun enableLocation() {
        enableLocationComponent()
    }

    // Pick the correct zoom level based on live/one-off mode
    private val zoomLevel: Double get() = if (isLiveLocation()) 18.0 else 16.0

    /**
     * Initializes the location engine and fetches the last known location.
     */
    private fun initLocationEngine() {
        // Build the engine via the Mapbox provider
        val engine = LocationEngineProvider.getBestLocationEngine(context)
        // fetchLastLocation(false) searches only when no location is set, so a location restored
        // from saved state is not replaced on startup.
        locationEngine = engine
        // Fetch a location right away unless one is already known
        fetchLastLocation(false)
    }

    /**
     * With useExistingZoom the camera keeps its zoom; otherwise zoomLevel applies: 18.0 in live
     * mode, 16.0 otherwise. At camera zoom 14 in live mode, moveCamera() animates to zoom 14 and
     * moveCamera(false) animates to zoom 18, each over 1000 ms. Also falls back to zoomLevel when
     * the map has no camera position yet.
     */
    private fun moveCamera(useExistingZoom: Boolean = true) {
        val nonNullLocation = currentLocation ?: return
        val target = LatLng(nonNullLocation.latitude, nonNullLocation.longitude)

        val currentPosition = if (useExistingZoom) mapboxMap?.cameraPosition else null

        // Dynamic zoom: existing value when requested, otherwise based on live/one-off mode
        val dynamicZoom = if (useExistingZoom && currentPosition != null) {
            currentPosition.zoom
        } else {
            zoomLevel
        }
        mapboxMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(target, dynamicZoom), 1000)
    }

    /**
     * Redraws the marker at the current location; nothing happens while none is known.
     */
    private fun refreshMarker() {
        currentLocation?.let {
            updateMarker(it.latitude, it.longitude)
        }
    }

    @SuppressLint("MissingPermission")
    private fun requestLocationUpdates() {
        // Asks for updates every UPDATE_INTERVAL (5000 ms) at balanced power accuracy.
        val request = LocationEngineRequest.Builder(UPDATE_INTERVAL.inWholeMilliseconds).setPriority(LocationEngineRequest.PRIORITY_BALANCED_POWER_ACCURACY)
            .build()
        locationCallback?.let { locationEngine?.removeLocationUpdates(it) }
        locationCallback = object : LocationEngineCallback<LocationEngineResult> {
            override fun onSuccess(result: LocationEngineResult?) {
                // The callback removes itself after the first result that carries a location, so
                // the engine delivers only one fix per search.
                result?.lastLocation?.let { location ->
                    handleLocationFound(location)
                    locationEngine?.removeLocationUpdates(this)
                }
            }

            // A failure is only logged; the timeout keeps running and can still show the not-found
            // snackbar.
            override fun onFailure(exception: Exception) {
                exception.message?.let { logError(it) }
            }
        }
        // Each call builds a new callback and stores only the latest in locationCallback, so
        // stopLocationUpdates can remove only that one. An earlier callback is removed from the
        // engine before it is replaced. Each call also posts
        // another timeoutRunnable, and handleLocationFound removes all pending posts of it at
        // once.
        locationEngine?.requestLocationUpdates(
            request,
            locationCallback as LocationEngineCallback<LocationEngineResult>,
            null
        )
        // Start timeout to dismiss searching UI and show not-found plate after 20s
        handler.postDelayed(timeoutRunnable, SEARCH_TIMEOUT.inWholeMilliseconds)
        // Show searching plate
        searchingSnackbar.show()
    }

    /**
     * Common handling for when a location is found (used by the last location and update callbacks)
     */
    private fun handleLocationFound(location: Location, animateCamera: Boolean = true) {
        // Always uses zoom 16.0, whatever the mode. If pendingCenter is set, the updateLocation
        // call below animates the camera again with the mode zoom.
        val loc = LatLng(location.latitude, location.longitude)
        val map = mapboxMap
        if (animateCamera) {
            map?.animateCamera(CameraUpdateFactory.newLatLngZoom(loc, 16.0), 1000)
        } else {
            map?.cameraPosition = CameraPosition.Builder().zoom(16.0).target(loc).build()
        }
        // Update marker position now that a location is available
        updateLocationFromCoordinates(loc.latitude, loc.longitude)

        // Dismiss searching plate (don't show not-found) and cancel timeout
        searchingSnackbar.view.post { searchingSnackbar.dismiss() }
        // Dismissal is posted to the snackbar's view so it runs on the UI thread. Removing the
        // timeout here stops the not-found snackbar from appearing later.
        handler.removeCallbacks(timeoutRunnable)
    }

    /**
     * Only latitude and longitude are set on the new Location; its other fields keep their
     * defaults.
     */
    fun updateLocationFromCoordinates(latitude: Double, longitude: Double, byUser: Boolean = false) {
        val location = Location("").apply { this.latitude = latitude; this.longitude = longitude }
        updateLocation(location, byUser)
    }

    /**
     * Pass byUser = true for a location the user chose, so a pending recenter does not move the
     * camera away from it; the flag then stays set for the next automatic update.
     */
    fun updateLocation(location: Location, byUser: Boolean = false) {
        currentLocation = location
        if (!byUser && pendingCenter) {
            // Clearing the flag keeps later updates from moving the camera again.
            moveCamera(useExistingZoom = false); pendingCenter = false
        }
        updateMarker(location.latitude, location.longitude)
    }

    override fun initMap(mapboxMap: MapboxMap, onMapStyleReadyListener: OnMapStyleReadyListener?) {
        this.mapboxMap = mapboxMap
        // Avatars are loaded only once. On later initMap calls with avatars present, no closure
        // runs here.
        if (bitmapCache.isEmpty()) {
            loadAvatars(LocationSendUIModelSetupMapClosure(mapboxMap, this, onMapStyleReadyListener))
        }
    }

    /**
     * With no user set, nothing is loaded and callback is never called. Otherwise the avatar is
     * fetched as a stream without saving a file or showing a notification.
     */
    override fun loadAvatars(callback: MapboxMapUIModel.OnAvatarsReadyCallback?) {
        myUser?.let { user ->
            val avatarSource = user.imageFileSource
            val properties = DownloadProperties.DownloadPropertiesBuilder().setSaveFile(false).setShowNotification(false)
                .setListener(object : FileUtils.GetFileInputStreamListener {
                    // A failed download still gives the marker id an image, a default account
                    // icon, and reports the avatars as ready.
                    override fun onError(error: de.weldetia.zennolin_api.model.connection.Error?) {
                        val avatarId = MapboxUtils.getLiteUserMarkerId(user)
                        val bitmap =
                            BitmapFactory.decodeResource(context.resources, R.drawable.ic_account_circle_white_24px)
                        addImage(avatarId, bitmap)
                        callback?.onAvatarsReady()
                    }

                    override fun onInputStreamReady(fileStream: FileInputStream) {
                        // The stream is closed right after decoding; a failed decode adds no
                        // image, but the callback still runs so map setup continues.
                        val bitmap: Bitmap? = BitmapUtils.decodeStream(context, fileStream, null, false)
                        try { fileStream.close() } catch (e: IOException) { logException("failed to close the InputStream: ", e) }
                        if (bitmap != null) {
                            val avatarId = MapboxUtils.getLiteUserMarkerId(user)
                            addImage(avatarId, bitmap)
                        }
                        callback?.onAvatarsReady()
                    }
                }).build()
            FileUtils.getFileInputStream(context, avatarSource, properties)
        }
    }

    /**
     * Runs for every style that loads. The marker source is added to each new style, and the
     * location component is enabled only for the first one.
     */
    override fun onStyleReady(
        mapboxMap: MapboxMap,
        style: Style,
        onMapStyleReadyListener: OnMapStyleReadyListener?
    ) {
        isProgressVisible = false
        // Set up the LocalizationPlugin so the map labels match the device language.
        localizationPlugin = LocalizationPlugin(mapView, mapboxMap, style).apply {
            matchMapLanguageWithDeviceDefault()
        }
        // Setup initial data sources
        createGeoJsonSource()
        // Update the data with the features
        updateGeoJson()

        // Add the source to the style
        geoJsonSource?.let {
            style.addSource(it)
        }

        // Request for permission
        if (isInitialized) {
            // Enable the LocationComponent for showing current location
            enableLocationComponent()
            // Avoiding to do it next time the style changes.
            isInitialized = false
        }
    }

    override fun saveState(outState: Bundle) {
        super.saveState(outState)
        // The location may be null; restoreState then finds none and keeps its current state.
        outState.putInt(KEY_SHARE_OPTION, selectedShareOptionsPosition)
        outState.putParcelable(KEY_LOCATION, currentLocation)
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        super.restoreState(savedInstanceState)
        if (savedInstanceState == null) {
            return
        }
        // Set before the location so that, if this flips the live mode, pendingCenter is already
        // set when updateLocation runs and the restored location is centered with the mode zoom. A
        // missing key reads as 0.
        selectedShareOptionsPosition = savedInstanceState.getInt(KEY_SHARE_OPTION)

        // Get the current location if possible and update
        BundleCompat.getParcelable(savedInstanceState, KEY_LOCATION, Location::class.java)
            ?.let { location ->
                updateLocation(location)
            }
    }

    /**
     * Removes only the latest update callback and leaves a visible not-found snackbar as it is.
     */
    fun stopLocationUpdates() {
        locationCallback?.let { locationEngine?.removeLocationUpdates(it) }
        handler.removeCallbacks(timeoutRunnable)
        searchingSnackbar.dismiss()
    }

    /**
     * Fetches the last known location if none is set yet or a search is forced.
     * Falls back to requesting location updates if no location is available.
     */
    @SuppressLint("MissingPermission")
    fun fetchLastLocation(forceSearch: Boolean) {
        // Does nothing while the engine is not yet created, so a forced search before permission
        // is granted has no effect.
        if (currentLocation == null || forceSearch) {
            locationEngine?.getLastLocation(object : LocationEngineCallback<LocationEngineResult> {
                override fun onSuccess(result: LocationEngineResult?) {
                    val location = result?.lastLocation
                    // Without a last known fix, or if reading it fails, the search goes on with
                    // live updates, the timeout and the searching snackbar.
                    if (location != null) handleLocationFound(location, true)
                    else requestLocationUpdates()
                }

                override fun onFailure(exception: Exception) {
                    requestLocationUpdates()
                }
            })
        }
    }
}
