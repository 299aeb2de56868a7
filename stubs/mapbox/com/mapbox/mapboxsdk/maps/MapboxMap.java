package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Mapbox GL's MapboxMap (Mapbox GL renders with native code): the camera, the style and map clicks of a
 * {@link MapView}. Camera moves take effect at once (no animation); rendered features are found from the point
 * features of the layers' GeoJSON sources near the queried pixel, honouring simple layer filters.
 */
public final class MapboxMap {

    private static final float HIT_RADIUS_DP = 24;

    /** Told about a click on the map; returns whether it handled it. */
    public interface OnMapClickListener {
        boolean onMapClick(LatLng point);
    }

    private final MapView mapView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private final LocationComponent locationComponent = new LocationComponent();
    private final List<OnMapClickListener> clickListeners = new CopyOnWriteArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(0).build();
    private double minZoom = 0;
    private double maxZoom = 25.5;
    private Style style;

    MapboxMap(MapView mapView) {
        this.mapView = mapView;
    }

    int width() {
        return mapView.getWidth();
    }

    int height() {
        return mapView.getHeight();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public LocationComponent getLocationComponent() {
        return locationComponent;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style.Builder builder) {
        setStyle(builder, null);
    }

    /** Replaces the style; it is loaded (and the callback told) on the main thread. */
    public void setStyle(Style.Builder builder, Style.OnStyleLoaded callback) {
        Style newStyle = builder.build();
        style = newStyle;
        mainHandler.post(() -> {
            if (style != newStyle) {
                return;
            }
            newStyle.loaded();
            mapView.invalidate();
            if (callback != null) {
                callback.onStyleLoaded(newStyle);
            }
        });
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setCameraPosition(CameraPosition position) {
        double zoom = Math.max(minZoom, Math.min(maxZoom, position.zoom >= 0 ? position.zoom : cameraPosition.zoom));
        LatLng target = position.target != null ? position.target : cameraPosition.target;
        cameraPosition = new CameraPosition.Builder(position).target(target).zoom(zoom).build();
        mapView.invalidate();
    }

    /**
     * The camera jumps at once and durationMs is ignored, whereas Mapbox GL animates the move over
     * that many milliseconds.
     */
    public void animateCamera(CameraUpdate update, int durationMs) {
        CameraPosition position = update.getCameraPosition(this);
        if (position != null) {
            setCameraPosition(position);
        }
    }

    /** The camera that shows the bounds inside the padded view. */
    public CameraPosition getCameraForLatLngBounds(LatLngBounds bounds, int[] padding) {
        return getCameraForLatLngBounds(bounds, padding, cameraPosition.bearing, cameraPosition.tilt);
    }

    /**
     * Bearing and tilt are only copied into the result and play no part in the zoom, whereas
     * Mapbox GL fits the bounds to the rotated and tilted view.
     */
    public CameraPosition getCameraForLatLngBounds(LatLngBounds bounds, int[] padding, double bearing, double tilt) {
        double width = Math.max(1, width() - padding[0] - padding[2]);
        double height = Math.max(1, height() - padding[1] - padding[3]);
        double lngSpan = Math.max(1e-9, bounds.getLonEast() - bounds.getLonWest());
        double latSpan = Math.max(1e-9, mercatorY(bounds.getLatNorth()) - mercatorY(bounds.getLatSouth()));
        double zoom = Math.min(Math.log(width * 360 / (512 * lngSpan)) / Math.log(2),
                Math.log(height / (512 * latSpan)) / Math.log(2));
        return new CameraPosition.Builder().target(bounds.getCenter()).zoom(Math.max(minZoom, Math.min(maxZoom, zoom)))
                .bearing(bearing).tilt(tilt).build();
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    public void setMinZoomPreference(double minZoom) {
        this.minZoom = minZoom;
    }

    public void setMaxZoomPreference(double maxZoom) {
        this.maxZoom = maxZoom;
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        clickListeners.add(listener);
    }

    boolean click(PointF point) {
        LatLng location = projection.fromScreenLocation(point);
        for (OnMapClickListener listener : clickListeners) {
            if (listener.onMapClick(location)) {
                return true;
            }
        }
        return false;
    }

    /** The point features of the named layers (all layers if none named) shown near the pixel. */
    public List<Feature> queryRenderedFeatures(PointF point, String... layerIds) {
        float radius = HIT_RADIUS_DP * mapView.getResources().getDisplayMetrics().density;
        return queryRenderedFeatures(new RectF(point.x - radius, point.y - radius, point.x + radius, point.y + radius),
                layerIds);
    }

    public List<Feature> queryRenderedFeatures(RectF area, String... layerIds) {
        List<Feature> result = new ArrayList<>();
        if (style == null) {
            return result;
        }
        for (Layer layer : style.layers()) {
            if (layerIds != null && layerIds.length > 0 && !Arrays.asList(layerIds).contains(layer.getId())) {
                continue;
            }
            for (Feature feature : shownFeatures(layer)) {
                Point point = (Point) feature.geometry();
                PointF pixel = projection.toScreenLocation(new LatLng(point.latitude(), point.longitude()));
                if (area.contains(pixel.x, pixel.y)) {
                    result.add(feature);
                }
            }
        }
        return result;
    }

    /** The layer's point features that pass its filter. */
    List<Feature> shownFeatures(Layer layer) {
        List<Feature> result = new ArrayList<>();
        Source source = style == null ? null : style.getSource(layer.getSourceId());
        if (!(source instanceof GeoJsonSource)) {
            return result;
        }
        Expression filter = layer.getFilter();
        for (Feature feature : ((GeoJsonSource) source).features()) {
            if (feature.geometry() instanceof Point
                    && (filter == null || Boolean.TRUE.equals(evaluate(filter.toArray(), feature)))) {
                result.add(feature);
            }
        }
        return result;
    }

    /** Evaluates the filter expressions the app uses: get, has, literal, ==, !=, !, all, any. */
    private static Object evaluate(Object expression, Feature feature) {
        if (!(expression instanceof Object[])) {
            return expression;
        }
        Object[] parts = (Object[]) expression;
        if (parts.length == 0) {
            return null;
        }
        String operator = String.valueOf(parts[0]);
        switch (operator) {
            case "get":
                return property(feature, String.valueOf(evaluate(parts[1], feature)));
            case "has":
                return feature.hasProperty(String.valueOf(evaluate(parts[1], feature)));
            case "literal":
                return parts[1];
            case "==":
                return sameValue(evaluate(parts[1], feature), evaluate(parts[2], feature));
            case "!=":
                return !sameValue(evaluate(parts[1], feature), evaluate(parts[2], feature));
            case "!":
                return !Boolean.TRUE.equals(evaluate(parts[1], feature));
            case "all":
                for (int i = 1; i < parts.length; i++) {
                    if (!Boolean.TRUE.equals(evaluate(parts[i], feature))) {
                        return false;
                    }
                }
                return true;
            case "any":
                for (int i = 1; i < parts.length; i++) {
                    if (Boolean.TRUE.equals(evaluate(parts[i], feature))) {
                        return true;
                    }
                }
                return false;
            default:
                return null;
        }
    }

    private static Object property(Feature feature, String name) {
        if (!feature.hasNonNullValueForProperty(name)) {
            return null;
        }
        com.google.gson.JsonElement value = feature.getProperty(name);
        if (value.isJsonPrimitive()) {
            com.google.gson.JsonPrimitive primitive = value.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                return primitive.getAsBoolean();
            }
            if (primitive.isNumber()) {
                return primitive.getAsDouble();
            }
            return primitive.getAsString();
        }
        return value.toString();
    }

    private static boolean sameValue(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return Objects.equals(a, b);
    }
}
