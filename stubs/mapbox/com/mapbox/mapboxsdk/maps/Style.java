package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;

import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Mapbox GL's Style (Mapbox GL renders with native code): the sources, layers and images of a map. The
 * style's uri is not fetched: there is no base map, only what the app adds.
 */
public class Style {

    private final Map<String, Source> sources = new LinkedHashMap<>();
    private final List<Layer> layers = new ArrayList<>();
    private final Map<String, Bitmap> images = new HashMap<>();
    private boolean fullyLoaded;

    Style(Builder builder) {
        for (Source source : builder.sources) {
            addSource(source);
        }
        layers.addAll(builder.layers);
        images.putAll(builder.images);
    }

    /** Told when the style is loaded. */
    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }

    void loaded() {
        fullyLoaded = true;
    }

    public boolean isFullyLoaded() {
        return fullyLoaded;
    }

    public Source getSource(String id) {
        return sources.get(id);
    }

    public void addSource(Source source) {
        if (sources.containsKey(source.getId())) {
            throw new IllegalStateException("Source " + source.getId() + " already exists");
        }
        sources.put(source.getId(), source);
    }

    public void addLayer(Layer layer) {
        layers.add(layer);
    }

    List<Layer> layers() {
        return Collections.unmodifiableList(layers);
    }

    public void addImage(String name, Bitmap image) {
        images.put(name, image);
    }

    /**
     * The image is added at once on the calling thread, whereas Mapbox GL adds it in the
     * background.
     */
    public void addImageAsync(String name, Bitmap image) {
        addImage(name, image);
    }

    public void addImages(HashMap<String, Bitmap> images) {
        this.images.putAll(images);
    }

    Bitmap getImage(String name) {
        return images.get(name);
    }

    /** What a style starts with. */
    public static class Builder {
        private final List<Source> sources = new ArrayList<>();
        private final List<Layer> layers = new ArrayList<>();
        private final Map<String, Bitmap> images = new HashMap<>();

        public Builder fromUri(String uri) {
            return this;
        }

        public Builder withSource(Source source) {
            sources.add(source);
            return this;
        }

        public Builder withLayer(Layer layer) {
            layers.add(layer);
            return this;
        }

        public Builder withImage(String id, Bitmap image) {
            images.put(id, image);
            return this;
        }

        Style build() {
            return new Style(this);
        }
    }
}
