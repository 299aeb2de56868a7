/*
 * Builds map URLs for the company's own tile server or, if the current company has no maps, for
 * the public Mapbox static image service. getMapTileUrl returns one preview tile or image URL in a
 * MapTileURLResult. getStyleSourceUrl, getCurrentCompanyMap and the style dialog instead turn a
 * map style path into a raster style document. All three write that document to the same
 * map-source.json file in the temp directory and give its file URL to the map, so the last write
 * wins.
 */
package de.weldetia.zennolin.utils;

import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.app.AlertDialog;

import com.mapbox.mapboxsdk.maps.MapView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.dataholder.CompanyDataManager;
import de.weldetia.zennolin.globals.Config;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.ui.ThemeUtils;
import de.weldetia.zennolin_api.model.company.Company;
import de.weldetia.zennolin_api.model.company.maps.CustomMap;
import de.weldetia.zennolin_api.model.company.maps.CustomMapStyle;
import de.weldetia.zennolin_api.model.user.Location;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MapboxUtils {
    private static final String TAG = MapboxUtils.class.getSimpleName();

    /**
     * Nothing is put between protocol and server, so any separator has to come from the protocol
     * value itself.
     */
    public static Map<String, String> buildStyleUrls(CustomMap map) {
        Map<String, String> styleUrls = new HashMap<>();
        for (CustomMapStyle style : map.getStyles()) {
            String url = map.getProtocol() + map.getServer() + "/" + style.getPath();
            // Keys are style names, so a duplicate name keeps only the later URL, and HashMap
            // iteration gives the dialog no fixed order.
            styleUrls.put(style.getName(), url);

            LogUtils.logFormatted(TAG, "putting map style [ %s : %s ]", style.getName(), url);
        }
        return styleUrls;
    }

    /**
     * Uses the company's first custom map, or else a Mapbox static image; any exception on either
     * path is logged and gives an empty result.
     */
    public static MapTileURLResult getMapTileUrl(Location l, Context context, boolean large) {
        try {

            final Company company = CompanyDataManager.INSTANCE.getCompany(Settings.getInstance().getCompanyProperties().getCompanyId());

            // The company is looked up by the id stored in settings; a missing company or an empty
            // map list selects the Mapbox branch.
            if (company != null && company.getMaps().size() > 0) {
                String cRet = "";

                String server = company.getMaps().get(0).getProtocol();
                server += company.getMaps().get(0).getServer();

                // Only the first style is used; an empty style list throws here and ends in the
                // empty result below.
                CustomMapStyle style = company.getMaps().get(0).getStyles().get(0);
                String stylePath = style.getPath();
                int zoom = 10;
                double scale = Math.pow(2, zoom);
                int x = longitudeToTileX(scale, l.getLongitude());
                int y = latitudeToTileY(scale, l.getLatitude());
                // Zoom 10 means 1024 tiles per axis, so longitude 0, latitude 0 gives
                // .../10/512/512.png.
                cRet = server + "/" + stylePath + "/" + zoom + "/" + x + "/" + y + ".png";
                // Custom tiles report no dark mode and a width and height of 0.
                return new MapTileURLResult(cRet, style.getName(), false, 0, 0);
            } else {
                boolean darkMode = (context.getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
                String mapBoxKey = context.getString(R.string.mapbox_api_key);
                String style = darkMode ? "dark-v10" : "light-v10";
                String pos = l.getLongitude() + "," + l.getLatitude();
                // A large request gives a 300x300 image, otherwise 100x100; the same size goes
                // back to the caller.
                int imgSize = large ? 300 : 100;
                String imgResolution = imgSize + "x" + imgSize;
                String zoomLvl = "20";
                // Draws a small red pin at the position and centers the image there at zoom 20,
                // authenticated by the key from resources.
                String cRet =
                    "https://api.mapbox.com/styles/v1/mapbox/" + style + "/static/pin-s-l+FF0000(" + pos + ")/" + pos+","+zoomLvl + "/" + imgResolution + "?access_token=" + mapBoxKey;

                return new MapTileURLResult(cRet, style, darkMode, imgSize, imgSize);
            }
        } catch (Exception e) {
            LogUtils.i(MapboxUtils.class.getSimpleName(), "Exception while getting map url", e);
        }
        // Reached only after an exception, because both branches return inside the try; an empty
        // URL signals failure.
        return new MapTileURLResult("", "", false, 0, 0);
    }

    /**
     * A version 8 style with one raster source, whose tile template adds /{z}/{x}/{y}.png to the
     * base URL, and one layer limited to minZoom..maxZoom.
     */
    private static String buildStyleJson(String mapBoxUrl, int tileSize, int minZoom, int maxZoom) {
        return "{\n" +
            "  \"version\" : 8,\n" +
            "  \"sources\" : {\n" +
            "    \"simple-tiles\" : {\n" +
            "      \"type\" : \"raster\",\n" +
            "      \"tiles\" : [\n" +
            "        \"" + mapBoxUrl + "/{z}/{x}/{y}.png\"\n" +
            "      ],\n" +
            "      \"tileSize\" : " + tileSize + "\n" +
            "    }\n" +
            "  },\n" +
            "  \"layers\" : [{\n" +
            "    \"id\": \"simple-tiles\",\n" +
            "    \"type\": \"raster\",\n" +
            "    \"source\": \"simple-tiles\",\n" +
            "    \"minzoom\": " + minZoom + ",\n" +
            "    \"maxzoom\": " + maxZoom + "\n" +
            "  }]\n" +
            "}";
    }

    /**
     * Does not delete first, so a file that already exists keeps its earlier style.
     */
    public static String getStyleSourceUrl(CustomMap map) {
        CustomMapStyle style = map.getStyles().get(0);
        String url = map.getProtocol() + map.getServer() + "/" + style.getPath();
        return writeMapSourceFile(url, false);
    }

    /**
     * Returns a file URL to the style document, or the bundled asset URL when creating or writing
     * the file throws an IOException.
     */
    public static String writeMapSourceFile(String url, boolean deleteFirst) {
        File file = null;
        try {
            file = new File(Config.getTmpDir(), "map-source.json");
            if (file.exists() && deleteFirst) {
                boolean deleted = FileUtils.deleteFile(file);
                LogUtils.logFormatted(TAG, "deleted file %s ? %b", file.getAbsolutePath(), deleted);
            }
            // An existing file is left alone, so without deleteFirst the url argument has no
            // effect once the file exists.
            if (!file.exists()) {
                boolean created = file.createNewFile();
                LogUtils.logFormatted(TAG, "created file %s ? %b", file.getAbsolutePath(), created);
                LogUtils.logFormatted(TAG, "writing style file to: %s", file.getAbsolutePath());
                FileUtils.writeTextFileBuffered(file, buildStyleJson(url, 256, 0, 22));
            }
            return "file://" + file.getAbsolutePath();
        } catch (IOException e) {
            LogUtils.i(TAG, file.getAbsolutePath(), e);
            return "asset://map-source.json";
        }
    }

    /**
     * Maps longitude -180..180 linearly onto 0..scale and truncates; at scale 1024, longitude 90
     * gives 1024 * 270 / 360 = 768.
     */
    public static int longitudeToTileX(double scale, double longitude) {
        return (int) (scale * ((longitude + 180.0) / 360.0));
    }

    /**
     * Web Mercator row: scale * (1 - ln(tan φ + sec φ) / π) / 2; latitude 0 gives ln(1) = 0, so
     * row 512 at scale 1024, with rows growing southward.
     */
    public static int latitudeToTileY(double scale, double latitude) {
        double latitudeRad = Math.toRadians(latitude);
        return (int) (scale * (1 - (Math.log(Math.tan(latitudeRad) + 1 / Math.cos(latitudeRad)) / Math.PI)) / 2.0);
    }

    /**
     * Returns the current company's first map, or null, and writes the style file for its first
     * style unless that file already exists.
     */
    public static CustomMap getCurrentCompanyMap(MapView mapView) {
        final Company company = CompanyDataManager.INSTANCE.getCurrentCompany();
        CustomMap firstMap = null;

        if (company != null && company.getMaps().size() > 0) {
            firstMap = company.getMaps().get(0);
            CustomMapStyle style = firstMap.getStyles().get(0);
            String url = firstMap.getProtocol() + firstMap.getServer() + "/" + style.getPath();
            LogUtils.logFormatted(TAG, "setting map style for url %s", url);
            writeMapSourceFile(url, false);
        }
        return firstMap;
    }

    /**
     * On a tap, rewrites the style file for the chosen style and passes the resulting URL to the
     * callback.
     */
    public static void showStyleSelectionDialog(Context context, CustomMap firstMap, OnStyleSelected onStyleSelected) {
        Map<String, String> styleMap = buildStyleUrls(firstMap);
        CharSequence[] styleNames = new CharSequence[styleMap.size()];
        CharSequence[] styleUrls = new CharSequence[styleMap.size()];

        int i = 0;
        for (Map.Entry<String, String> entry : styleMap.entrySet()) {
            styleNames[i] = entry.getKey();
            styleUrls[i] = entry.getValue();
            i++;
        }
        // Without a context no dialog is shown and the callback never runs.
        if (context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, ThemeUtils.getPrimaryStyle());
            builder.setTitle(R.string.change_map_style);
            builder.setItems(styleNames, (dialog, which) -> {
                String url = styleUrls[which].toString();

                // deleteFirst is true, so the chosen style replaces whatever the shared file held.
                String fileUrl = writeMapSourceFile(url, true);
                onStyleSelected.onSelected(fileUrl);
            });
            AlertDialog dialog = builder.create();
            dialog.show();

        }
    }

    public interface OnStyleSelected {
        void onSelected(String mapStyleUrl);
    }

    /**
     * Width and height are nonzero only for Mapbox images; url is empty after a failure.
     */
    public static class MapTileURLResult {

        public final String url;
        public final int width;
        public final int height;
        public final String styleName;
        public final boolean darkMode;

        MapTileURLResult(String url, String styleName, boolean darkMode, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
            this.styleName = styleName;
            this.darkMode = darkMode;
        }
    }
}
