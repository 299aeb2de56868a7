/*
 * Builds the content of a key sync request dialog: a message that names the request's IP address
 * and as much of its location as is known, and a map that marks that location with the current
 * user's avatar. initMap stores the map and, while the bitmap cache is empty, first loads the
 * avatar image. Once the image is loaded, setupUiSettings runs through launchUi. The base class
 * then calls onStyleReady, which registers the GeoJSON source, moves the camera and places the
 * single marker. The avatar image and the marker feature are linked by the same marker id from
 * MapboxUtils.
 */
package de.zennolin.messenger.security.device.key_sync.request.view.model

import android.content.Context
import android.graphics.BitmapFactory
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.extensions.fromHtml
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.file_management.FileType
import de.weldetia.zennolin.room.encrypted.lite.UserLite
import de.weldetia.zennolin.utils.BitmapUtils
import de.weldetia.zennolin.utils.FileUtils
import de.weldetia.zennolin.utils.ImageFileUtils
import de.weldetia.zennolin.utils.utilSettings.DownloadProperties
import de.weldetia.zennolin_api.model.cloud.MediaDimension
import de.weldetia.zennolin_api.model.socket.KeySyncRequestLocation
import de.jalvirio.zennolin.stashlog.logError
import de.zennolin.messenger.chat.common.maps.listener.OnMapStyleReadyListener
import de.zennolin.messenger.chat.common.maps.view.model.MapboxMapUIModel
import de.zennolin.messenger.utils.MapboxUtils
import de.zennolin.messenger.utils.bitmap.OutlineBorderConfig
import de.zennolin.thwapp.R
import java.io.FileInputStream
import java.io.IOException

/**
 * Either location or ipAddress may be null. ipAddress is passed as the first format argument of
 * every message string.
 */
class KeySyncRequestUIModel(
    context: Context,
    mapView: MapView,
    val location: KeySyncRequestLocation?,
    val ipAddress: String?,
    var myUser: UserLite? = null
) : MapboxMapUIModel(context, mapView) {

    private var locationFeature: Feature? = null

    override fun initMap(mapboxMap: MapboxMap, onMapStyleReadyListener: OnMapStyleReadyListener?) {
        this.mapboxMap = mapboxMap
        // The map is only set up once the avatar marker images are available
        if (bitmapCache.isEmpty()) {
            // The callback fires on both download success and download error, so the map setup
            // runs either way.
            loadAvatars {
                launchMapReady(this, mapboxMap, onMapStyleReadyListener)
            }
        }
    }

    override fun loadAvatars(callback: OnAvatarsReadyCallback?) {
        // With no myUser the method returns without calling the callback, so initMap's setup step
        // does not run.
        val c = myUser ?: return

        val source: FileSource = c.imageFileSource
        val properties = DownloadProperties.DownloadPropertiesBuilder()
            .setSaveFile(false)
            .setListener(object : FileUtils.GetFileInputStreamListener {
                override fun onError(error: de.weldetia.zennolin_api.model.connection.Error?) {
                    // Falls back to the bundled account-circle drawable under the same marker id,
                    // so the marker still has an icon.
                    addImage(
                        MapboxUtils.getLiteUserMarkerId(c),
                        BitmapFactory.decodeResource(context.resources, R.drawable.ic_account_circle_white_24px)
                    )
                    callback?.onAvatarsReady()
                }

                override fun onInputStreamReady(fileStream: FileInputStream) {
                    // Decodes the stream into a square avatar with user_avatar_size on both sides.
                    val bmp = BitmapUtils.createAvatarBitmap(
                        context,
                        fileStream,
                        MediaDimension(
                            context.resources.getDimensionPixelSize(R.dimen.user_avatar_size),
                            context.resources.getDimensionPixelSize(R.dimen.user_avatar_size)
                        ),
                        OutlineBorderConfig(),
                        true
                    )
                    // The stream is closed after decoding. A failed close is only logged and does
                    // not stop the image from being added.
                    try {
                        fileStream.close()
                    } catch (e: IOException) {
                        logError("failed to close the InputStream: ", e)
                    }
                    // If decoding yields null, no image is added, but the callback still fires.
                    bmp?.let { addImage(MapboxUtils.getLiteUserMarkerId(c), it) }
                    callback?.onAvatarsReady()
                }
            })
            .build()
        FileUtils.downloadFile(context, source, properties)
    }

    val locationMessage: CharSequence
        get() {
            val locationText = location?.let {
                // Order of preference: city and region, then whichever one is present, then
                // country only when both are empty, else the unknown-location text. A null
                // location gets the unknown-location text too. The "unknown" placeholder counts as
                // empty.
                val (city, regionName, countryName) = listOf(it.city, it.regionName, it.countryName).map { part -> if (part == "unknown") "" else part }
                // Example: city "unknown" and region "Bavaria" become "" and "Bavaria", so the
                // city_or_region string is used with the region.
                if (city.isNotEmpty() && regionName.isNotEmpty()) {
                    context.getString(R.string.dialog_key_sync_request_message_city_and_region, ipAddress, city, regionName)
                } else if (city.isNotEmpty() && regionName.isEmpty()) {
                    context.getString(R.string.dialog_key_sync_request_message_city_or_region, ipAddress, city)
                } else if (city.isEmpty() && regionName.isNotEmpty()) {
                    context.getString(R.string.dialog_key_sync_request_message_city_or_region, ipAddress, regionName)
                } else if (city.isEmpty() && regionName.isEmpty() && countryName.isNotEmpty()) {
                    context.getString(R.string.dialog_key_sync_request_message_country, ipAddress, countryName)
                } else {
                    context.getString(R.string.dialog_key_sync_request_message_unknown_location, ipAddress)
                }
            } ?: context.getString(R.string.dialog_key_sync_request_message_unknown_location, ipAddress)
            // The chosen resource string is parsed as HTML, so markup in the string renders as
            // formatting.
            return locationText.fromHtml()
        }

    val titleResId: Int
        get() = R.string.dialog_key_sync_request_title

    private fun updateLocationFeature() {
        val p = location ?: return
        val u = myUser ?: return
        // Point.fromLngLat takes longitude first, unlike LatLng in animateCameraToLocation.
        val point = Point.fromLngLat(p.getLongitude(), p.getLatitude())
        val markerId = MapboxUtils.getLiteUserMarkerId(u)
        val feature = Feature.fromGeometry(point)
        // The "name" property carries the same id the avatar image was registered under in
        // loadAvatars.
        feature.addStringProperty("name", markerId)
        locationFeature = feature
        // The collection holds only this one feature and replaces any earlier content.
        featureCollection = FeatureCollection.fromFeature(feature)
        // The source is refreshed from featureCollection; it is skipped while geoJsonSource is
        // null.
        geoJsonSource?.setGeoJson(featureCollection)
    }

    private fun launchMapReady(model: KeySyncRequestUIModel, mapboxMap: MapboxMap, listener: OnMapStyleReadyListener?) {
        // Setup is dispatched through launchUi instead of running directly inside the download
        // listener.
        launchUi {
            model.setupUiSettings(mapboxMap, listener)
        }
    }

    private fun animateCameraToLocation() {
        location?.let {
            val position = LatLng(it.getLatitude(), it.getLongitude())
            // Zooms to level 10 over 5000 ms. Nothing happens while mapboxMap is null.
            mapboxMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 10.0), 5000)
        }
    }

    override fun onStyleReady(mapboxMap: MapboxMap, style: Style, onMapStyleReadyListener: OnMapStyleReadyListener?) {
        createGeoJsonSource()

        // The lookup uses the literal id, which avoids adding a second source under an id the
        // style already holds.
        if (style.getSource("GEO_JSON_SOURCE_ID") == null) {
            geoJsonSource?.let { source ->
                style.addSource(source)
            }
        }

        // The camera animation starts before the marker is placed.
        animateCameraToLocation()
        // Runs after createGeoJsonSource, so setGeoJson reaches the newly created source instead
        // of being skipped.
        updateLocationFeature()
    }
}
