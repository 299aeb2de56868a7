/*
 * Shows an incoming key sync request: a text naming the requesting IP address and as much of its
 * location as is known, and a map centred on that location with a marker. The arguments supply the
 * IP and an optional location. onViewInflated builds the text and finds the map view, and
 * onPostViewCreated starts the map and wires the hosting activity's two buttons. Allowing opens
 * the code-generation fragment; denying cancels the sync on the shared connection and finishes the
 * activity. Mapbox is initialized in onCreate, and the start, resume, pause, stop, save and
 * destroy-view callbacks are passed on to the MapView once it exists.
 */
package de.weldetia.zennolin.fragments.key_sync;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.module.http.HttpRequestUtil;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.start.crypto.key_sync.KeySyncRequestedActivity;
import de.weldetia.zennolin.flavor_classes.FlavorOkhttpManager;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.MapboxUtils;
import de.weldetia.zennolin_api.model.company.maps.CustomMap;
import de.weldetia.zennolin_api.model.socket.KeySyncRequestLocation;

public class KeySyncRequestFragment extends TopBarBaseFragment {

    private static final String TAG = KeySyncRequestFragment.class.getSimpleName();

    /**
     * Taken from the "ip" argument and inserted into every variant of the location message.
     */
    private String ipAddress;
    /**
     * Taken from the "location" argument and may be null, in which case both the detailed message
     * and the map are skipped.
     */
    private KeySyncRequestLocation location;

    private MapView mapView;
    /**
     * Chooses the map style in setupMap: null means the default style string resource, otherwise
     * the URL from MapboxUtils.
     */
    protected CustomMap customMap;

    private void openGenerateCode() {
        showFragment(new KeySyncGenerateCodeFragment(), true);
    }

    /**
     * The cancel is sent first and regardless of the activity; finishing is skipped only when the
     * fragment is no longer attached.
     */
    private void denyRequest() {
        ConnectionUtils.getConnection().getKeySyncConn().cancelKeySync();

        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Picks the most specific message the location supports. City and region together win, then
     * either one alone, then country. A null location, or one whose city, region and country are
     * all empty or "unknown", falls back to the unknown-location text. The city, region and
     * country getters must not return null, because isEmpty is called on them directly.
     */
    private String getLocationMessage() {
        if (location == null) {
            return getString(R.string.dialog_key_sync_request_message_unknown_location, ipAddress);
        }
        // The literal "unknown" is mapped to an empty string so that it takes the same branches as
        // a missing value.
        String city = "unknown".equals(location.getCity()) ? "" : location.getCity();
        String regionName = "unknown".equals(location.getRegionName()) ? "" : location.getRegionName();
        String countryName = "unknown".equals(location.getCountryName()) ? "" : location.getCountryName();
        // Example: city "Berlin", region "unknown", country "Germany" gives regionName "", so the
        // second branch returns the city-or-region text with "Berlin" and the country is not used.
        if (!city.isEmpty() && !regionName.isEmpty()) {
            return getString(R.string.dialog_key_sync_request_message_city_and_region, ipAddress, city, regionName);
        } else if (!city.isEmpty() && regionName.isEmpty()) {
            return getString(R.string.dialog_key_sync_request_message_city_or_region, ipAddress, city);
        } else if (city.isEmpty() && !regionName.isEmpty()) {
            return getString(R.string.dialog_key_sync_request_message_city_or_region, ipAddress, regionName);
        } else if (city.isEmpty() && regionName.isEmpty() && !countryName.isEmpty()) {
            return getString(R.string.dialog_key_sync_request_message_country, ipAddress, countryName);
        }
        return getString(R.string.dialog_key_sync_request_message_unknown_location, ipAddress);
    }

    /**
     * Centres the camera at zoom 10 on the point, then loads the style with a marker image, a
     * symbol layer and the point's source. The layer reads source "GEOJSON_SOURCE_ID", so that id
     * must match the GeoJsonSource built in onPostViewCreated, and its icon must match the image
     * id registered here.
     */
    private void setupMap(@NonNull LatLng location, @NonNull GeoJsonSource source, @NonNull MapboxMap mapboxMap) {
        mapboxMap.setCameraPosition(new CameraPosition.Builder().zoom(10.0).target(location).build());
        mapboxMap.setStyle(new Style.Builder().fromUri(
                        customMap == null ? BaseFragment.getAppContext().getString(R.string.mapbox_map_style) : MapboxUtils.getStyleSourceUrl(customMap))
                .withImage("MARKER_IMAGE_ID", BitmapFactory.decodeResource(getResources(), R.drawable.mapbox_marker_icon_default))
                .withLayer(
                        new SymbolLayer("MARKER_LAYER_ID", "GEOJSON_SOURCE_ID")
                                .withProperties(
                                        PropertyFactory.iconImage("MARKER_IMAGE_ID"),
                                        PropertyFactory.iconAllowOverlap(true),
                                        PropertyFactory.iconOffset(new Float[]{0f, -8f})
                                )
                )
                .withSource(source));
    }

    private void onAllowClicked(View v) {
        openGenerateCode();
    }

    private void onDenyClicked(View v) {
        denyRequest();
    }

    @Override
    public boolean hasTopBar() {
        // No top bar is shown here; the allow and deny actions come from the host activity's
        // buttons.
        return false;
    }

    @Override
    protected void readArguments(@NonNull Bundle arguments) {
        ipAddress = arguments.getString("ip");
        location = arguments.getParcelable("location");
    }

    @Override
    protected void onPostViewCreated(Bundle savedInstanceState) {
        super.onPostViewCreated(savedInstanceState);

        // MapView needs onCreate before getMapAsync. The map is only set up when a location was
        // passed, since, as in getLocationMessage, it may be missing.
        mapView.onCreate(savedInstanceState);
        if (this.location != null) {
            LatLng location = new LatLng();
            location.setLatitude(this.location.getLatitude());
            location.setLongitude(this.location.getLongitude());

            // GeoJSON points take longitude first, the reverse of the LatLng built above.
            Point point = Point.fromLngLat(this.location.getLongitude(), this.location.getLatitude());
            GeoJsonSource source = new GeoJsonSource("GEOJSON_SOURCE_ID", point);

            // Setup runs only once the map is ready; the lambda captures the LatLng and source
            // built here, and customMap must already be set by onViewInflated.
            mapView.getMapAsync((mapboxMap) -> setupMap(location, source, mapboxMap));
        }

        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The host must be a KeySyncRequestedActivity; any other activity makes this cast
            // throw.
            KeySyncRequestedActivity accountActivity = (KeySyncRequestedActivity) activity;
            accountActivity.configureButton(KeySyncRequestedActivity.ButtonType.POSITIVE, this::onAllowClicked, R.string.allow);
            accountActivity.configureButton(KeySyncRequestedActivity.ButtonType.NEGATIVE, this::onDenyClicked, R.string.do_not_allow);
        }
    }

    @Override
    protected void onViewInflated(@NonNull View v, @NonNull Context context) {
        TextView descriptionView = v.findViewById(R.id.tv_description);
        // getLocationMessage reads ipAddress and location, so the arguments must have been read
        // before this point. Html.fromHtml renders the markup in the string resources.
        descriptionView.setText(Html.fromHtml(getLocationMessage()));

        // mapView is assigned here, before onPostViewCreated calls onCreate and getMapAsync on it.
        mapView = v.findViewById(R.id.mapView);
        customMap = MapboxUtils.getCurrentCompanyMap(mapView);

        MapboxUtils.getCurrentCompanyMap(mapView);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Mapbox must be initialized with the API key before a MapView is inflated, and onCreate
        // runs before onCreateView.
        Mapbox.getInstance(App.getAppContext(), getString(R.string.mapbox_api_key));

        // When the build flavour supplies an OkHttp client, Mapbox's HTTP requests go through it;
        // otherwise Mapbox keeps its own client.
        if (FlavorOkhttpManager.getOkHttpClient() != null) {
            HttpRequestUtil.setOkHttpClient(FlavorOkhttpManager.getOkHttpClient());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_key_sync_requested, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mapView stays null until onViewInflated runs, so every lifecycle forward below is
        // guarded the same way.
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
    }
}
