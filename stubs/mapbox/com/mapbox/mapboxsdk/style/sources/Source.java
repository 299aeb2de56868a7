package com.mapbox.mapboxsdk.style.sources;

/** Stand-in for Mapbox GL's Source (Mapbox GL renders with native code): a named source of map data. */
public abstract class Source {

    private final String id;

    protected Source(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
