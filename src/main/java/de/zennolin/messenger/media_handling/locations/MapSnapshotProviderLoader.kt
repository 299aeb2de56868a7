/*
 * Renders a static map image of a Location as a Glide Bitmap. The Factory builds the loader, and
 * each load gets a new cache key and a LocationProviderDataFetcher. The fetcher reads optional
 * size and zoom options, and for a live location it blocks while fetching the sender's circular
 * avatar. It then asks MapboxUtils for a map source path asynchronously and, inside launchUi, runs
 * a MapSnapshotter whose bitmap or error goes to Glide's callback. The cancelled flag links
 * cancel() to the callbacks: once set, results are no longer delivered.
 */
package de.zennolin.messenger.media_handling.locations

import android.content.Context
import android.graphics.Bitmap

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Option
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.google.common.util.concurrent.SettableFuture
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.snapshotter.MapSnapshotter
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource

import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.file_management.FileType
import de.weldetia.zennolin.users.data.UserRepository
import de.weldetia.zennolin.utils.BitmapUtils
import de.weldetia.zennolin.utils.FileUtils
import de.weldetia.zennolin.utils.ImageFileUtils
import de.weldetia.zennolin.utils.utilSettings.DownloadProperties
import de.weldetia.zennolin_api.interfaces.ImageModel
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.enums.ContentType
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.model.user.location.LiveLocation
import de.weldetia.zennolin_api.model.user.location.Location
import de.jalvirio.zennolin.stashlog.LogUtils
import de.jalvirio.zennolin.stashlog.logError
import de.zennolin.messenger.utils.MapboxUtils

import java.io.FileInputStream
import java.io.IOException
import java.util.concurrent.Future

import kotlin.math.min

/**
 * Glide ModelLoader that turns a Location into a Bitmap by taking a map snapshot.
 */
class MapSnapshotProviderLoader(
    val context: Context
) :
    ModelLoader<Location, Bitmap> {


    override fun buildLoadData(
        model: Location,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<Bitmap> {
        // The key is latitude-longitude-current millis, for example "52.5-13.4-<millis>". The
        // timestamp makes each call's key distinct, so repeat requests for the same place do not
        // match an earlier cache entry.
        val sb = StringBuilder()
        sb.append(model.latitude)
        sb.append("-")
        sb.append(model.longitude)
        sb.append("-")
        sb.append(System.currentTimeMillis())
        val key = ObjectKey(sb.toString())
        // This dataFetcher loads the resource
        return ModelLoader.LoadData(
            key,
            LocationProviderDataFetcher(
                model,
                context, options
            )
        )
    }

    /**
     * Accepts every Location, live or not; loadData picks the style by content type.
     */
    override fun handles(model: Location): Boolean {
        return true
    }


    /**
     * Factory class for creating [MapSnapshotProviderLoader] instances.
     */
    class Factory(
        val context: Context,
    ) : ModelLoaderFactory<Location, Bitmap> {
        override fun teardown() {}
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<Location, Bitmap> {
            return MapSnapshotProviderLoader(context)
        }
    }

    /**
     * Produces one map snapshot for a single load request and reports it to Glide's DataCallback.
     */
    class LocationProviderDataFetcher(
        private val location: Location,
        private val context: Context,
        private val options: Options
    ) : DataFetcher<Bitmap> {

        /**
         * Set by cancel(). It is checked before work starts and again inside both snapshot
         * callbacks.
         */
        private var cancelled = false
        private var snapshotter: MapSnapshotter? = null

        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Bitmap>) {
            // A load cancelled before it starts reports null data instead of starting a snapshot.
            if (cancelled) {
                callback.onDataReady(null)
            } else {
                // Create map snapshot

                var userAvatar: Bitmap? = null
                var userAvatarID: String? = null
                val isLiveLocation = location.contentType == ContentType.LIVE_LOCATION

                // Returns null when the request set no CustomWidthHeightParams, which selects
                // every default below.
                val zoomAndRatio = options.get(
                    customWidthHeightOption
                )

                // Falls back to zoom 16.0 when no option is given.
                val zoom = zoomAndRatio?.zoom ?: 16.0
                // Width and height both take the smaller side, so the image is square. For
                // example, 400x250 gives 250x250, and with no option both are 300.
                val width = (zoomAndRatio?.let { zAW ->
                    min(
                        zAW.width, zAW.height
                    )
                }) ?: 300
                val height = (zoomAndRatio?.let { zAW ->
                    min(
                        zAW.width, zAW.height
                    )
                }) ?: 300

                val position = CameraPosition.Builder()
                    .target(LatLng(location.latitude, location.longitude))
                    .zoom(zoom)
                    .build()
                val snapshotterOptions = MapSnapshotter.Options(width, height).withCameraPosition(position)

                // A pixel ratio of 1.5 is applied only when custom params were given.
                zoomAndRatio?.let {
                    snapshotterOptions.withPixelRatio(3.0f/2)
                }

                // IMAGE LOADING STARTS HERE!
                if (isLiveLocation) {
                    // The cast relies on the LIVE_LOCATION content type check above.
                    val locationSender = UserRepository.getUserInfoByIdCached((location as LiveLocation).senderID)

                    if (locationSender != null) {
                        // get() blocks this thread until the listener in loadUserAvatar sets the
                        // future. If the download fails, the avatar is null and buildAvatarStyle
                        // falls back to the default style.
                        userAvatar = loadUserAvatar(locationSender).get()
                        userAvatarID = MapboxUtils.getUserMarkerId(locationSender)
                    }
                }

                MapboxUtils.getMapSourceFilePathForSnapshotAsync(context, object : MapboxUtils.OnFilePathReadyCallback { override fun onFilePathReady(filePath: String) {
                    // The style and snapshotter are built inside launchUi, after the file path is
                    // known.
                    launchUi {
                        val mapStyleBuilder = if (isLiveLocation) {
                            buildAvatarStyle(
                                filePath,
                                userAvatarID,
                                userAvatar
                            )
                        } else {
                            buildDefaultStyle(filePath)
                        }
                        // Hides the logo in the produced image.
                        snapshotterOptions.withLogo(false).withStyleBuilder(mapStyleBuilder)
                        snapshotter = MapSnapshotter(context, snapshotterOptions)
                        snapshotter?.start(
                            { snapshot ->
                                if (!cancelled) {
                                    LogUtils.e(TAG, "Map-Snapshot ready")
                                    callback.onDataReady(snapshot.bitmap)
                                }
                            },
                            { error ->
                                if (!cancelled) {
                                    LogUtils.i(TAG, "Error creating snapshot - $error")
                                    // Wraps the snapshotter's error message so Glide receives an
                                    // Exception.
                                    callback.onLoadFailed(SnapshotLoadException(error))
                                }
                            })
                            ?: callback.onDataReady(null)
                    }
                } }, false)
            }
        }

        /**
         * Looks the user up by id in the cache or the database; returns null when none is found.
         */
        suspend fun fetchUser(searchedUser: Long): IUser? {
            return UserRepository.getUserFromCacheOrDb(searchedUser)
        }

        /**
         * Returns a future that the file listener completes: a circular avatar bitmap on success,
         * null on error.
         */
        private fun loadUserAvatar(user: IUser): Future<Bitmap?> {
            val res: SettableFuture<Bitmap?> = SettableFuture.create()
            val baseFile: FileSource? = ImageFileUtils.getFileSource(user as ImageModel, FileType.USER)
            val props = DownloadProperties.DownloadPropertiesBuilder()
                .setShowNotification(false)
                .setShowProgress(false)
                .setListener(object : FileUtils.GetFileInputStreamListener {
                    override fun onError(error: Error?) {
                        res.set(null)
                    }

                    override fun onInputStreamReady(fileStream: FileInputStream) {
                        // The stream is decoded before it is closed. A failed close is only
                        // logged, and the decoded avatar is still delivered.
                        val userAvatar = BitmapUtils.decodeCircularBitmap(fileStream, true)
                        try {
                            fileStream.close()
                        } catch (e: IOException) {
                            this.logError("failed to close the InputStream: ", e)
                        }
                        res.set(userAvatar)
                    }
                })
                .build()

            FileUtils.getFileInputStream(context, baseFile, props)

            return res
        }

        /**
         * Uses the avatar marker only when both the ID and the bitmap exist; otherwise it uses the
         * plain marker style.
         */
        private fun buildAvatarStyle(
            uri: String,
            avatarID: String?,
            avatar: Bitmap?
        ): Style.Builder {
            return if (avatarID.isNullOrEmpty() || avatar == null) {
                buildDefaultStyle(uri)
            } else {
                // The single-point GeoJSON source places the marker at the location. GeoJSON order
                // is longitude first, then latitude.
                MapboxUtils.createAvatarMarkerStyleBuilder(avatar)
                    .fromUri(uri)
                    .withSource(
                        GeoJsonSource(
                            "GEO_JSON_SOURCE_ID",
                            FeatureCollection.fromFeature(
                                Feature.fromGeometry(
                                    Point.fromLngLat(
                                        location.longitude, location.latitude
                                    )
                                )
                            )
                        )
                    )
            }
        }

        /**
         * Builds the plain marker style from the given source URI with one point feature at the
         * location.
         */
        private fun buildDefaultStyle(uri: String): Style.Builder {
            return MapboxUtils.createMarkerStyleBuilder(context)
                .fromUri(uri)
                .withSource(
                    GeoJsonSource(
                        "GEO_JSON_SOURCE_ID",
                        FeatureCollection.fromFeature(
                            Feature.fromGeometry(
                                Point.fromLngLat(
                                    location.longitude, location.latitude
                                )
                            )
                        )
                    )
                )
        }

        /**
         * Nothing to release; the snapshotter is kept only in its field.
         */
        override fun cleanup() {}
        override fun getDataClass(): Class<Bitmap> {
            return Bitmap::class.java
        }

        /**
         * Only sets the flag. A snapshot already running still finishes, but its result is
         * discarded by the checks in the callbacks.
         */
        override fun cancel() {
            cancelled = true
        }

        /**
         * Tells Glide that the bitmap is produced on the device rather than fetched remotely.
         */
        override fun getDataSource(): DataSource {
            return DataSource.LOCAL
        }

    }

    /**
     * Carries the snapshotter's error text to Glide's onLoadFailed.
     */
    class SnapshotLoadException(message: String) :
        Exception(message)

    companion object {

        /**
         * Glide memory options are left out of the disk cache key. Callers set this option to
         * choose the snapshot size and zoom.
         */
        val customWidthHeightOption: Option<CustomWidthHeightParams> =
            Option.memory<CustomWidthHeightParams>("de.zennolin.messenger.media_handling.locations.custom_width_height_zoom")
        const val TAG = "MapSnapshotProviderLoader"

        /**
         * Requested width and height, of which the smaller is used for both sides, plus the camera
         * zoom.
         */
        data class CustomWidthHeightParams(val width: Int, val height: Int, val zoom: Double)
    }
}
