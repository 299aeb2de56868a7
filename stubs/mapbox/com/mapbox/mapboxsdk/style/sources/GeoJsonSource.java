package com.mapbox.mapboxsdk.style.sources;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Geometry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Mapbox GL's GeoJsonSource (Mapbox GL renders with native code): holds the features the map shows and
 * queries. Clustering options are kept but features are not clustered.
 */
public class GeoJsonSource extends Source {

    private final GeoJsonOptions options;
    private volatile List<Feature> features = Collections.emptyList();

    public GeoJsonSource(String id) {
        this(id, (GeoJsonOptions) null);
    }

    public GeoJsonSource(String id, GeoJsonOptions options) {
        super(id);
        this.options = options;
    }

    public GeoJsonSource(String id, FeatureCollection features) {
        this(id);
        setGeoJson(features);
    }

    public GeoJsonSource(String id, Geometry geometry) {
        this(id);
        setGeoJson(geometry);
    }

    public void setGeoJson(FeatureCollection featureCollection) {
        List<Feature> list = featureCollection == null ? null : featureCollection.features();
        features = list == null ? Collections.emptyList() : new ArrayList<>(list);
    }

    public void setGeoJson(Feature feature) {
        features = Collections.singletonList(feature);
    }

    public void setGeoJson(Geometry geometry) {
        setGeoJson(Feature.fromGeometry(geometry));
    }

    /** The features currently set. */
    public List<Feature> features() {
        return features;
    }

    /** The zoom at which the cluster splits: features are not clustered here, so every one is apart from zoom 0. */
    public int getClusterExpansionZoom(Feature cluster) {
        return 0;
    }
}
