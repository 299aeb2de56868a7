package com.ms_square.etsyblur;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for com.ms_square.etsyblur's SmartAsyncPolicy (not served): blurs off the main thread once the time the
 * previous blurs took per pixel, applied to the next bitmap, would exceed one frame.
 */
public class SmartAsyncPolicy implements AsyncPolicy {

    private static final String TAG = "SmartAsyncPolicy";
    private static final double FRAME_NANOS = 16_000_000d;

    private final boolean debug;
    private double nanosPerPixel;

    public SmartAsyncPolicy(Context context, boolean debug) {
        this.debug = debug;
    }

    @Override
    public boolean shouldAsync(int pixelCount) {
        boolean async = nanosPerPixel == 0 || nanosPerPixel * pixelCount > FRAME_NANOS;
        if (debug) {
            Log.d(TAG, "shouldAsync: " + async + " for " + pixelCount + " pixels");
        }
        return async;
    }

    /** Records how long a blur of the given size took. */
    synchronized void putSampleData(int pixelCount, long nanos) {
        if (pixelCount > 0) {
            double sample = nanos / (double) pixelCount;
            nanosPerPixel = nanosPerPixel == 0 ? sample : (nanosPerPixel + sample) / 2;
        }
    }
}
