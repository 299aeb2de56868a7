package com.mapbox.mapboxsdk.snapshotter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.maps.Style;

/**
 * Stand-in for Mapbox GL's MapSnapshotter (Mapbox GL renders with native code). A plain stand-in: the snapshot is a
 * plain map-coloured image of the requested size with a marker at its centre (the camera's target); no map is drawn.
 */
public class MapSnapshotter {

    /** Told on the main thread when the snapshot is ready. */
    public interface SnapshotReadyCallback {
        void onSnapshotReady(MapSnapshot snapshot);
    }

    /** Told on the main thread when no snapshot could be made. */
    public interface ErrorHandler {
        void onError(String error);
    }

    /** The size, camera and style of a snapshot. */
    public static class Options {
        private final int width;
        private final int height;
        private float pixelRatio = 1;
        private CameraPosition cameraPosition;
        private Style.Builder styleBuilder;
        private boolean showLogo = true;

        public Options(int width, int height) {
            if (width == 0 || height == 0) {
                throw new IllegalArgumentException("Unable to create a snapshot with width or height set to 0");
            }
            this.width = width;
            this.height = height;
        }

        public Options withPixelRatio(float pixelRatio) {
            this.pixelRatio = pixelRatio;
            return this;
        }

        public Options withCameraPosition(CameraPosition cameraPosition) {
            this.cameraPosition = cameraPosition;
            return this;
        }

        public Options withStyleBuilder(Style.Builder builder) {
            this.styleBuilder = builder;
            return this;
        }

        public Options withLogo(boolean showLogo) {
            this.showLogo = showLogo;
            return this;
        }
    }

    private final Options options;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MapSnapshotter(Context context, Options options) {
        this.options = options;
    }

    public void start(SnapshotReadyCallback callback, ErrorHandler errorHandler) {
        mainHandler.post(() -> {
            int width = Math.round(options.width * options.pixelRatio);
            int height = Math.round(options.height * options.pixelRatio);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(0xFFE8E4D8);
            if (options.cameraPosition != null && options.cameraPosition.target != null) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.RED);
                canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 20f + 2, paint);
            }
            callback.onSnapshotReady(new MapSnapshot(bitmap));
        });
    }
}
