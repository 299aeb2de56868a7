/*
 * Lets the user choose a location to send in a chat, either from a device fix or by tapping the
 * map, plus an optional message, and returns both to the host activity. Setup runs in this order:
 * initViews, then the map loads asynchronously, onMapReady, the style loads with a marker layer,
 * and onStyleLoaded. Only after the first style load does it check location permission, start the
 * location engine and ask for the last known fix. If that fix is missing, it falls back to a
 * one-shot update request guarded by a 20-second timeout. The chosen point lives in the location
 * field and in one GeoJSON source that the marker layer draws; the apply menu item is enabled only
 * while a location exists. Applying puts the location and the message text into the activity
 * result and finishes the activity.
 */
package de.weldetia.zennolin.chat.maps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.android.core.location.LocationEngineCallback;
import com.mapbox.android.core.location.LocationEngineProvider;
import com.mapbox.android.core.location.LocationEngineRequest;
import com.mapbox.android.core.location.LocationEngineResult;
import com.mapbox.android.core.permissions.PermissionsListener;
import com.mapbox.android.core.permissions.PermissionsManager;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.localization.LocalizationPlugin;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.MapboxUtils;
import de.weldetia.zennolin.utils.SystemUtils;
import de.weldetia.zennolin_api.model.user.Location;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.List;

public class LocationSendFragmentMapbox extends BaseMapFragmentMapbox implements PermissionsListener {
    /**
     * These three ids tie the marker bitmap, the symbol layer and the GeoJSON source together
     * inside each style.
     */
    private static final String MARKER_IMAGE_ID = "MARKER_IMAGE_ID";
    private static final String MARKER_LAYER_ID = "MARKER_LAYER_ID";
    private static final String GEOJSON_SOURCE_ID = "GEOJSON_SOURCE_ID";

    /**
     * A single instance, so removeCallbacks can cancel the exact runnable posted earlier.
     */
    private final Runnable timeoutRunnable = this::onLocationTimeout;
    private PermissionsManager permissionsManager;
    private EditText messageInput;
    private MenuItem applyMenuItem;
    private LocationComponent locationComponent;
    /**
     * The location that will be returned; it is null until a device fix arrives or the user taps
     * the map.
     */
    private Location location;
    private LocationEngine locationEngine;
    private GeoJsonSource geoJsonSource;
    private LocalizationPlugin localizationPlugin;
    private Style style;

    private Snackbar searchingSnackbar;
    private Snackbar notFoundSnackbar;
    private Handler handler;
    private LocationEngineCallback<LocationEngineResult> engineCallback;

    /**
     * True until the first style has loaded, so that permissions and the location engine are set
     * up only once and not again after each style switch.
     */
    private boolean initialLocationPending = true;

    private void onFabClick(View view) {
        MapboxUtils.showStyleSelectionDialog(getContext(), customMap, this::onStyleUrlSelected);
    }

    private void openLocationExternally() {
        if (getHostActivity() != null) {
            if (location != null) {
                ComponentUtils.openLocationInMaps(getHostActivity(), location, "");
            } else {
                SystemUtils.showErrorMessage(getHostActivity());
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void requestLocationUpdate() {
        // Asks for updates every 5000 ms at balanced power accuracy; the callback unregisters
        // itself after the first usable fix, so in practice only one fix is used.
        LocationEngineRequest request = new LocationEngineRequest.Builder(5000)
                .setPriority(LocationEngineRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                .build();

        // Removes any earlier callback first, so at most one update request is active at a time.
        if (engineCallback != null) locationEngine.removeLocationUpdates(engineCallback);
        engineCallback = new LocationEngineCallback<LocationEngineResult>() {
            @Override
            public void onSuccess(LocationEngineResult result) {
                android.location.Location loc = result.getLastLocation();
                if (loc != null) {
                    // A point the user already tapped is kept; a late fix only unregisters the
                    // callback without moving the marker.
                    if (location == null) updateLocation(loc, true);
                    locationEngine.removeLocationUpdates(this);

                    // Clearing the field tells onStop and the next request that nothing is
                    // registered any more.
                    engineCallback = null;
                }
            }

            @Override
            public void onFailure(@NonNull Exception exception) {
                LogUtils.logError(logTag, exception.getMessage());
            }
        };

        locationEngine.requestLocationUpdates(request, engineCallback, null);
        // Restarts the 20-second window. Example: a request at t=0 with no fix yet dismisses the
        // searching snackbar at t=20 s and shows the not-found one; updates keep running, so a fix
        // after that still places the marker.
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, 20000);
        searchingSnackbar.show();
    }

    private void returnLocationResult() {
        Activity activity = getHostActivity();
        if (location != null && activity != null) {
            GUIUtils.hideKeyboard(activity);
            Bundle bundle = new Bundle();
            bundle.putParcelable("location", location);
            bundle.putString("message", messageInput.getText().toString());

            Intent intent = new Intent();
            intent.putExtras(bundle);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            SystemUtils.showErrorMessage(getHostActivity());
        }
    }

    @SuppressLint("MissingPermission")
    private void requestLastLocation() {
        // The first onResume comes before the map is ready, while no engine exists yet, so that
        // call returns here.
        if (locationEngine == null) return;
        locationEngine.getLastLocation(new LocationEngineCallback<LocationEngineResult>() {
            @Override
            public void onSuccess(LocationEngineResult result) {
                android.location.Location loc = result.getLastLocation();
                if (loc != null) {
                    // A cached fix is used at once and no update request or timeout is started.
                    onLocationReceived(loc);

                } else {
                    requestLocationUpdate();
                }
            }

            @Override
            public void onFailure(@NonNull Exception exception) {
                requestLocationUpdate();
            }
        });
    }

    private void onLocationReceived(android.location.Location loc) {
        updateLocation(loc, false);
    }

    /**
     * Builds the returned location from the fix, centres the camera on it at zoom 17 (animated
     * over 2000 ms for live fixes, an immediate jump for cached ones), and moves the marker there.
     */
    private void updateLocation(android.location.Location loc, boolean animate) {
        LatLng latLng = new LatLng(loc.getLatitude(), loc.getLongitude());
        location = new Location(latLng.getLatitude(), latLng.getLongitude());

        CameraPosition position = new CameraPosition.Builder()
                .zoom(17)
                .target(latLng)
                .build();
        if (animate) {
            mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 2000);
        } else {
            mapboxMap.setCameraPosition(position);
        }

        // GeoJSON points take longitude first, the reverse of LatLng.
        Point point = Point.fromLngLat(loc.getLongitude(), loc.getLatitude());
        geoJsonSource.setGeoJson(point);
        GUIUtils.setMenuItemEnabled(applyMenuItem, location != null);
        // View.post queues these on the UI thread, so they run after the location callback
        // returns.
        searchingSnackbar.getView().post(this::hideSearchingSnackbar);
        messageInput.post(this::showMessageInput);
    }

    private void loadMapStyle(MapboxMap mapboxMap) {
        Context context = getContext();
        if (context == null) return;

        // With no company map the app's default style resource is used; otherwise the style URL
        // comes from the company map.
        setMapStyleWithMarker(mapboxMap, customMap == null ? context.getString(R.string.mapbox_map_style) :
                MapboxUtils.getStyleSourceUrl(customMap));
    }

    private void setMapStyleWithMarker(MapboxMap mapboxMap, String styleUrl) {
        // The marker image and the symbol layer are part of every style built here; the layer
        // refers to the source only by id, and onStyleLoaded adds the source once the style is
        // ready.
        mapboxMap.setStyle(new Style.Builder().fromUri(styleUrl)
                        .withImage(MARKER_IMAGE_ID,
                                BitmapFactory.decodeResource(getResources(), R.drawable.mapbox_marker_icon_default))
                        .withLayer(new SymbolLayer(MARKER_LAYER_ID, GEOJSON_SOURCE_ID).withProperties(
                                PropertyFactory.iconImage(MARKER_IMAGE_ID),
                                PropertyFactory.iconAllowOverlap(true),
                                PropertyFactory.iconOffset(new Float[] {0f, -8f})
                        )),
                style -> onStyleLoaded(mapboxMap, style));
    }

    private void enableLocationComponent() {
        Context context = getContext();
        if (context != null) {
            // With permission, the engine is created (which also asks for the last fix) and handed
            // to the location component, so the on-map location indicator and the marker fixes
            // come from the same engine. Without it, permission is requested and
            // onPermissionResult calls back here on a grant.
            if (PermissionsManager.areLocationPermissionsGranted(context)) {
                initLocationEngine();

                locationComponent = mapboxMap.getLocationComponent();
                LocationComponentActivationOptions locationComponentActivationOptions =
                        LocationComponentActivationOptions.builder(context, style)
                                .locationEngine(locationEngine)
                                .build();

                locationComponent.activateLocationComponent(locationComponentActivationOptions);

                locationComponent.setRenderMode(RenderMode.NORMAL);

            } else {
                permissionsManager = new PermissionsManager(this);
                permissionsManager.requestLocationPermissions(getHostActivity());
            }
        }
    }

    private void initLocationEngine() {
        Context context = getContext();
        if (context == null) return;
        // The engine must be assigned before requestLastLocation, which returns early while it is
        // null.
        locationEngine = LocationEngineProvider.getBestLocationEngine(context);
        requestLastLocation();
    }

    private void onLocationTimeout() {
        // A location picked by tapping also counts, so the not-found snackbar appears only when
        // nothing has been chosen at all.
        if (this.location == null) {
            if (searchingSnackbar != null) {
                searchingSnackbar.dismiss();
            }
            if (notFoundSnackbar != null) {
                notFoundSnackbar.show();
            }
        }
    }

    private boolean onOpenExternalClicked(MenuItem item) {
        openLocationExternally();
        return true;
    }

    private boolean onApplyClicked(MenuItem item) {
        returnLocationResult();
        return true;
    }

    /**
     * A tap does the same as a fix except for moving the camera, and it replaces any earlier
     * point. Returning true consumes the click.
     */
    private boolean onMapClick(LatLng point) {
        com.mapbox.geojson.Point locationPoint = Point.fromLngLat(point.getLongitude(), point.getLatitude());
        geoJsonSource.setGeoJson(locationPoint);
        location = new Location(point.getLatitude(), point.getLongitude());
        GUIUtils.setMenuItemEnabled(applyMenuItem, true);
        hideSearchingSnackbar();
        showMessageInput();
        return true;
    }

    private void onMapReady(MapboxMap mapboxMap) {
        // The source is created before the style load starts, so onStyleLoaded has it ready to
        // add.
        this.geoJsonSource = new GeoJsonSource(GEOJSON_SOURCE_ID);
        this.mapboxMap = mapboxMap;
        loadMapStyle(mapboxMap);

        mapboxMap.getUiSettings().setLogoEnabled(false);
        mapboxMap.addOnMapClickListener(this::onMapClick);
    }

    private void showMessageInput() {
        messageInput.setVisibility(View.VISIBLE);
    }

    private void hideSearchingSnackbar() {
        searchingSnackbar.dismiss();
    }

    private void onStyleLoaded(MapboxMap mapboxMap, Style style) {
        progressBar.setVisibility(View.GONE);
        // The localization plugin is created once, for the first style only.
        if (localizationPlugin == null) {
            localizationPlugin = new LocalizationPlugin(mapView, mapboxMap, style);
            localizationPlugin.matchMapLanguageWithDeviceDefault();
        }

        // The source is added only when this style has none with that id yet, which avoids adding
        // it twice.
        if (style.getSource(GEOJSON_SOURCE_ID) == null && geoJsonSource != null) {
            style.addSource(geoJsonSource);
        }
        // enableLocationComponent needs the loaded style to activate the location component.
        this.style = style;

        if (initialLocationPending) {
            enableLocationComponent();
            initialLocationPending = false;
        }
    }


    private void onStyleUrlSelected(String url) {
        // Each style switch gets a new source object, seeded with the current point. The new style
        // has no source with this id yet, so onStyleLoaded adds this one and the marker stays in
        // place.
        geoJsonSource = new GeoJsonSource(GEOJSON_SOURCE_ID);
        Location location = this.location;
        if (location != null) {
            com.mapbox.geojson.Point point = Point.fromLngLat(location.getLongitude(), location.getLatitude());
            geoJsonSource.setGeoJson(point);
        }
        setMapStyleWithMarker(mapboxMap, url);
    }

    public void onBackPressed() {
        Activity activity = getHostActivity();
        if (activity != null) {
            // Finishes without calling setResult, so the caller receives Activity.RESULT_CANCELED
            // and no location.
            activity.finish();
        }
    }

    @Override
    protected void onPostViewCreated(Bundle savedInstanceState) {
        super.onPostViewCreated(savedInstanceState);
        // The MapView must receive onCreate, with the state saved by the base class, before
        // getMapAsync.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this::onMapReady);
    }

    @Override
    protected void initViews(@NonNull View view, @NonNull Context context) {
        messageInput = view.findViewById(R.id.message_input);
        fab = view.findViewById(R.id.fab);
        progressBar = view.findViewById(R.id.progressBar);
        mapView = view.findViewById(R.id.mapView);
        // The company map is resolved from the map view; the style picker button is shown only
        // when that map offers more than one style.
        customMap = MapboxUtils.getCurrentCompanyMap(mapView);
        // offer switching the map style only when there is more than one
        if (customMap != null && customMap.getStyles().size() > 1) {
            fab.setOnClickListener(this::onFabClick);
            fab.show();
        }

        // The searching snackbar stays visible until a location is set or the timeout replaces it.
        searchingSnackbar = Snackbar.make(mapView, R.string.searching_location, Snackbar.LENGTH_INDEFINITE);

        notFoundSnackbar = Snackbar.make(mapView, R.string.snackbar_message_location_not_found, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.check, (v) -> context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));

        // The message field stays hidden until a location exists.
        messageInput.setVisibility(View.GONE);
        // Used only to schedule and cancel the location timeout on the main thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void attachToActivity(@NonNull AppCompatActivity activity) {
        super.attachToActivity(activity);
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the message field can stay
        // above it.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onPermissionResult(boolean granted) {
        // A granted request starts the location engine that enableLocationComponent asked for.
        if (granted) {
            enableLocationComponent();
        }
    }

    @Override
    public void onExplanationNeeded(List<String> list) {

    }

    @Override
    public int getTitleRes() {
        return R.string.nav_item_use_location;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears any items already in the menu, so only this screen's menu is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_location_send, menu);
        MenuItem openExternal = menu.findItem(R.id.action_open_ext);
        openExternal.setOnMenuItemClickListener(this::onOpenExternalClicked);
        applyMenuItem = menu.findItem(R.id.action_apply);
        applyMenuItem.setOnMenuItemClickListener(this::onApplyClicked);
        // The menu can be rebuilt after a location was already picked, so the enabled state is
        // taken from the current location.
        GUIUtils.setMenuItemEnabled(applyMenuItem, location != null);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_send_location_mapbox, container, false);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onResume() {
        super.onResume();
        // Asks again only while nothing has been chosen, so a tapped or found point is not
        // replaced on resume.
        if (location == null) {
            requestLastLocation();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops a pending update request and the timeout, so neither fires while the fragment is
        // stopped; requestLocationUpdate starts both again.
        if (locationEngine != null && engineCallback != null) locationEngine.removeLocationUpdates(engineCallback);
        handler.removeCallbacks(timeoutRunnable);
    }
}
