/*
 * Unlike Mapbox GL, it ignores the camera's bearing and tilt when converting between coordinates
 * and pixels.
 */
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Stand-in for Mapbox GL's Projection (Mapbox GL renders with native code): converts between coordinates and the map
 * view's pixels in the Web Mercator projection of the current camera (512 pixel tiles, no tilt or bearing).
 */
public class Projection {

    private static final double TILE_SIZE = 512;

    private final MapboxMap map;

    Projection(MapboxMap map) {
        this.map = map;
    }

    private static double worldX(double longitude, double scale) {
        return (longitude + 180) / 360 * scale;
    }

    private static double worldY(double latitude, double scale) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * scale;
    }

    public PointF toScreenLocation(LatLng location) {
        CameraPosition camera = map.getCameraPosition();
        double scale = TILE_SIZE * Math.pow(2, camera.zoom);
        double x = worldX(location.getLongitude(), scale) - worldX(camera.target.getLongitude(), scale);
        double y = worldY(location.getLatitude(), scale) - worldY(camera.target.getLatitude(), scale);
        return new PointF((float) (map.width() / 2.0 + x), (float) (map.height() / 2.0 + y));
    }

    public LatLng fromScreenLocation(PointF point) {
        CameraPosition camera = map.getCameraPosition();
        double scale = TILE_SIZE * Math.pow(2, camera.zoom);
        double x = worldX(camera.target.getLongitude(), scale) + point.x - map.width() / 2.0;
        double y = worldY(camera.target.getLatitude(), scale) + point.y - map.height() / 2.0;
        double longitude = x / scale * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / scale))));
        return new LatLng(latitude, longitude);
    }
}
