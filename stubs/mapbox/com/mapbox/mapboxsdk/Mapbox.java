package com.mapbox.mapboxsdk;

import android.content.Context;

import com.mapbox.mapboxsdk.maps.TelemetryDefinition;

/**
 * Stand-in for Mapbox GL's Mapbox (Mapbox GL renders with native code, which can't run on the JVM): holds the access
 * token. There is no telemetry.
 */
public final class Mapbox {

    private static Mapbox instance;

    private final String accessToken;

    private Mapbox(String accessToken) {
        this.accessToken = accessToken;
    }

    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        if (instance == null || accessToken != null && !accessToken.equals(instance.accessToken)) {
            instance = new Mapbox(accessToken);
        }
        return instance;
    }

    /** Telemetry of the map's use; the stand-in sends none. */
    public static TelemetryDefinition getTelemetry() {
        return null;
    }
}
