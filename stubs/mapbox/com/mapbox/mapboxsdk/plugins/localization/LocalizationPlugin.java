package com.mapbox.mapboxsdk.plugins.localization;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

import java.util.Locale;

/**
 * Stand-in for Mapbox's localization plugin (it drives Mapbox GL, which renders with native code): keeps the language
 * the map's labels would use. The stand-in map draws no labels.
 */
public final class LocalizationPlugin {

    private final Style style;
    private Locale locale;

    public LocalizationPlugin(@NonNull MapView mapView, @NonNull MapboxMap mapboxMap, @NonNull Style style) {
        this.style = style;
    }

    /** Labels follow the device's language. */
    public void matchMapLanguageWithDeviceDefault() {
        locale = Locale.getDefault();
    }
}
