/*
 * Shows a set of users' map locations as GeoJSON features on a Mapbox map, with avatar markers, a
 * tappable info-window image layer for the selected marker, optional clustering and a
 * location-type filter. setUserLocations fills userLocations, fitCameraToLocations turns them into
 * featureCollection and moves the camera once, and loadAvatars downloads marker images on
 * threadPool before MapReadyRoutine is launched. When a style is ready, onStyleReady adds the
 * source, the info-window layer, the cached info-window bitmaps and the cluster layers. Taps go
 * through handleMapClick, which checks info windows, then clusters, then markers, and selection
 * lives as a boolean property on each feature that updateGeoJson pushes to the map.
 */
package de.zennolin.messenger.chat.info.view_map_locations.view.model

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.databinding.ViewDataBinding
import com.google.gson.JsonObject
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.plugins.localization.LocalizationPlugin
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.layers.CircleLayer
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAnchor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconOffset
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonOptions
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.databinding.MapInfoWindowAvatarBinding
import de.weldetia.zennolin.databinding.MapInfoWindowBinding
import de.weldetia.zennolin.extensions.roundToPixels
import de.weldetia.zennolin.file_management.FileType
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.other.extensions.isValidCoordinate
import de.weldetia.zennolin.other.extensions.resolveColorAttr
import de.weldetia.zennolin.other.extensions.unsetCoordinate
import de.weldetia.zennolin.other.extensions.unsetUserId
import de.weldetia.zennolin.utils.BitmapUtils
import de.weldetia.zennolin.utils.DateUtils.SCDateFormats
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin.utils.FileUtils
import de.weldetia.zennolin.utils.ImageFileUtils
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin.utils.utilSettings.DownloadProperties
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.enums.ContentType
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.model.user.location.LiveLocation
import de.weldetia.zennolin_api.model.user.location.StaticLocation
import de.weldetia.zennolin_api.model.user.location.isLiveLocationActive
import de.jalvirio.zennolin.stashlog.logError
import de.jalvirio.zennolin.stashlog.logInfo
import de.jalvirio.zennolin.stashlog.logWarning
import de.zennolin.messenger.chat.common.maps.listener.OnMapStyleReadyListener
import de.zennolin.messenger.chat.common.maps.model.UICustomMapStyle
import de.zennolin.messenger.chat.common.maps.view.model.MapboxMapUIModel
import de.zennolin.messenger.chat.common.maps.view.model.MapboxMapUIModel.OnAvatarsReadyCallback
import de.zennolin.messenger.chat.info.view_map_locations.data.model.UserMapLocation
import de.zennolin.messenger.chat.info.view_map_locations.view.filter.LocationFilter
import de.zennolin.messenger.chat.info.view_map_locations.view.listener.OpenLocationExternalListener
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.utils.MapboxUtils
import de.zennolin.thwapp.R
import java.io.FileInputStream
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

class LocationsViewUIModel(context: Context, mapView: MapView) : MapboxMapUIModel(context, mapView) {

    /**
     * Keyed by user id and cleared on each setUserLocations; as a LinkedHashMap it builds features
     * in list order, and a repeated user id keeps its first position but holds the last entry's
     * value.
     */
    private var userLocations: MutableMap<Long, UserMapLocation> = LinkedHashMap()
    /**
     * The feature most recently passed to setFeatureSelected, selected or not; its flag is cleared
     * before the next feature is changed, which keeps at most one marker selected.
     */
    private var selectedFeature: Feature? = null
    /**
     * Rendered info-window bitmaps keyed by buildInfoWindowId; kept so onStyleReady can add them
     * to a style that did not exist when they were rendered.
     */
    private val bitmapCache2 by lazy { HashMap<String, Bitmap>() }
    /**
     * Bindings under the same keys as bitmapCache2; handleInfoWindowTap reads the measured size
     * and child hit rect from them to locate the tappable area.
     */
    private val bindingCache by lazy { HashMap<String, ViewDataBinding>() }
    /**
     * While true, setFeatureSelected leaves the previously selected feature's flag as it is.
     */
    private var isUpdating = false
    /**
     * Shared by loadAvatars and loadUserAvatar as the executor for avatar downloads.
     */
    private val threadPool = Executors.newFixedThreadPool(App.threadCount)

    var openLocationListener: OpenLocationExternalListener? = null

    var locationFilter: LocationFilter = LocationFilter.OPTION_ALL
        set(value) {
            if (field != value) {
                field = value
                reloadFeatures()
            }
        }

    /**
     * Read by createFeature only, so a new value reaches the map when fitCameraToLocations
     * rebuilds the features.
     */
    var selectedUserId: Long = unsetUserId()

    /**
     * Vertical distance in pixels between a marker's position and the bottom of its info window;
     * the layer offset and the tap hit test both use it, so the two stay aligned.
     */
    private val infoWindowOffset: Int

    init {
        // Half the avatar size plus the bottom margin, e.g. an avatar of 48 and a margin of 8 give
        // 24 + 8 = 32 before roundToPixels.
        infoWindowOffset = (BitmapUtils.getAvatarSize(context, false) / 2 +
                context.resources.getDimensionPixelSize(R.dimen.user_avatar_info_window_margin_bottom)).roundToPixels()
    }

    /**
     * Applies one live update: senders not in userLocations are ignored, the stored location is
     * replaced even when no feature exists, and the matching feature's coordinates are rewritten
     * before the info window and source are refreshed.
     */
    fun updateLiveLocation(liveLocation: LiveLocation) {
        val user = userLocations[liveLocation.senderID] ?: return
        var shouldAvatarUpdate = false

        val oldLocation = user.location
        // A missing old location counts as inactive, so a first location that is live marks the
        // avatar for reloading, as does any switch between live and ended.
        if ((oldLocation?.isLiveLocationActive() ?: false) != liveLocation.isLiveLocationActive()) {
            shouldAvatarUpdate = true
        }

        user.location = liveLocation
        // Features are looked up by id, which createFeature sets to the user id as text; users who
        // had no location when the features were built have none, and the method stops here
        // without refreshing the avatar.
        val features = featureCollection?.features() ?: return
        val feature = features.firstOrNull {
            it.id() == liveLocation.senderID.toString()
        } ?: return
        val point = feature.geometry() as? Point
        // GeoJSON order is longitude first, so index 0 takes longitude and index 1 latitude.
        point?.coordinates()?.let {
            it[0] = liveLocation.longitude
            it[1] = liveLocation.latitude
        }

        if (shouldAvatarUpdate) {
            loadUserAvatar(user)
        }

        // Re-renders the info window so its content matches the new location before the source is
        // pushed.
        refreshInfoWindow(user)
        updateGeoJson()
    }

    /**
     * Compares the "name" property against every current feature, so a tapped feature counts as a
     * match when a marker with the same name is still in the collection, including itself; two
     * missing names also match.
     */
    private fun hasDuplicateFeature(feature: Feature): Boolean {
        return featureCollection?.features()?.any {
            it.getStringProperty("name") == feature.getStringProperty("name")
        } ?: false
    }

    /**
     * Returns null for users without a location, so they get no marker. The id is the user id as
     * text, "name" is the marker image id, the info-window id names the image the info-window
     * layer draws, and the show flag starts true until applyLocationFilter runs.
     */
    private fun createFeature(userLocation: UserMapLocation): Feature? {
        val location = userLocation.location ?: return null

        return Feature.fromGeometry(
                Point.fromLngLat(location.longitude, location.latitude),
                JsonObject().apply {
                    addProperty("name", MapboxUtils.getUserMarkerId(userLocation.user))
                    addProperty(SELECTED_PROPERTY, selectedUserId == userLocation.userId)
                    addProperty(INFO_WINDOW_PROPERTY, buildInfoWindowId(userLocation.user))
                    addProperty(SHOW_LOCATION_PROPERTY, true)
                    addProperty(LOCATION_TYPE_PROPERTY, location.contentType.text)
                }, userLocation.userId.toString())
    }

    /**
     * Each feature is cleared with update set to false, and the source is pushed once at the end
     * instead of once per feature.
     */
    private fun deselectAllFeatures() {
        featureCollection?.features()?.forEach { f ->
            setFeatureSelected(f, false, false)
        }
        updateGeoJson()
    }

    /**
     * Deselecting first means a marker hidden by the new filter cannot keep its info window shown.
     */
    private fun reloadFeatures() {
        deselectAllFeatures()
        applyLocationFilter()
        updateGeoJson()
    }

    /**
     * Re-renders every user's info window, e.g. after settings that change its content.
     */
    internal fun updateInfoWindows() {
        userLocations.entries.forEach {
            createInfoWindow(it.value, LayoutInflater.from(context))
        }
    }

    /**
     * With name markers, the view is rendered at once and cached; otherwise rendering waits until
     * the avatar image reports an update. Both store the bitmap under buildInfoWindowId, the name
     * the info-window layer resolves, and with no style yet the bitmap only waits in bitmapCache2
     * for onStyleReady.
     */
    private fun createInfoWindow(userMapLocation: UserMapLocation, layoutInflater: LayoutInflater?) {
        layoutInflater ?: return
        if (isUseNameMarker) {
            MapInfoWindowAvatarBinding.inflate(layoutInflater).apply {
                model = UserMapLocationUIModel(context, userMapLocation, openLocationListener)
                // Flushes the data binding so the views hold the model's values before the root is
                // drawn into a bitmap.
                executePendingBindings()
                val id = buildInfoWindowId(userMapLocation.user)
                val bitmap = BitmapUtils.createBitmap(root)
                bitmapCache2.put(id, bitmap)
                bindingCache.put(id, this)
                style?.addImageAsync(id, bitmap)
            }
        } else {
            MapInfoWindowBinding.inflate(layoutInflater).apply infoWindow@{
                subtitle.text = userMapLocation.userName
                title.text = SCDateFormats.NEW_STYLE_DATE_TIME.format(userMapLocation.timestamp)
                avatar.apply {
                    // Each avatar image update renders the whole window again, replacing the
                    // earlier bitmap under the same id.
                    setOnImageUpdatedListener {
                        onAvatarImageUpdated(userMapLocation, this@infoWindow)
                    }
                    loadImage(userMapLocation.user, userMapLocation.userId)
                }
            }
        }
    }

    private fun onAvatarImageUpdated(userMapLocation: UserMapLocation, binding: MapInfoWindowBinding) {
        // Posting to the main looper puts view drawing, both cache writes and the style call on
        // the main thread, whichever thread reported the image update.
        Handler(Looper.getMainLooper()).post {
            val id = buildInfoWindowId(userMapLocation.user)
            val bitmap = BitmapUtils.createBitmap(binding.root)
            bitmapCache2.put(id, bitmap)
            bindingCache.put(id, binding)
            style?.addImageAsync(id, bitmap)
        }
    }

    /**
     * Joins the user key part and user id, e.g. key part "k" and id 42 give "info-window_k_42"; a
     * null user puts "null" in the id segment.
     */
    private fun buildInfoWindowId(user: IUser?): String {
        val userKey = StringUtils.getUserKeyPart(user)
        return "info-window_${userKey}_${user?.id}"
    }

    /**
     * A feature without the selected property counts as not selected.
     */
    private fun isFeatureSelected(feature: Feature): Boolean {
        return feature.getBooleanProperty(SELECTED_PROPERTY) ?: false
    }

    /**
     * Builds the screen rect of the avatar or icon inside the rendered window and tests the tap
     * against it. For example, with the symbol at (500, 800), an icon hit rect (10, 10, 50, 50), a
     * root of 200x100, infoWindowOffset 32 and a marker height of 48, the rect moves to (510, 810,
     * 550, 850), then by (-100, -156) to (410, 654, 450, 694). Without a cached binding there is
     * no rect and the tap is not handled.
     */
    private fun handleInfoWindowTap(feature: Feature, screenPoint: PointF, symbolScreenPoint: PointF): Boolean {
        var infoWindowId = feature.getStringProperty(INFO_WINDOW_PROPERTY)
        val binding = bindingCache[infoWindowId]
        val bounds = binding?.let {
            val targetView = if (isUseNameMarker) {
                (binding as? MapInfoWindowAvatarBinding)?.avatar
            } else {
                (binding as? MapInfoWindowBinding)?.icon
            }

            // A missing target view leaves the rect empty, and an empty Rect never contains a
            // point.
            return@let Rect().also { rect ->
                targetView?.getHitRect(rect)
                rect.offset(symbolScreenPoint.x.toInt(), symbolScreenPoint.y.toInt())
            }
        }

        binding?.let {
            val markerHeight = if (isUseNameMarker) {
                context.resources.getDimensionPixelOffset(R.dimen.user_avatar_size)
            } else {
                defaultMarker.height
            }
            val markerSize = markerHeight / 2
            // Mirrors the layer's bottom-centre anchor: half the window width to the left, and up
            // by the offset, the window height and half the marker height.
            bounds?.offset(-binding.root.measuredWidth / 2, -(infoWindowOffset + binding.root.measuredHeight + markerSize))
        }

        val contains = bounds?.contains(screenPoint.x.toInt(), screenPoint.y.toInt()) ?: false

        if (contains && hasDuplicateFeature(feature)) {
            val point = feature.geometry() as Point
            // When file export is not allowed, the generic location label replaces the info-window
            // id passed on with the location.
            if (!Settings.getInstance().isFileExportAllowed()) {
                // hide user name in info window
                infoWindowId = context.getString(R.string.location)
            }
            openLocationListener?.openExternal(StaticLocation(point.latitude(), point.longitude()), infoWindowId)
            return true
        }

        return false
    }

    /**
     * The info-window layer is checked first because its symbols are drawn above the markers they
     * belong to. Returning true consumes the click; the cluster branch returns false after
     * starting its zoom.
     */
    private fun handleMapClick(point: LatLng): Boolean {
        val map = mapboxMap ?: return false

        val screenPoint = map.projection.toScreenLocation(point)

        // The info-window layer only renders selected features, so a hit here always belongs to
        // the marker whose window is open.
        val infoWindowFeatureListener = map.queryRenderedFeatures(screenPoint, INFO_WINDOW_LAYER_ID)

        if (infoWindowFeatureListener.isNotEmpty()) {
            val feature = infoWindowFeatureListener[0]
            val selectedFeature = feature.geometry() as Point
            val symbolScreenPoint = map.projection.toScreenLocation(LatLng(selectedFeature.latitude(), selectedFeature.longitude()))
            return handleInfoWindowTap(feature, screenPoint, symbolScreenPoint)
        }

        val clusterFeatureList = map.queryRenderedFeatures(screenPoint, CLUSTER_CIRCLE_LAYER_ID)
        if (clusterFeatureList.isNotEmpty()) {
            val feature = clusterFeatureList.first()
            geoJsonSource?.run {
                // Zooms to the level at which the tapped cluster splits apart, plus 0.01, centred
                // on the cluster over 1000 ms.
                val expansionZoom = getClusterExpansionZoom(feature)
                val featurePoint = feature.geometry() as Point
                val location = LatLng(featurePoint.latitude(), featurePoint.longitude())
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(location, expansionZoom + 0.01), 1000)
            }
            return false
        }

        return handleMarkerTap(screenPoint)
    }


    /**
     * mapboxMap is stored before setupUiSettings so style callbacks can use it; every call to
     * initMap registers one more click listener.
     */
    override fun initMap(mapboxMap: MapboxMap, onMapStyleReadyListener: OnMapStyleReadyListener?) {
        this.mapboxMap = mapboxMap
        setupUiSettings(mapboxMap, onMapStyleReadyListener)

        mapboxMap.addOnMapClickListener { point ->
            handleMapClick(point)
        }
    }

    /**
     * A tap on no marker clears every selection and is not consumed. A tap on a marker toggles all
     * features with the same name, and newly selected ones are centred by the camera over 1000 ms.
     */
    private fun handleMarkerTap(screenPoint: PointF): Boolean {
        val featureListener = mapboxMap?.queryRenderedFeatures(screenPoint, "MARKER_LAYER_ID")
        return if (featureListener.isNullOrEmpty()) {
            deselectAllFeatures()
            false
        } else {
            val marker = featureListener.first()
            val markerName = marker.getStringProperty("name")

            val features = featureCollection?.features() ?: return false
            features.forEach { feature ->
                if (feature.getStringProperty("name") == markerName) {
                    if (isFeatureSelected(feature)) {
                        setFeatureSelected(feature, false, true)
                    } else {
                        setFeatureSelected(feature, true, true)

                        val point = feature.geometry() as Point
                        mapboxMap?.animateCamera(CameraUpdateFactory.newLatLng(LatLng(point.latitude(), point.longitude())), 1000)
                    }
                }
            }
            true
        }
    }

    /**
     * Clears the previous selection first, so selecting B after A leaves only B flagged; with
     * update set to false the caller must push the source itself.
     */
    private fun setFeatureSelected(feature: Feature, isSelected: Boolean, update: Boolean) {
        if (!isUpdating) {
            selectedFeature?.addBooleanProperty(SELECTED_PROPERTY, false)
        }

        feature.run {
            addBooleanProperty(SELECTED_PROPERTY, isSelected)
        }

        selectedFeature = feature
        if (update) {
            updateGeoJson()
        }
    }

    /**
     * Recomputes the show flag from each feature's stored content type text; it does not push the
     * source, so callers follow it with updateGeoJson.
     */
    private fun applyLocationFilter() {
        featureCollection?.features()?.forEach { feature ->
            val typeValue = feature.getStringProperty(LOCATION_TYPE_PROPERTY)
            val contentType = ContentType.findByKey(typeValue)

            feature.addBooleanProperty(SHOW_LOCATION_PROPERTY, locationFilter.shouldContentBeShown(contentType))
        }
    }

    /**
     * Without name markers the callback runs at once. Otherwise maxIndex starts at the number of
     * entries and drops by one per entry without a user, each finished download raises index, and
     * the callback runs when index reaches maxIndex. E.g. 3 entries with one userless: maxIndex
     * becomes 2, and the second finished download fires the callback. With no entries the callback
     * is not called.
     */
    override fun loadAvatars(callback: OnAvatarsReadyCallback?) {
        if (!isUseNameMarker) {
            callback?.onAvatarsReady()
            return
        }

        val maxIndex = AtomicInteger(userLocations.size)
        val index = AtomicInteger(0)

        for (entry in userLocations) {
            val user = entry.value.user
            if (user == null) {
                // If every entry lacks a user, or the downloads already answered, the decrement
                // meets the count and the callback fires here, because no download will call it.
                if (maxIndex.decrementAndGet() <= index.get()) {
                    callback?.onAvatarsReady()
                }
                continue
            }

            val userFileSource = ImageFileUtils.getFileSource(user, FileType.USER)

            val getStreamListener = object : FileUtils.GetFileInputStreamListener {
                override fun onInputStreamReady(fileInputStream: FileInputStream) {
                    // The entry's location is passed to the decoder along with the stream.
                    val avatarBitmap = BitmapUtils.decodeAvatar(context, fileInputStream, entry.value.location, false)

                    try {
                        fileInputStream.close()
                    } catch (e: IOException) {
                        logError(this, "failed to close the InputStream: ", e)
                    }

                    if (avatarBitmap != null) {
                        addImage(MapboxUtils.getUserMarkerId(user), avatarBitmap)
                    }

                    if (index.incrementAndGet() >= maxIndex.get()) {
                        callback?.onAvatarsReady()
                    }
                }

                // A failed download registers the default account icon under the marker id so the
                // marker still has an image; when resources are missing, a toast is launched and
                // this answer is not counted.
                override fun onError(error: Error?) {
                    if (context.resources == null) {
                        logWarning(this, "context.resources was null")
                        launchUi(AvatarFailureToast())
                        return
                    }

                    val bitmap: Bitmap = ContextCompat.getDrawable(context, R.drawable.ic_account_circle_white_24px)?.toBitmap() ?: run {
                        logWarning(this, "bitmap was null")
                        launchUi(AvatarFailureToastSecond())
                        // When the fallback icon cannot be built, the callback is called directly
                        // instead of through the counter.
                        callback?.onAvatarsReady()
                        return
                    }

                    addImage(MapboxUtils.getUserMarkerId(user), bitmap)

                    if (index.incrementAndGet() >= maxIndex.get()) {
                        callback?.onAvatarsReady()
                    }
                }
            }

            // The avatar is read as a stream through the listener, without saving a file or
            // showing progress, and the download runs on threadPool.
            val properties = DownloadProperties.DownloadPropertiesBuilder()
                    .setSaveFile(false)
                    .setShowProgress(false)
                    .setListener(getStreamListener)
                    .build()

            FileUtils.downloadFile(context, userFileSource, properties, threadPool)
        }
    }

    /**
     * Keeps only features whose show flag is literally true, which is how applyLocationFilter
     * hides locations.
     */
    override fun createLayerFilter(): Expression {
        return Expression.eq(Expression.get(SHOW_LOCATION_PROPERTY), Expression.literal(true))
    }

    /**
     * With the cluster feature flag, points within 16 are merged into cluster features; the source
     * id must equal the one every layer in this class names.
     */
    override fun createGeoJsonSource() {
        if (FeatureUtils.isFeatureEnabled("MAP_CLUSTER")) {
            geoJsonSource = GeoJsonSource("GEO_JSON_SOURCE_ID", GeoJsonOptions().withCluster(true).withClusterRadius(16))
        } else {
            geoJsonSource = GeoJsonSource("GEO_JSON_SOURCE_ID")
        }
    }

    /**
     * Order matters: the source gets its data before it is added, the info-window layer needs the
     * source, and cached info-window bitmaps are added so windows rendered before this style
     * exists can be drawn. A new source is created for each style passed in.
     */
    override fun onStyleReady(mapboxMap: MapboxMap, style: Style, onMapStyleReadyListener: OnMapStyleReadyListener?) {
        isProgressVisible = false

        val localizationPlugin = LocalizationPlugin(mapView, mapboxMap, style)
        localizationPlugin.matchMapLanguageWithDeviceDefault()
        this.localizationPlugin = localizationPlugin

        createGeoJsonSource()
        updateGeoJson()

        geoJsonSource?.let { style.addSource(it) }
        addInfoWindowLayer(style, onMapStyleReadyListener)
        style.addImages(bitmapCache2)

        if (FeatureUtils.isFeatureEnabled("MAP_CLUSTER")) {
            val clusterCircleLayer = CircleLayer(CLUSTER_CIRCLE_LAYER_ID, "GEO_JSON_SOURCE_ID").also {
                it.setProperties(
                    PropertyFactory.circleColor(context.resolveColorAttr(io.noties.markwon.R.attr.colorAccent)),
                    PropertyFactory.circleRadius(32f)
                )
                // Only cluster features carry point_count, so this circle layer draws clusters and
                // no single markers.
                it.withFilter(Expression.has("point_count"))
            }
            style.addLayer(clusterCircleLayer)

            val countLayer = SymbolLayer("SYMBOL_LAYER_COUNT_LAYER_ID", "GEO_JSON_SOURCE_ID").also {
                it.setProperties(
                    PropertyFactory.textField(Expression.toString(Expression.get("point_count"))),
                    PropertyFactory.textSize(16f),
                    PropertyFactory.textColor(context.resolveColorAttr(R.attr.fabIconColor)),
                    PropertyFactory.textIgnorePlacement(true),
                    PropertyFactory.textAllowOverlap(true)
                )
            }
            style.addLayer(countLayer)
        }
    }

    /**
     * The "{info_window}" token makes each selected feature draw the image named by its own
     * info-window property, anchored at the bottom and lifted by infoWindowOffset. The listener is
     * notified after this layer is added and before the cluster layers.
     */
    private fun addInfoWindowLayer(style: Style, onMapStyleReadyListener: OnMapStyleReadyListener?) {
        style.addLayer(
                SymbolLayer(INFO_WINDOW_LAYER_ID, "GEO_JSON_SOURCE_ID")
                        .withProperties(
                                iconImage("{$INFO_WINDOW_PROPERTY}"),
                                iconAnchor("bottom"),
                                iconAllowOverlap(true),
                                iconOffset(arrayOf(0f, -infoWindowOffset.toFloat()))
                        )
                        .withFilter(
                                Expression.eq(
                                        Expression.get(SELECTED_PROPERTY), Expression.literal(true)
                                )
                        )
        )

        onMapStyleReadyListener?.onMapStyleReady()
    }

    private fun refreshInfoWindow(userMapLocation: UserMapLocation) {
        createInfoWindow(userMapLocation, LayoutInflater.from(context))
    }

    /**
     * An empty list is ignored and keeps the previous locations. More than CLUSTER_MIN_COUNT
     * users, e.g. 33, turns name markers off, and this method never turns them back on. When
     * bitmapCache already holds images, no avatars are loaded and the progress indicator is hidden
     * at once.
     */
    fun setUserLocations(userMapLocations: List<UserMapLocation>) {
        if (userMapLocations.isEmpty()) {
            logInfo(this, "## updateUserLocations : Updates user locations are empty, return.")
            return
        }

        userLocations.clear()
        userMapLocations.forEach {
            userLocations[it.userId] = it
        }

        if (userLocations.size > CLUSTER_MIN_COUNT) {
            isUseNameMarker = false
        }

        isProgressVisible = true

        fitCameraToLocations()

        if (bitmapCache.isNotEmpty() || userLocations.isEmpty()) {
            isProgressVisible = false
        } else {
            loadAvatars(OnAvatarsReadyCallback {
                // MapReadyRoutine is launched on the UI once loadAvatars reports that all avatars
                // are answered.
                launchUi(MapReadyRoutine(this@LocationsViewUIModel))
            })
        }
    }

    /**
     * Rebuilds every feature, applies the filter and tracks a bounding box; e.g. points (lat 10,
     * lon 20), (12, 18) and (9, 25) give north 12, south 9, east 25, west 18. The camera moves
     * only while isInitialized is true, and isInitialized is then cleared, so later calls only
     * rebuild features without pushing them.
     */
    internal fun fitCameraToLocations() {
        val featureList = mutableListOf<Feature>()

        var northLatitude = unsetCoordinate()
        var eastLongitude = unsetCoordinate()
        var southLatitude = unsetCoordinate()
        var westLongitude = unsetCoordinate()

        // Holds the last user whose new feature is selected through selectedUserId; the camera
        // then zooms to that user instead of fitting all.
        var lastSelectedFeature: UserMapLocation? = null

        userLocations.entries.forEach { entry ->
            val location = run {
                entry.value.location ?: return@forEach
            }
            val latitude = location.latitude
            val longitude = location.longitude


            val feature = createFeature(entry.value) ?: return@forEach
            if (isFeatureSelected(feature)) {
                lastSelectedFeature = entry.value
            }
            featureList.add(feature)

            // The first-point branch runs while both bounds still hold their unset values, which
            // fail isValidCoordinate(); after the first point they hold real coordinates and the else
            // branch widens them.
            if (!northLatitude.isValidCoordinate() && !eastLongitude.isValidCoordinate()) {
                northLatitude = latitude
                eastLongitude = longitude
                southLatitude = latitude
                westLongitude = longitude
            } else {
                // Else-if is enough because south never exceeds north, so a latitude cannot be
                // both a new maximum and a new minimum.
                if (northLatitude < latitude) {
                    northLatitude = latitude
                } else if (southLatitude > latitude) {
                    southLatitude = latitude
                }

                if (eastLongitude < longitude) {
                    eastLongitude = longitude
                } else if (westLongitude > longitude) {
                    westLongitude = longitude
                }
            }
        }

        // Replaces the whole collection, so selections made by tapping are reset to what
        // selectedUserId gives.
        featureCollection = FeatureCollection.fromFeatures(featureList)
        applyLocationFilter()

        if (!isInitialized) {
            return
        }

        lastSelectedFeature?.location?.let {
            mapboxMap?.run {
                animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        LatLng(it.latitude, it.longitude),
                        16.0
                    ), 1000
                )
                isInitialized = false
                return
            }
        }

        // Fixed bounds used when no user has a location.
        fun setFallbackCameraBounds() {
            northLatitude = 55.0
            southLatitude = 47.0
            eastLongitude = 6.0
            westLongitude = 15.0
        }

        // no location was available
        if (!northLatitude.isValidCoordinate() && !eastLongitude.isValidCoordinate()) {
            setFallbackCameraBounds()
        }

        // Equal bounds on either axis, as with a single user, cannot form a box, so the camera
        // centres on the north-east corner at zoom 16.
        if (northLatitude == southLatitude || eastLongitude == westLongitude) {
            mapboxMap?.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(
                        northLatitude,
                        eastLongitude
                    ), 16.0
                ), 1000
            )
        } else {
            val northEast = LatLng(northLatitude, eastLongitude)
            val southWest = LatLng(southLatitude, westLongitude)
            val latLngBounds = LatLngBounds.Builder()
                .include(northEast)
                .include(southWest)
                .build()

            // Fits both corners with 200 pixels of padding over 1000 ms.
            mapboxMap?.animateCamera(
                CameraUpdateFactory.newLatLngBounds(
                    latLngBounds, 200
                ), 1000
            )
        }

        isInitialized = false
    }

    /**
     * Reloads one user's avatar and registers the image both through addImage and on the current
     * style, so the marker changes without a style reload. Users without a user object are
     * skipped, and no completion callback is involved.
     */
    private fun loadUserAvatar(userMapLocation: UserMapLocation) {
        val user = userMapLocation.user ?: return
        val userFileSource = ImageFileUtils.getFileSource(user, FileType.USER)

        val listener = object : FileUtils.GetFileInputStreamListener {
            override fun onInputStreamReady(fileInputStream: FileInputStream) {
                val avatarBitmap = BitmapUtils.decodeAvatar(context, fileInputStream, userMapLocation.location, false)

                try {
                    fileInputStream.close()
                } catch (e: IOException) {
                    logError(this, "failed to close the InputStream: ", e)
                }

                if (avatarBitmap == null) return

                addImage(MapboxUtils.getUserMarkerId(user), avatarBitmap)
                style?.addImageAsync(MapboxUtils.getUserMarkerId(user), avatarBitmap)
            }

            override fun onError(error: Error?) {
                if (context.resources == null) {
                    logWarning(this, "context.resources was null")
                    launchUi(UserAvatarFailureToast())
                    return
                }

                val bitmap: Bitmap = ContextCompat.getDrawable(context, R.drawable.ic_account_circle_white_24px)?.toBitmap() ?: run {
                    logWarning(this, "bitmap was null")
                    launchUi(UserAvatarFailureToastSecond())
                    return
                }

                addImage(MapboxUtils.getUserMarkerId(user), bitmap)
                style?.addImageAsync(MapboxUtils.getUserMarkerId(user), bitmap)
            }
        }

        val properties = DownloadProperties.DownloadPropertiesBuilder()
                .setSaveFile(false)
                .setShowProgress(false)
                .setListener(listener)
                .build()

        FileUtils.downloadFile(context, userFileSource, properties, threadPool)
    }

    /**
     * Supplies the click listener for the map style button: the chosen style first rebuilds the
     * features through fitCameraToLocations and then is applied with no ready listener.
     */
    class ActionHandler(locationsViewUIModel: LocationsViewUIModel) {
        val clickListener = View.OnClickListener {
            onMapStyleButtonClicked(locationsViewUIModel, it)
        }

        private fun onMapStyleButtonClicked(vm: LocationsViewUIModel, view: View) {
            MapboxUtils.showMapStyleDialog(view.context, object : MapboxUtils.OnCustomMapStyleSelectListener {
                override fun onMapStyleSelected(mapStyle: UICustomMapStyle) {
                    applyMapStyle(vm, mapStyle)
                }
            })
        }

        private fun applyMapStyle(vm: LocationsViewUIModel, style: UICustomMapStyle) {
            vm.fitCameraToLocations()
            vm.setMapStyle(style, null)
        }
    }

    /**
     * Layer ids and feature property names shared by the features, the layer filters and the tap
     * queries, so each must match across all of them.
     */
    companion object {
        private const val INFO_WINDOW_LAYER_ID = "info_window_layer_id"
        private const val INFO_WINDOW_PROPERTY = "info_window"
        private const val LOCATION_TYPE_PROPERTY = "location_type"
        private const val SHOW_LOCATION_PROPERTY = "show_location"
        private const val SELECTED_PROPERTY = "selected"
        private const val CLUSTER_CIRCLE_LAYER_ID = "cluster_circle_layer_id"

        const val CLUSTER_MIN_COUNT = 32
    }
}
