package com.mapbox.mapboxsdk.snapshotter;

import android.graphics.Bitmap;

/** Stand-in for Mapbox GL's MapSnapshot (Mapbox GL renders with native code): the image of a snapshot. */
public class MapSnapshot {

    private final Bitmap bitmap;

    MapSnapshot(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
