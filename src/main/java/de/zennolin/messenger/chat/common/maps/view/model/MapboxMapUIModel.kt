/*
 * Data-binding model that handles a Mapbox map's styling. It builds a style with a marker symbol
 * layer over a GeoJSON source and every cached marker image, loads either the default resource
 * style or a custom style file, and exposes progress and style-button visibility to the layout.
 * setupUiSettings starts the first load and setMapStyle switches styles later; both end in
 * setMapStyleUri, which stores the loaded style and calls the subclass's onStyleReady. Subclasses
 * supply initMap, loadAvatars and onStyleReady, and fill geoJsonSource and featureCollection.
 */
package de.zennolin.messenger.chat.common.maps.view.model

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Gravity

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

import com.mapbox.geojson.FeatureCollection
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.plugins.localization.LocalizationPlugin
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource

import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.extensions.dpToPx
import de.weldetia.zennolin.extensions.toVisibility
import de.weldetia.zennolin.other.extensions.getThemeColor
import de.zennolin.messenger.chat.common.maps.listener.OnMapStyleReadyListener
import de.zennolin.messenger.chat.common.maps.model.UICustomMapStyle
import de.zennolin.messenger.utils.MapboxUtils
import de.zennolin.thwapp.R

abstract class MapboxMapUIModel(
    val context: Context,
    val mapView: MapView
) : BaseObservable() {
    /**
     * The default style URI is read from resources only on first use.
     */
    private val styleUriLazy = lazy {
        context.getString(R.string.mapbox_map_style)
    }
    private val defaultMapboxStyleURI: String by styleUriLazy

    /**
     * The default marker is decoded once, on first access, and reused by every style build.
     */
    private val defaultMarkerLazy: Lazy<Bitmap> = lazy {
        BitmapFactory.decodeResource(
            context.resources,
            R.drawable.mapbox_marker_icon_default
        )
    }

    lateinit var localizationPlugin: LocalizationPlugin

    /**
     * Holds the last style Mapbox finished loading; it stays null until the first setMapStyleUri
     * callback.
     */
    protected var style: Style? = null

    protected var geoJsonSource: GeoJsonSource? = null
    protected var featureCollection: FeatureCollection? = null

    var mapboxMap: MapboxMap? = null

    var isProgressVisible: Boolean = false
        set(value) {
            // Notifies binding only on a real change, so setting the same value twice refreshes
            // nothing.
            if (field != value) {
                field = value
                // data binding id of the progress visibility
                notifyPropertyChanged(615)
            }
        }

    @get:Bindable
    val progressVisibility: Int
        get() = toVisibility(isProgressVisible)

    var isInitialized: Boolean = true
    /**
     * addImage only stores bitmaps here; createStyleBuilder registers them on each style it
     * builds, so a bitmap added after a style loaded reaches the map only when a style is next
     * applied.
     */
    val bitmapCache = HashMap<String, Bitmap>()

    /**
     * Starts true only when more than one map style exists.
     */
    private var mapFeatureEnabled: Boolean = MapboxUtils.hasMultipleMapStyles()
        set(value) {
            if (field != value) {
                field = value
                // data binding id of the map feature visibility
                notifyPropertyChanged(427)
            }
        }

    var isUseNameMarker: Boolean = true

    /**
     * Turns the flag into a View visibility constant; getFabVisibility returns this same value.
     */
    @Bindable
    fun getMapFeatureEnabled(): Int = toVisibility(mapFeatureEnabled)

    /** The map style button's visibility, as the map view's binding reads it. */
    fun getFabVisibility(): Int = getMapFeatureEnabled()

    abstract fun initMap(mapboxMap: MapboxMap, listener: OnMapStyleReadyListener?)

    /**
     * Builds a fresh style from the URI with the marker layer and images; the callback runs after
     * Mapbox finishes loading, so style is set and onStyleReady is called only then.
     */
    private fun setMapStyleUri(mapboxMap: MapboxMap, styleUri: String, listener: OnMapStyleReadyListener?) {
        val builder = createStyleBuilder().fromUri(styleUri)
        mapboxMap.setStyle(builder) { style ->
            this.style = style
            onStyleReady(mapboxMap, style, listener)
        }
    }

    open val isLogoEnabled: Boolean
        get() = false

    abstract fun loadAvatars(listener: OnAvatarsReadyCallback?)

    private fun createStyleBuilder(): Style.Builder {
        val layerId = MARKER_LAYER_ID
        // With name markers, the icon is the token {name}, so each feature's name property picks
        // an image by key: a feature named pin1 shows the bitmap added as pin1. Otherwise every
        // feature shows the default marker.
        val itemId = if (isUseNameMarker) "{$NAME_KEY}" else MARKER_IMAGE_ID

        // Overlap is allowed so markers at nearby positions are all drawn rather than hidden by
        // collision.
        var layer = SymbolLayer(layerId, GEO_JSON_SOURCE_ID)
            .withProperties(
                PropertyFactory.iconImage(itemId),
                PropertyFactory.iconAllowOverlap(true),
                PropertyFactory.iconOffset(arrayOf(0f, 0f))
            )

        // A subclass filter, when present, limits which features get a symbol; null keeps them
        // all.
        createLayerFilter()?.let {
            layer = layer.withFilter(it)
        }

        val builder = Style.Builder()
            .withImage(MARKER_IMAGE_ID, defaultMarker)
            .withLayer(layer)
        if (bitmapCache.isNotEmpty()) {
            bitmapCache.forEach { name, bitmap ->
                builder.withImage(name, bitmap)
            }
        }
        return builder
    }

    open fun createLayerFilter(): Expression? {
        return null
    }

    /**
     * Zoom limits of 2 to 20 are set before either branch, so they also apply when a null style
     * falls back to the default.
     */
    private fun applyCustomStyle(mapboxMap: MapboxMap, mapStyle: UICustomMapStyle?, needsDownload: Boolean, listener: OnMapStyleReadyListener?) {
        mapboxMap.setMinZoomPreference(2.0)
        mapboxMap.setMaxZoomPreference(20.0)

        if (mapStyle == null) {
            applyDefaultStyle(mapboxMap, listener)
            return
        }

        MapboxUtils.getMapSourceFilePathAsync(mapStyle, needsDownload, object : MapboxUtils.OnFilePathReadyCallback {
            override fun onFilePathReady(filePath: String) {
                // Styling runs through launchUi instead of on whatever thread delivers the file
                // path.
                launchUi {
                    setMapStyleUri(mapboxMap, filePath, listener)
                }
            }
        })
    }

    /**
     * Called directly from setupUiSettings, this path sets no zoom limits.
     */
    private fun applyDefaultStyle(mapboxMap: MapboxMap, listener: OnMapStyleReadyListener?) {
        val defaultMapSource = defaultMapboxStyleURI
        setMapStyleUri(mapboxMap, defaultMapSource, listener)
    }

    /**
     * Adding an identifier again replaces its earlier bitmap.
     */
    fun addImage(identifier: String, bitmap: Bitmap) {
        bitmapCache.put(identifier, bitmap)
    }

    /**
     * Does nothing while mapboxMap is null; unlike the first load in setupUiSettings, it passes
     * true for needsDownload.
     */
    fun setMapStyle(mapStyle: UICustomMapStyle?, listener: OnMapStyleReadyListener?) {
        mapboxMap?.let { applyCustomStyle(it, mapStyle, true, listener) }
    }

    /**
     * A no-op while geoJsonSource is null, for example before createGeoJsonSource runs.
     */
    fun updateGeoJson() {
        geoJsonSource?.setGeoJson(featureCollection)
    }

    open fun createGeoJsonSource() {
        geoJsonSource = GeoJsonSource(GEO_JSON_SOURCE_ID)
    }

    val defaultMarker: Bitmap
        get() = defaultMarkerLazy.value

    fun interface OnAvatarsReadyCallback {
        fun onAvatarsReady()
    }

    /**
     * Besides the logo, compass and attribution settings, this starts the first style load: the
     * first custom style without download when custom maps exist, else the default URI.
     */
    fun setupUiSettings(mapboxMap: MapboxMap, listener: OnMapStyleReadyListener?) {
        mapboxMap.uiSettings.apply {
            isLogoEnabled = this@MapboxMapUIModel.isLogoEnabled
            compassGravity = Gravity.TOP or Gravity.START
            // Only the left (8 dp, converted to pixels) and bottom attribution margins are set.
            setAttributionMargins(
                dpToPx(8), 0, 0,
                context.resources.getDimensionPixelSize(R.dimen.map_attribution_margin_bottom)
            )
            setAttributionTintColor(context.getThemeColor(R.attr.brandingColorAccent))
            if (MapboxUtils.hasCustomMaps()) {
                applyCustomStyle(mapboxMap, MapboxUtils.getFirstCustomMapStyle(), false, listener)
            } else {
                applyDefaultStyle(mapboxMap, listener)
            }
        }
    }

    open fun saveState(outState: Bundle) {
        outState.putBoolean(PROGRESS_KEY, isProgressVisible)
    }

    open fun restoreState(savedInstanceState : Bundle?) {
        // A null bundle keeps the current value; a bundle without the key yields false from
        // getBoolean.
        isProgressVisible = savedInstanceState?.getBoolean(PROGRESS_KEY)
            ?: isProgressVisible
    }

    /**
     * Runs only after setMapStyleUri has stored loadedStyle in style.
     */
    abstract fun onStyleReady(mapboxMap: MapboxMap, loadedStyle: Style, listener: OnMapStyleReadyListener?)

    companion object {
        const val GEO_JSON_SOURCE_ID = "GEO_JSON_SOURCE_ID"

        const val FOCUS_ZOOM = 18.0

        const val DEFAULT_ZOOM = 16.0

        const val MARKER_IMAGE_ID = "MARKER_IMAGE_ID"
        const val MARKER_LAYER_ID = "MARKER_LAYER_ID"
        // The feature property whose value selects each marker's image when isUseNameMarker is
        // true.
        const val NAME_KEY = "name"
        const val PROGRESS_KEY = "progress"

        const val DELAY_MS = 1000
    }
}
