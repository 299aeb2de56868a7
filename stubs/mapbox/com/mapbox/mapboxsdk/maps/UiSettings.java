package com.mapbox.mapboxsdk.maps;

import android.view.Gravity;

/** Stand-in for Mapbox GL's UiSettings (Mapbox GL renders with native code): the map's ornament settings. */
public final class UiSettings {

    private boolean logoEnabled = true;
    private int compassGravity = Gravity.TOP | Gravity.END;
    private final int[] attributionMargins = new int[4];
    private int attributionTintColor;

    UiSettings() {
    }

    public boolean isLogoEnabled() {
        return logoEnabled;
    }

    public void setLogoEnabled(boolean enabled) {
        logoEnabled = enabled;
    }

    public int getCompassGravity() {
        return compassGravity;
    }

    public void setCompassGravity(int gravity) {
        compassGravity = gravity;
    }

    /**
     * The margins are only stored here, whereas Mapbox GL moves the attribution button by them.
     */
    public void setAttributionMargins(int left, int top, int right, int bottom) {
        attributionMargins[0] = left;
        attributionMargins[1] = top;
        attributionMargins[2] = right;
        attributionMargins[3] = bottom;
    }

    public void setAttributionTintColor(int tintColor) {
        attributionTintColor = tintColor;
    }
}
