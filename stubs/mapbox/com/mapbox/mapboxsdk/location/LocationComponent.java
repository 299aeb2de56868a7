package com.mapbox.mapboxsdk.location;

import com.mapbox.mapboxsdk.location.modes.RenderMode;

/**
 * Stand-in for Mapbox GL's LocationComponent (Mapbox GL renders with native code): keeps its activation options and
 * render mode; the device's position is not drawn.
 */
public final class LocationComponent {

    private LocationComponentActivationOptions options;
    private int renderMode = RenderMode.NORMAL;

    public void activateLocationComponent(LocationComponentActivationOptions options) {
        this.options = options;
    }

    public int getRenderMode() {
        return renderMode;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }
}
