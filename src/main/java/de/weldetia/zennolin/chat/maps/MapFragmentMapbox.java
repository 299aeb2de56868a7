package de.weldetia.zennolin.chat.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.localization.LocalizationPlugin;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.activities.MapActivity;
import de.weldetia.zennolin.chat.ui_models.ChatMessageModel;
import de.weldetia.zennolin.customs.views.UserProfileImageView;
import de.weldetia.zennolin.dataholder.UserDataManager;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin.utils.MapboxUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.model.messages.Message;
import de.weldetia.zennolin_api.model.messages.UserLocation;
import de.weldetia.zennolin_api.model.user.Location;
import de.weldetia.zennolin_api.model.user.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import static com.mapbox.mapboxsdk.style.expressions.Expression.eq;
import static com.mapbox.mapboxsdk.style.expressions.Expression.get;
import static com.mapbox.mapboxsdk.style.expressions.Expression.literal;
import static com.mapbox.mapboxsdk.style.layers.Property.ICON_ANCHOR_BOTTOM;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAnchor;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconOffset;

/**
 * Shows a map with pins and labels for the given locations
 */
public class MapFragmentMapbox extends BaseMapFragmentMapbox implements MapboxMap.OnMapClickListener {
    /**
     * the bitmap cache for callout images
     */
    private HashMap<String, Bitmap> bitmapCache = new HashMap<>();
    /**
     * the cached view instances for callout images
     */
    private HashMap<String, View> infoWindowViews = new HashMap<>();

    /**
     * The locations which are displayed on the map
     */
    private List<MapLocationModel> mapLocations;

    /**
     * plugin used to change the map language
     */
    private LocalizationPlugin localizationPlugin;
    @Nullable
    private GeoJsonSource geoJsonSource;
    @Nullable
    private FeatureCollection featureCollection;
    @Nullable
    private Style style;

    /**
     * Sets the current company map to the given map instance
     *
     * @param mapboxMap the map instance
     */
    private void setMapStyle(MapboxMap mapboxMap) {
        Context context = getContext();
        if (context != null)
            loadStyle(mapboxMap, customMap == null ? context.getString(R.string.mapbox_map_style) : MapboxUtils.getStyleSourceUrl(customMap));
    }

    /**
     * Load the map style given the source url
     *
     * @param mapboxMap      the map instance to load the style for
     * @param styleSourceUrl the style url to load
     */
    private void loadStyle(MapboxMap mapboxMap, String styleSourceUrl) {
        // The marker layer refers to "GEOJSON_SOURCE_ID", which is added only in onStyleLoaded, so
        // markers stay empty until the style has loaded and geoJsonSource exists.
        mapboxMap.setStyle(
                new Style.Builder()
                        .fromUri(styleSourceUrl)
                        .withImage(
                                "MARKER_IMAGE_ID",
                                BitmapFactory.decodeResource(
                                        getResources(), R.drawable.mapbox_marker_icon_default))
                        .withLayer(new SymbolLayer("MARKER_LAYER_ID", "GEOJSON_SOURCE_ID")
                                .withProperties(
                                        iconImage("MARKER_IMAGE_ID"),
                                        iconAllowOverlap(true),
                                        iconOffset(new Float[]{0f, -8f})
                                )),
                style -> onStyleLoaded(mapboxMap, style));
    }

    /**
     * Builds the features and info window images for each location.
     * Unless the camera is kept, the map style is loaded and the camera is moved to show all locations.
     */
    private void updateMarkers(boolean keepCamera) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        List<Feature> features = new ArrayList<>();
        // calc bounding box and save user and name strings
        double northEastLat = Double.NaN, northEastLng = Double.NaN, southWestLat = Double.NaN, southWestLng = Double.NaN;
        for (MapLocationModel l : mapLocations) {
            double latitude = l.location.getLatitude();
            double longitude = l.location.getLongitude();
            createInfoWindow(l, inflater);
            String name = l.name;
            // The feature is built after createInfoWindow runs, so a location whose user cannot
            // be resolved still gets a marker but no callout image; its "name" property is then
            // left out.
            Feature f = Feature.fromGeometry(Point.fromLngLat(longitude, latitude));
            if (name != null)
                f.addStringProperty("name", name);
            features.add(f);

            // Both corners start as NaN, so the first location seeds all four bounds; an empty
            // list leaves them NaN and triggers the fallback region below.
            if (Double.isNaN(northEastLat) && Double.isNaN(northEastLng)) {
                northEastLat = latitude;
                southWestLat = latitude;
                northEastLng = longitude;
                southWestLng = longitude;
            } else {
                // The else-if skips the southwest check once a new northeast maximum is found;
                // this is sound only because a value above the maximum cannot also be below the
                // minimum.
                if (northEastLat < latitude) northEastLat = latitude;
                else if (southWestLat > latitude) southWestLat = latitude;
                if (northEastLng < longitude) northEastLng = longitude;
                else if (southWestLng > longitude) southWestLng = longitude;
            }
        }
        // Every feature starts unselected so the callout layer filter, which shows only features
        // with "selected" equal to true, hides all callouts at first.
        for (Feature f : features) {
            f.addBooleanProperty("selected", false);
        }
        featureCollection = FeatureCollection.fromFeatures(features);
        // The source id must match the id used by the marker layer in loadStyle and the callout
        // layer in onStyleLoaded, or neither layer finds its data.
        geoJsonSource = new GeoJsonSource("GEOJSON_SOURCE_ID", featureCollection);

        if (!keepCamera) {
            // setup new map (in case we changed the style)

            setMapStyle(mapboxMap);

            // With no locations, a fixed box of latitude 47 to 55 and longitude 6 to 15 is shown
            // instead.
            if (Double.isNaN(northEastLat) && Double.isNaN(northEastLng)) {
                northEastLat = 55;
                northEastLng = 6;
                southWestLat = 47;
                southWestLng = 15;
            }

            // LatLngBounds needs a box with area; a single point, or points sharing a latitude or
            // longitude, zooms to the northeast corner at level 15 instead.
            if (northEastLat != southWestLat && northEastLng != southWestLng) {
                LatLngBounds latLngBounds = new LatLngBounds.Builder()
                        .include(new LatLng(northEastLat, northEastLng))
                        .include(new LatLng(southWestLat, southWestLng))
                        .build();
                // 180 is the padding in pixels around the bounds and 3000 is the animation time in
                // milliseconds.
                mapboxMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 180), 3000);
            } else {
                mapboxMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(northEastLat, northEastLng), 15), 3000);
            }
        }
    }

    @Override
    protected void readArguments(@NonNull Bundle arguments) {
        // The list is read back under the same "mapModels" key that buildFragmentBundle writes;
        // the cast relies on that bundle holding MapLocationModel items.
        mapLocations = (List<MapLocationModel>) ((FragmentCreationBundle.ListWrapper) arguments.getParcelable("mapModels")).getList();
    }

    @Override
    protected void onPostViewCreated(Bundle savedInstanceState) {
        super.onPostViewCreated(savedInstanceState);
        mapView.onCreate(savedInstanceState);
        // Setup is posted with a delay rather than run in the callback, see scheduleMapSetup.
        mapView.getMapAsync(this::scheduleMapSetup);
    }


    /**
     * Factory to create a map fragment by given a list of model objects which describe each of the locations
     *
     * @param mapLocations the locations to display
     * @return returns the fragment creation bundle
     */
    private static FragmentCreationBundle buildFragmentBundle(@NonNull ArrayList<MapLocationModel> mapLocations) {
        return new FragmentCreationBundle.Builder(MapFragmentMapbox.class, MapActivity.class)
                .putList("mapModels", mapLocations, MapLocationModel.class)
                .build();
    }

    private static class ViewSnapshot {
        static Bitmap capture(@NonNull View view) {
            Bitmap bitmap;
            // Both specs are UNSPECIFIED so the view takes its natural size; the bitmap is exactly
            // that size, and layout must run before draw or the children have no positions.
            view.measure(View.MeasureSpec.makeMeasureSpec(
                    0 /* any */, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0 /* any */, View.MeasureSpec.UNSPECIFIED));
            final int width = view.getMeasuredWidth();
            final int height = view.getMeasuredHeight();
            view.layout(0, 0, width, height);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Cleared to transparent so areas outside the callout shape do not cover the map.
            bitmap.eraseColor(Color.TRANSPARENT);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);

            return bitmap;
        }

    }


    /**
     * Handling of user click on callout view
     *
     * @param feature                 display informations
     * @param screenPoint             click position on screen
     * @param featureCoordinateOnView the coordinate on your screen where annotation (marker/bubble) is.
     * @return return true to stop event propagation and your code to onMapClick(). Otherwise continue.
     */
    private boolean handleCalloutClick(Feature feature, PointF screenPoint, PointF featureCoordinateOnView) {
        //get the tag from the callout
        String featureName = feature.getStringProperty("name");
        // Callout views are looked up by display name, so two locations with the same name share
        // one cached view and image.
        View calloutView = infoWindowViews.get(featureName);
        if (calloutView != null && featureCollection != null) {
            View clickBorderView = calloutView.findViewById(R.id.icon_map);
            Rect hitRect = new Rect();
            clickBorderView.getHitRect(hitRect);
            //position of checked icon in global view
            hitRect.offset((int) featureCoordinateOnView.x, (int) featureCoordinateOnView.y);
            // Must stay equal to the second value of the callout layer iconOffset in
            // onStyleLoaded, or the hit box no longer lines up with the drawn callout.
            int offsety = 26; //corresponds to the vertical iconOffset of "CALLOUT_LAYER_ID"
            //sign inverted because layer goes from top to bottom
            hitRect.offset(-(calloutView.getMeasuredWidth() / 2), -(offsety + calloutView.getMeasuredHeight()));
            if (hitRect.contains((int)screenPoint.x, (int)screenPoint.y)) {
                List<Feature> features = featureCollection.features();
                if (features == null)
                    return false;
                for (int i = 0; i < features.size(); i++) {
                    // Matching is by name, so the first feature with that name wins when names
                    // repeat.
                    if (Objects.equals(features.get(i).getStringProperty("name"), feature.getStringProperty("name"))) {
                        Point point = (Point) features.get(i).geometry();
                        // Without advanced features the map app receives a generic label instead
                        // of the user's name.
                        String text = Settings.getInstance().canUseAdvancedFeatures() ? featureName : getString(R.string.location);
                        if (getActivity() != null && point != null)
                            ComponentUtils.openLocationInMaps(getActivity(),
                                    new Location(point.latitude(), point.longitude()),
                                    text);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Handling of user click for marker on map
     *
     * @param clickPoint click position on screen
     * @return return true to stop event propagation and your code to onMapClick(). Otherwise continue.
     */
    private boolean handleMarkerClick(PointF clickPoint) {
        // Only rendered features of the marker layer are hit; callout hits are handled first in
        // onMapClick.
        List<Feature> features = mapboxMap.queryRenderedFeatures(clickPoint, "MARKER_LAYER_ID");
        if (!features.isEmpty() && featureCollection != null) {
            //get the tag from the icon
            String iconTag = features.get(0).getStringProperty("name");
            List<Feature> featureList = featureCollection.features();
            if (featureList == null)
                return false;
            for (int i = 0; i < featureList.size(); i++) {
                //get the matching feature to the clicked icon
                if (Objects.equals(featureList.get(i).getStringProperty("name"), iconTag)) {
                    // Clicking a selected marker hides its callout again; other selected markers
                    // stay as they are, so several callouts can be open at once.
                    if (isFeatureSelected(i)) {
                        setFeatureSelected(featureList.get(i), false);
                    } else {
                        selectFeature(i);
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Convert specified view in bitmap and store it for latter access
     *
     * @param view     specified view
     * @param location belongs to
     */
    private void addMarkerImage(View view, MapLocationModel location) {
        Bitmap bm = ViewSnapshot.capture(view);
        // The cache is keyed by name; this replaces the earlier snapshot so a later style load
        // still gets the updated picture.
        bitmapCache.put(location.name, bm);
        Style s = style;
        // Before the style has loaded the image only goes to the cache; onStyleLoaded adds the
        // cached images then.
        if (s != null) {
            s.addImage(location.name, bm);
        }
    }

    /**
     * Postpone adding marker image to map to allow image view to load users profile picture
     *
     * @param view     info window whose image should be updated
     * @param location which correspond for info window
     */
    private void scheduleMarkerImageUpdate(View view, MapLocationModel location) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // The 200 ms delay gives the profile image view time to draw the loaded picture before the
        // snapshot is taken.
        handler.postDelayed(() -> addMarkerImage(view, location), 200);
    }

    /**
     * Initialize and display map and all bind all callback functions required
     *
     * @param mapboxMap map instance
     */
    private void setMap(MapboxMap mapboxMap) {
        // The delayed setup can fire after the fragment is gone; the destroyed map view must not
        // be touched then.
        if (mapView.isDestroyed())
            return;
        this.mapboxMap = mapboxMap;
        updateMarkers(false);
    }

    /**
     * Schedule the map setup for a later stage. To prevent weird exceptions when interacting with mapbox.
     * Post delayed to make sure we setup the map later..
     *
     * @param mapboxMap the map instance
     */
    private void scheduleMapSetup(final MapboxMap mapboxMap) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // 500 ms delay before the first style load and camera move.
        handler.postDelayed(() -> setMap(mapboxMap), 500);
    }

    /**
     * Setup this map after it has finished loading the style source
     *
     * @param mapboxMap the map instance
     * @param style     the style for the map
     */
    private void onStyleLoaded(MapboxMap mapboxMap, Style style) {
        progressBar.setVisibility(View.GONE);
        localizationPlugin = new LocalizationPlugin(mapView, mapboxMap, style);
        localizationPlugin.matchMapLanguageWithDeviceDefault();

        // This runs on every style load, so switching styles registers this listener again.
        mapboxMap.addOnMapClickListener(this);
        // add source if not previously registered
        if (style.getSource("GEOJSON_SOURCE_ID") == null) {
            if (geoJsonSource != null) {
                style.addSource(geoJsonSource);
            }
        }
        // The icon image is taken from each feature's "name" property, which is the key used for
        // the cached callout bitmaps.
        SymbolLayer calloutLayer = new SymbolLayer("CALLOUT_LAYER_ID", "GEOJSON_SOURCE_ID");
        calloutLayer.withProperties(
                iconImage("{name}"),
                iconAnchor(ICON_ANCHOR_BOTTOM),
                iconAllowOverlap(true),
                iconOffset(new Float[]{-2f, -26f})
        );
        calloutLayer.setFilter(
                eq(get("selected"), literal(true))
        );
        style.addLayer(calloutLayer);
        // cache images for callout windows
        style.addImages(bitmapCache);
        this.style = style;
    }

    /**
     * Reload the current style source of the map and update the bounds
     *
     * @param sourceUrl the new source url
     */
    private void reloadStyle(String sourceUrl) {
        // The features are rebuilt with the camera kept, so the view stays where the user left it
        // while the new style loads.
        updateMarkers(true);
        loadStyle(mapboxMap, sourceUrl);
    }

    /**
     * shows the style choose dialog for the available map styles of the current custom map (if it has more than one style)
     *
     * @param v the button
     */
    private void chooseMapStyle(View v) {
        MapboxUtils.showStyleSelectionDialog(getContext(), customMap, sourceUrl -> reloadStyle(sourceUrl));
    }

    @Override
    public int getTitleRes() {
        return R.string.map;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map_view_mapbox, container, false);
    }

    @SuppressLint("InflateParams")
    @Override
    protected void initViews(@NonNull View vParent, @NonNull Context context) {
        progressBar = vParent.findViewById(R.id.progressBar);
        mapView = vParent.findViewById(R.id.mapView);
        customMap = MapboxUtils.getCurrentCompanyMap(mapView);
        fab = vParent.findViewById(R.id.fab);
        // The style button is shown only when the company map offers more than one style.
        if (customMap != null && customMap.getStyles().size() > 1) {
            fab.setOnClickListener(this::chooseMapStyle);
            fab.show();
        }
    }

    /**
     * Factory to create a map of a given message. The message needs to have a location.
     *
     * @param message that has a location
     * @return fragment creation bundle
     */
    public static FragmentCreationBundle createForChatMessage(ChatMessageModel message) {
        ArrayList<MapLocationModel> locations = new ArrayList<>(1);
        // Holds a single location, so the camera goes to the zoom-15 branch of updateMarkers.
        locations.add(new MapLocationModel(message));
        return buildFragmentBundle(locations);
    }

    /**
     * Factory to create a list from a given ArrayList.
     * Expects a list of UserLocations (that always has a location, a user and a time)
     *
     * @param userLocations the user locations objects
     * @return fragment creation bundle
     */
    public static FragmentCreationBundle createForUserLocations(@NonNull ArrayList<UserLocation> userLocations) {
        ArrayList<MapLocationModel> mapModels = new ArrayList<>(userLocations.size());
        for(UserLocation location : userLocations){
            mapModels.add(new MapLocationModel(location));
        }
        return buildFragmentBundle(mapModels);
    }

    /**
     * Factory to create a list from a given HashMap of Messages.
     *
     * @param messagesMap the user names and the according messages
     * @return fragment creation bundle
     */
    public static FragmentCreationBundle createForMessages(HashMap<String, Message> messagesMap) {
        ArrayList<MapLocationModel> mapModels = new ArrayList<>(messagesMap.size());
        for (Map.Entry<String, Message> e : messagesMap.entrySet()) {
            // The map key is used as the display name; a null key falls back to the user's display
            // name.
            mapModels.add(new MapLocationModel(e.getValue(), e.getKey()));
        }

        return buildFragmentBundle(mapModels);
    }

    /**
     * Refresh GeoJson source and apply changes for being pressed marker
     */
    private void refreshSource() {
        if (geoJsonSource != null && featureCollection != null) {
            // Selection is written into the shared feature properties, so the whole collection is
            // pushed again for the filter to see it.
            geoJsonSource.setGeoJson(featureCollection);
        }
    }

    /**
     * Highlight feature which represent being pressed marker
     *
     * @param feature  being pressed
     * @param selected is selected flag
     */
    private void setFeatureSelected(Feature feature, boolean selected) {
        JsonObject feat = feature.properties();
        if (feat != null) {
            //set selected status
            feat.addProperty("selected", selected);
            refreshSource();
        }
    }

    /**
     * Checks whether the feature at the given index is selected
     *
     * @param index of the feature within the feature collection
     * @return true if found feature is active.
     */
    private boolean isFeatureSelected(int index) {
        if (featureCollection == null || featureCollection.features() == null) {
            return false;
        }
        // Index must be valid in the current collection; handleMarkerClick passes indexes from
        // that same list.
        return featureCollection.features().get(index).getBooleanProperty("selected");
    }

    /**
     * Selects the feature at the given index
     *
     * @param index of the feature within the feature collection
     */
    private void selectFeature(int index) {
        if (featureCollection == null || featureCollection.features() == null) {
            return;
        }
        Feature feature = featureCollection.features().get(index);
        setFeatureSelected(feature, true);
        // setFeatureSelected already refreshes the source, so this pushes the same data a second
        // time.
        refreshSource();
    }

    @Override
    public boolean onMapClick(@NonNull LatLng point) {

        PointF screenPoint = mapboxMap.getProjection().toScreenLocation(point);
        // Callouts are checked first since they sit above the markers; a click that misses the
        // callout's inner icon does not fall back to marker handling.
        List<Feature> features = mapboxMap.queryRenderedFeatures(screenPoint, "CALLOUT_LAYER_ID");
        if (!features.isEmpty()) {
            Feature feature = features.get(0);
            Point p = (Point) feature.geometry();
            if(p != null) {
                LatLng latLng = new LatLng(p.latitude(), p.longitude());
                PointF globalCoordinateOnView = mapboxMap.getProjection().toScreenLocation(latLng);
                return handleCalloutClick(feature, screenPoint, globalCoordinateOnView);
            }
        } else {
            return handleMarkerClick(screenPoint);
        }
        return false;
    }

    public static class MapLocationModel implements Parcelable {
        public static final Creator<MapLocationModel> CREATOR = new Creator<MapLocationModel>() {
            @Override
            public MapLocationModel createFromParcel(Parcel in) {
                return new MapLocationModel(in);
            }

            @Override
            public MapLocationModel[] newArray(int size) {
                return new MapLocationModel[size];
            }
        };

        private Location location;
        private long userId;
        private User user;
        private String name;
        private APIDate date;

        /**
         * The read order must match writeToParcel exactly: location, userId, user, name, date.
         */
        protected MapLocationModel(Parcel in) {
            location = in.readParcelable(Location.class.getClassLoader());
            userId = in.readLong();
            user = in.readParcelable(User.class.getClassLoader());
            name = in.readString();
            date = in.readParcelable(APIDate.class.getClassLoader());
        }

        public MapLocationModel(ChatMessageModel cm) {
            this.location = cm.getLocation();
            this.userId = cm.getSenderId();
            this.user = UserDataManager.getInstance().getUser(userId);
            this.name = cm.getSenderName();
            this.date = cm.getDate();
        }

        public MapLocationModel(Message msg, String userName) {
            this.location = msg.getLocation();
            this.userId = msg.getSenderId();
            this.user = UserDataManager.getInstance().getUser(userId);
            if (userName == null) {
                userName = user != null ? StringUtils.getDisplayName(user) : null;
            }
            this.name = userName;
            this.date = msg.getMicroTimeDate();
        }

        public MapLocationModel(UserLocation ul){
            this.location = ul;
            this.userId = ul.getUserId();
            this.user = ul.getUser();
            if(user == null)
                user = UserDataManager.getInstance().getUser(userId);
            // Name stays null when the user cannot be resolved; createInfoWindow then skips this
            // location.
            this.name = user != null ? StringUtils.getDisplayName(user) : null;
            this.date = ul.getTime();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeParcelable(location, i);
            parcel.writeLong(userId);
            parcel.writeParcelable(user, i);
            parcel.writeString(name);
            parcel.writeParcelable(date, i);
        }
    }

    @SuppressLint("InflateParams")
    private void createInfoWindow(MapLocationModel location, LayoutInflater aInflater) {
        if(aInflater == null)
            return;
        View view = aInflater.inflate(R.layout.map_info_window, null);
        TextView titleView = view.findViewById(R.id.title);
        TextView detailView = view.findViewById(R.id.detail);
        UserProfileImageView imageView = view.findViewById(R.id.profile_image);

        // Models restored from a parcel or built before the user was cached may lack the user, so
        // it is looked up again here.
        if (location.user == null) {
            location.user = UserDataManager.getInstance().getUser(location.userId);
        }

        // Without a user no callout is created, so clicking this marker shows no callout.
        if (location.user == null) {
            return;
        }
        String datetime = DateUtils.formatDateAndTime(aInflater.getContext(), location.date);

        if (location.name == null) {
            location.name = StringUtils.getDisplayName(location.user);
        }

        titleView.setText(location.name);
        detailView.setText(datetime);

        // The listener must be set before setUser so an image that loads right away still triggers
        // a new snapshot.
        imageView.setOnImageUpdatedListener(() -> scheduleMarkerImageUpdate(view, location));
        imageView.setUser(location.user, location.userId);

        // A first snapshot is taken right away so a callout exists even if the profile picture
        // never updates.
        Bitmap markerImg = ViewSnapshot.capture(view);
        bitmapCache.put(location.name, markerImg);
        infoWindowViews.put(location.name, view);
    }
}
