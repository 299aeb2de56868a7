/*
 * Builds map style and map image URLs from the current company's custom maps, and falls back to
 * Mapbox styles and the Mapbox static image API when the company has none. Company data is read
 * through the replaceable companyRepository on every call, so results follow whatever company is
 * current at call time. For custom maps, a company map and each of its styles are flattened into
 * UICustomMapStyle entries. A chosen entry is turned into Mapbox style JSON via the templates, and
 * that JSON is written to one shared file in storage on the diskIO executor. The file's URI is
 * then handed to a callback. Tile URLs for a single location are computed with Web Mercator tile
 * math.
 */
package de.zennolin.messenger.utils

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import androidx.annotation.Nullable

import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.SymbolLayer

import de.weldetia.zennolin.dataholder.CompanyDataManager
import de.weldetia.zennolin.extensions.createAlertDialogBuilder
import de.weldetia.zennolin.globals.Config
import de.weldetia.zennolin.other.extensions.themeSettings
import de.weldetia.zennolin.repository.AppExecutors
import de.weldetia.zennolin.room.encrypted.lite.UserLite
import de.weldetia.zennolin.utils.FileUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.company.Company
import de.weldetia.zennolin_api.model.company.maps.CustomMap
import de.weldetia.zennolin_api.model.company.maps.CustomMapStyle
import de.weldetia.zennolin_api.model.company.maps.MapType
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.model.user.location.Location
import de.jalvirio.zennolin.stashlog.LogUtils
import de.zennolin.messenger.chat.common.maps.model.UICustomMapStyle
import de.zennolin.messenger.core.data.repository.CompanyRepository
import de.zennolin.messenger.core.extensions.isBetaBuild
import de.zennolin.messenger.core.extensions.isDebugBuild
import de.zennolin.messenger.core.extensions.isTestBuild
import de.zennolin.messenger.settings.ThemeSettings
import de.zennolin.thwapp.R

import java.io.File

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.tan

object MapboxUtils {

    const val logTag = "MapboxUtils"

    private const val mapSourceFileName = "map-source.json"

    /**
     * Replaceable source of the current company; the default reads CompanyDataManager on every
     * access, so nothing is cached here.
     */
    var companyRepository: CompanyRepository = object : CompanyRepository {
        override val currentCompany: Company?
            get() = CompanyDataManager.INSTANCE.currentCompany
    }

    /**
     * Substituted for the {width} and {height} URL placeholders; it matches the "tileSize" value
     * written into both style templates.
     */
    private const val tileSize = 256

    /**
     * These two values match the minzoom and maxzoom written into both templates; changing them
     * here does not change the JSON.
     */
    const val minZoom = 2.0
    const val maxZoom = 20.0
    /**
     * Side length in pixels of the static map image; the choice between the two sizes is made by
     * the isBig flag of createLocationMapUrlModel.
     */
    const val largeMapSize = 300
    const val smallMapSize = 100
    const val largeImageSize = 300
    const val smallImageSize = 100
    const val defaultZoom = 16.0

    /**
     *  map source and layer ids,
     *  as used in the style templates below
     */
    private const val tileSourceId = "simple-tile-map-source"
    /**
     * The templates contain these ids as literal text, so renaming a constant alone leaves the
     * generated JSON unchanged.
     */
    private const val tileLayerId = "simple-tile-map-layer"
    private const val webSourceId = "web-map-source"
    private const val webLayerId = "web-map-layer"

    /** String replacement variables */
    private const val epsg3857Crs = "EPSG%3A3857"
    /**
     * {bbox} is rewritten to {bbox-epsg-3857}, the Mapbox raster source token that the SDK fills
     * with each tile's bounding box. The CRS value is "EPSG:3857" with the colon percent-encoded.
     */
    private const val bboxPlaceholder = "bbox-epsg-3857"

    /**
     * Tile style template.
     * Use other tile sources by changing the "tiles" attribute
     */
    private const val tileStyleTemplate = """
{
  "version" : 8,
  "sources" : 
  {
    "simple-tile-map-source" : 
    {
      "type" : "raster",
        "tiles" : 
        [
          "%s/{z}/{x}/{y}.png"
        ],
        "tileSize" : 256
    }
  },
  "layers" : 
  [
    {
      "id": "simple-tile-map-layer",
      "type": "raster",
      "source": "simple-tile-map-source",
      "minzoom": 2.0,
      "maxzoom": 20.0
    }
  ]
}"""


    /**
     * WMS style template
     */
    private const val webStyleTemplate = """
{
  "version" : 8,
  "sources" : 
  {
    "web-map-source" : 
    {
      "type" : "raster",
      "tiles" : 
      [
        "%s"
      ],
      "tileSize" : 256
    }
  },
  "layers" : 
  [
    {
      "id": "web-map-layer",
      "type": "raster",
      "source": "web-map-source",
      "minzoom": 2.0,
      "maxzoom": 20.0
    }
  ]
}"""

    /**
     * All defaults form the empty model that createLocationMapUrlModel returns on failure. Width
     * and height stay 0 for custom maps and hold the image size for the Mapbox static image.
     */
    data class MapLocationURLRequestModel(
            val url: String = "",
            val style: String? = null,
            val tileWidth: Int = 0,
            val tileHeight: Int = 0,
            val nightMode: Boolean = false
    )

    /**
     * @param customMapStyle Selected map.
     * @param overwriteFile If selected map changed the mapSource file could be deleted
     * if not, the same map style is loaded again.
     * @return Return the path to mapSource json file, or the bundled asset path if there's a file manipulation
     * exception, or the json content creation failed.
     */
    private fun getMapSourceFileUri(customMapStyle: UICustomMapStyle, overwriteFile: Boolean): String {
        /**
         * Any exception, including the IllegalArgumentException thrown by buildMapStyleJson for a
         * blank protocol or server, leads to the bundled asset URI.
         */
        try {
            val styleFile = File(Config.getStorageDirectory(), mapSourceFileName)
            // If deleteFile does not remove the file, the exists check below still sees it, and
            // the old style content is returned unchanged.
            if (styleFile.exists() && overwriteFile) {
                LogUtils.logMessage(logTag, "deleted file %s ? %b", styleFile.absolutePath, FileUtils.deleteFile(styleFile))
            }
            // The file is only written when it is absent, so without overwriteFile a previously
            // written style is reused even if a different style is passed.
            if (!styleFile.exists()) {
                val styleJson = buildMapStyleJson(customMapStyle)
                LogUtils.logMessage(logTag, "created file %s ? %b", styleFile.absolutePath, styleFile.createNewFile())
                LogUtils.logMessage(logTag, "writing style file to: %s", styleFile.absolutePath)
                FileUtils.writeTextFile(styleFile, styleJson)
            }
            return "file://" + styleFile.absolutePath
        } catch (e: Exception) {
            LogUtils.logError(logTag, "Error retrieving map-source.json file, fallback to assets.", e)
            return "asset://maps/map-source.json"
        }
    }

    private fun resolveMapSourceUrl(customMapStyle: UICustomMapStyle, styleChanged: Boolean): String {
        return getMapSourceFileUri(customMapStyle, styleChanged)
    }

    private fun deliverMapSourceFilePath(customMapStyle: UICustomMapStyle, styleChanged: Boolean, onFilePathReadyCallback: OnFilePathReadyCallback) {
        onFilePathReadyCallback.onFilePathReady(resolveMapSourceUrl(customMapStyle, styleChanged))
    }

    fun getMapSourceFilePathAsync(customMapStyle: UICustomMapStyle, styleChanged: Boolean, onFilePathReadyCallback: OnFilePathReadyCallback) {
        // The callback is invoked inside the task given to diskIO, so it runs on that executor's
        // thread rather than on the caller's.
        AppExecutors.getInstance().diskIO.execute {
            deliverMapSourceFilePath(customMapStyle, styleChanged, onFilePathReadyCallback)
        }
    }

    private fun getCurrentCompanyMapStyles(): List<UICustomMapStyle> {
        return getCustomMapStyles(companyRepository.currentCompany)
    }

    /**
     * Returns one entry per style of every map. For example, a map with two styles plus a map with
     * one style gives three entries.
     */
    fun getCustomMapStyles(company: Company?): List<UICustomMapStyle> {
        // return empty list
        if (company == null) return ArrayList()
        val customMapStyles = ArrayList<UICustomMapStyle>()
        // add default map
        if (hasCustomMaps()) {
            // In test, debug and beta builds this adds the default map to the passed company's own
            // maps list. The guard checks hasCustomMaps(), which looks at the repository's current
            // company, not at the company parameter.
            if (isTestBuild || isDebugBuild || isBetaBuild) {
                val defaultMap = createDefaultCustomMap()
                // The duplicate check depends on CustomMap equality, so repeated calls do not add
                // the default map twice when that equality holds.
                if (!company.maps.contains(defaultMap)) {
                    company.maps.add(defaultMap)
                }
            }
        }
        // reconstruct company::CustomMap -> MapboxUtils::UICustomMapStyle
        for (companyMap in company.maps) {
            // skip null maps and maps without styles
            if (companyMap == null || companyMap.styles == null) {
                continue
            }
            for (companyMapStyle in companyMap.styles) {
                customMapStyles.add(UICustomMapStyle(
                        companyMap.protocol,
                        companyMap.server,
                        companyMap.type,
                        companyMapStyle.path,
                        companyMapStyle.name))
            }
        }
        return customMapStyles
    }

    /** MAPBOX STYLE METHODS  */

    /**
     * Creates a default [CustomMap] with two map styles.
     * @return the newly created [CustomMap]
     */
    private fun createDefaultCustomMap(): CustomMap {
        // The resulting tile URL is the server's base URL followed by "/light_all" or "/dark_all"
        // and then /{z}/{x}/{y}.png from the tile template.
        val mapType: MapType = MapType.TILE
        val timestamp = APIDate(12345678L)
        val styles: MutableList<CustomMapStyle> = ArrayList()
        styles.add(CustomMapStyle("light_all", "Carto DB light"))
        styles.add(CustomMapStyle("dark_all", "Carto DB dark"))
        return CustomMap(96L, "cartodb-basemaps-a.global.ssl.fastly.net", "https://", mapType, timestamp, styles)
    }

    /**
     * Any exception, including the IllegalArgumentExceptions thrown below, is logged and turned
     * into the empty MapLocationURLRequestModel.
     */
    fun createLocationMapUrlModel(context: Context, location: Location, isBig: Boolean): MapLocationURLRequestModel {
        try {
            if (hasCustomMaps()) {
                val mapStyle = getFirstCustomMapStyle()
                        ?: throw IllegalArgumentException("getDefaultCustomMapStyle() was NULL," +
                                " something is wrong with the CustomMap, or its styles." +
                                " Return empty MapLocationURLRequestModel.")
                when (mapStyle.type) {
                    MapType.WMS -> {
                        // The WMS URL is returned with only its placeholders rewritten. {bbox}
                        // becomes the SDK token, which stays unresolved in this plain URL.
                        val styleUrl = replaceUrlPlaceholders(mapStyle.baseUrl)
                        return MapLocationURLRequestModel(styleUrl, mapStyle.name, 0, 0, false)
                    }
                    MapType.TILE -> {
                        // Tiles per axis, computed as minZoom raised to defaultZoom: 2.0^16 =
                        // 65536.
                        val tileCount = minZoom.pow(defaultZoom)
                        // At zoom 16, longitude 0 gives column 32768 and latitude 0 gives row
                        // 32768.
                        val posX: Int = getTileX(tileCount, location.longitude)
                        val posY: Int = getTileY(tileCount, location.latitude)
                        // The zoom segment of the tile path, taken from defaultZoom as an integer.
                        val mapImage = defaultZoom.toInt().toString()
                        // The result has the form baseUrl/filePath/16/x/y.png, which addresses
                        // one tile containing the location, not a centered image.
                        val styleUrl = mapStyle.baseUrl + "/" + mapStyle.path + "/" + mapImage + "/" + posX + "/" + posY + ".png"
                        return MapLocationURLRequestModel(styleUrl, mapStyle.name, 0, 0, false)
                    }
                    else -> throw IllegalArgumentException("Unknown MapType (enum), return empty MapLocationURLRequestModel.")
                }
            } else {
                // Builds a Mapbox static image URL with the structure
                // style/static/pin-s-1+FF0000(lat,lon)/lat,lon,16.0/size?access_token. For
                // example, latitude 52.5, longitude 13.4 and isBig give
                // ".../pin-s-1+FF0000(52.5,13.4)/52.5,13.4,16.0/300x300?access_token=" followed by
                // the key.
                val isDarkTheme = GUIUtils.isDarkTheme(context)
                val token = context.getString(R.string.mapbox_api_key)
                val style = if (isDarkTheme) "dark-v10" else "light-v10"
                val latLong = java.lang.Double.toString(location.latitude) + "," + java.lang.Double.toString(location.longitude)
                val imageSize = if (isBig) largeMapSize else smallMapSize
                val imageSizeValue = "${imageSize}x$imageSize"
                val styleUrl = "https://api.mapbox.com/styles/v1/mapbox/" +
                        style + "/static/" +
                        "pin-s-1" + "+FF0000(" + latLong + ")/" +
                        latLong + "," +
                        defaultZoom + "/" +
                        imageSizeValue + "?" +
                        "access_token=" + token
                return MapLocationURLRequestModel(styleUrl, style, imageSize, imageSize, isDarkTheme)
            }
        } catch (e: Exception) {
            LogUtils.logError(logTag, "Exception on getting the URL for location", e)
        }
        return MapLocationURLRequestModel()
    }

    /**
     * Returns an Mapbox style json string.
     */
    fun buildMapStyleJson(customMapStyle: UICustomMapStyle): String {
        // These checks come before the type switch, so they apply to both TILE and WMS styles.
        if (customMapStyle.protocol.isBlank()) {
            throw IllegalArgumentException("Custom map protocol cannot be empty.")
        }
        if (customMapStyle.server.isBlank()) {
            throw IllegalArgumentException("Custom map server cannot be empty.")
        }
        return when (customMapStyle.type) {

            MapType.TILE -> {
                // The template appends "/{z}/{x}/{y}.png" to this value. The URL is passed as a
                // format argument, so percent signs in it are not treated as format codes.
                val styleUrl = customMapStyle.baseUrl + "/" + customMapStyle.path

                String.format(tileStyleTemplate, styleUrl)
            }
            MapType.WMS -> {
                // For WMS, path is ignored; only the base URL with its placeholders rewritten goes
                // into the single "tiles" entry.
                val styleUrl = replaceUrlPlaceholders(customMapStyle.baseUrl)

                String.format(webStyleTemplate, styleUrl)
            }
            else -> throw IllegalArgumentException("Custom map type " + customMapStyle.type + " is not supported.")
        }
    }

    /**
     * Delegate method to return a supported Mapbox map style.
     * @param context Context to obtain the Mapbox character based map style.
     * @param onFilePathReadyCallback Callback to obtain the style url.
     * @param overwriteLastStyle If TRUE, the previously created style file will be removed, and the file will be re-created.
     *                           If FALSE and the style file was already created, it will be simply returned.
     */
    fun getMapSourceFilePathForSnapshotAsync(context: Context, onFilePathReadyCallback: OnFilePathReadyCallback, overwriteLastStyle: Boolean) {
        val styleUrl: String
        // Only the custom-style branch delivers its result asynchronously. Both other branches
        // call the callback synchronously on the caller's thread.
        if (hasCustomMaps()) {
            val currentCustomMapStyle = getFirstCustomMapStyle()
            if (currentCustomMapStyle == null) {
                styleUrl = context.getString(R.string.mapbox_map_style)
                onFilePathReadyCallback.onFilePathReady(styleUrl)
            } else {
                getMapSourceFilePathAsync(currentCustomMapStyle, overwriteLastStyle, object : OnFilePathReadyCallback {
                    override fun onFilePathReady(filePath: String) {
                        onFilePathReadyCallback.onFilePathReady(filePath)
                    }
                })
            }
        } else {
            // Dark mode ON or OFF selects the dark or light Mapbox style; any other state uses the
            // default style resource.
            styleUrl = when (themeSettings().darkModeState) {
                ThemeSettings.DarkModeState.ON -> {
                    context.getString(R.string.mapbox_map_style_dark)
                }
                ThemeSettings.DarkModeState.OFF -> {
                    context.getString(R.string.mapbox_map_style_light)
                }
                else -> {
                    context.getString(R.string.mapbox_map_style)
                }
            }
            onFilePathReadyCallback.onFilePathReady(styleUrl)
        }
    }

    @Nullable
    fun getFirstCustomMapStyle(): UICustomMapStyle? {
        // first style of the first map of the current company
        val customMaps: List<CustomMap> = companyRepository.currentCompany?.maps ?: ArrayList()
        if (customMaps.isEmpty()) {
            return null
        }
        val currentCompanyMap = customMaps[0]
        val customMapStyles: List<CustomMapStyle> = currentCompanyMap?.styles ?: ArrayList()
        if (customMapStyles.isEmpty()) {
            return null
        }
        val currentCustomMapStyle = customMapStyles[0]
        return UICustomMapStyle(
                currentCompanyMap.protocol,
                currentCompanyMap.server,
                currentCompanyMap.type,
                currentCustomMapStyle.path,
                currentCustomMapStyle.name)
    }

    /**
     * Creates a mapbox SymbolLayer builder with a pin image.
     * @param context UI Context to load the pin Bitmap icon.
     * @return Style.Builder with basic SymbolLayer for mapbox GeoJsonSource.
     */
    fun createMarkerStyleBuilder(context: Context): Style.Builder {
        // Both marker builders register the same image and layer ids. The layer reads from a
        // GeoJSON source with id "GEO_JSON_SOURCE_ID", which these builders do not add themselves.
        val markerImage = BitmapFactory.decodeResource(context.resources, R.drawable.mapbox_marker_icon_default)
        return Style.Builder()
                .withImage("MARKER_IMAGE_ID", markerImage)
                .withLayer(SymbolLayer("MARKER_LAYER_ID", "GEO_JSON_SOURCE_ID")
                        .withProperties(
                                PropertyFactory.iconImage("MARKER_IMAGE_ID"),
                                PropertyFactory.iconAllowOverlap(true),
                                PropertyFactory.iconOffset(arrayOf(0f, 0f))
                        )
                )
    }

    /**
     * Same layer setup as createMarkerStyleBuilder, but the icon is the given avatar bitmap
     * instead of the bundled pin.
     */
    fun createAvatarMarkerStyleBuilder(userAvatar: Bitmap): Style.Builder {
        return Style.Builder()
                .withImage("MARKER_IMAGE_ID", userAvatar)
                .withLayer(SymbolLayer("MARKER_LAYER_ID", "GEO_JSON_SOURCE_ID")
                        .withProperties(
                                PropertyFactory.iconImage("MARKER_IMAGE_ID"),
                                PropertyFactory.iconAllowOverlap(true),
                                PropertyFactory.iconOffset(arrayOf(0f, 0f))
                        )
                )
    }

    fun getLiteUserMarkerId(user: UserLite?): String {
        // Combines display name and id. For a null user, the id segment becomes the text "null".
        return "marker_${StringUtils.getUserLiteDisplayName(user)}_${user?.getId()}"
    }

    fun getUserMarkerId(user: IUser?): String {
        return "marker_${StringUtils.getUserDisplayName(user)}_${user?.getId()}"
    }

    private fun getTileX(tileCount: Double, lon: Double): Int {
        // Maps longitude -180..180 linearly onto 0..tileCount. For example, longitude 90 gives
        // 65536 * 270/360 = 49152.
        return (tileCount * ((lon + 180) / 360)).toInt()
    }

    private fun getTileY(tileCount: Double, lat: Double): Int {
        val latRad = Math.toRadians(lat)
        // Web Mercator row: northern latitudes give smaller values. For example, latitude 0 gives
        // ln(1) = 0 and so 65536 / 2 = 32768. The result is truncated toward zero by toInt.
        val tileCountPerY = (tileCount * (1 - ln(tan(latRad) + 1 / cos(latRad)) / PI) / 2).toInt()
        return tileCountPerY
    }

    /**
     * Interface used to provide a callback to the getMapSourceFilePathForSnapshotAsync()
     */
    interface OnFilePathReadyCallback {
        fun onFilePathReady(filePath: String)
    }

    /**
     * Returns true if the current company has custom maps.
     */
    fun hasCustomMaps(): Boolean {
        val currentCompany = companyRepository.currentCompany
        // A null company or a null maps list both count as no custom maps.
        val hasMaps = currentCompany?.maps?.isNotEmpty() ?: false
        return hasMaps
    }

    fun hasMultipleMapStyles(): Boolean {
        // Counts flattened styles, so a single map with two styles already returns true. The call
        // can also add the default map through getCustomMapStyles.
        return getCurrentCompanyMapStyles().size > 1
    }

    fun replaceUrlPlaceholders(url: String): String {
        // Replacements are case-sensitive. For example, "width={width}&bbox={bbox}" becomes
        // "width=256&bbox={bbox-epsg-3857}".
        return url
                .replace("{width}", tileSize.toString(), false)
                .replace("{height}", tileSize.toString(), false)
                .replace("{crs}", epsg3857Crs, false)
                .replace("{bbox}", "{" + bboxPlaceholder + '}', false)
    }




    interface OnCustomMapStyleSelectListener {
        /**
         * Receives the entry the user picked from the dialog built by showMapStyleDialog.
         */
        fun onMapStyleSelected(mapStyle: UICustomMapStyle)
    }

    fun showMapStyleDialog(context: Context,
                           customMapStyleSelectListener: OnCustomMapStyleSelectListener) {
        // Labels are added in list order, so the index the dialog reports maps directly back into
        // customMapStyles.
        val customMapStyles = getCurrentCompanyMapStyles()
        val mapStyleLabels = ArrayList<String>()
        for (customMapStyle in customMapStyles) {
            mapStyleLabels.add(customMapStyle.name)
        }
        context.createAlertDialogBuilder().setTitle(R.string.change_map_style)
                .setItems(mapStyleLabels.toTypedArray()) { dialog, index ->
                    onMapStyleSelected(customMapStyleSelectListener, customMapStyles, dialog, index)
                }.create().show()
    }

    private fun onMapStyleSelected(customMapStyleSelectListener: OnCustomMapStyleSelectListener,
                                   customMapStyles: List<UICustomMapStyle>, dialog: DialogInterface, index: Int) {
        // The index comes from the dialog's item list, which has one entry per element of
        // customMapStyles, so it is within range.
        customMapStyleSelectListener.onMapStyleSelected(customMapStyles[index])
    }

}
