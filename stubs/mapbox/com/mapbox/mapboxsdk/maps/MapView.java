package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.style.layers.Layer;

/**
 * Stand-in for Mapbox GL's MapView (Mapbox GL renders with native code, which can't run on the JVM). A plain
 * stand-in: it hands out its {@link MapboxMap}, follows the host's lifecycle calls, reports taps as map clicks, and
 * draws no base map, only the point features of the style's layers (their icon image, or a dot).
 */
public class MapView extends FrameLayout {

    private final MapboxMap map = new MapboxMap(this);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean destroyed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setBackgroundColor(0xFFE8E4D8);
        dotPaint.setColor(Color.RED);
        setClickable(true);
    }

    /** Hands the map to the callback on the main thread. */
    public void getMapAsync(OnMapReadyCallback callback) {
        mainHandler.post(() -> {
            if (!destroyed) {
                callback.onMapReady(map);
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            map.click(new PointF(event.getX(), event.getY()));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Style style = map.getStyle();
        if (style == null || !style.isFullyLoaded()) {
            return;
        }
        float radius = 6 * getResources().getDisplayMetrics().density;
        for (Layer layer : style.layers()) {
            Object icon = layer.getProperty("icon-image");
            for (Feature feature : map.shownFeatures(layer)) {
                Point point = (Point) feature.geometry();
                PointF pixel = map.getProjection().toScreenLocation(new LatLng(point.latitude(), point.longitude()));
                Bitmap image = icon instanceof String ? style.getImage(iconName((String) icon, feature)) : null;
                if (image != null) {
                    canvas.drawBitmap(image, pixel.x - image.getWidth() / 2f, pixel.y - image.getHeight(), null);
                } else {
                    canvas.drawCircle(pixel.x, pixel.y, radius, dotPaint);
                }
            }
        }
    }

    /** An icon name, with "{property}" replaced by the feature's property. */
    private static String iconName(String icon, Feature feature) {
        if (icon.startsWith("{") && icon.endsWith("}")) {
            String property = icon.substring(1, icon.length() - 1);
            return feature.hasNonNullValueForProperty(property) ? feature.getStringProperty(property) : null;
        }
        return icon;
    }
}
