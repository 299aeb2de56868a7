/*
 * Provides the shared base for Mapbox map fragments. On creation it initialises the Mapbox SDK
 * with the app's API key, and when a flavor-specific OkHttp client exists it makes Mapbox send its
 * HTTP requests through that client. It then forwards each fragment lifecycle callback to the
 * MapView, always after the superclass call. Subclasses must assign mapView once their view
 * exists; until then every forwarding method does nothing because of its null check. It also holds
 * the map, FAB, progress bar and company map fields that subclasses fill in and read.
 */
package de.weldetia.zennolin.chat.maps;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.module.http.HttpRequestUtil;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.flavor_classes.FlavorOkhttpManager;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin_api.model.company.maps.CustomMap;

public abstract class BaseMapFragmentMapbox extends TopBarBaseFragment implements ResourceActionBarInterface {
    /**
     * Always holds the base class name, so log lines from subclasses are tagged the same way.
     */
    protected final String logTag = BaseMapFragmentMapbox.class.getSimpleName();
    /**
     * Set by subclasses once the map is ready; none of the lifecycle methods here read it.
     */
    protected MapboxMap mapboxMap;
    /**
     * Stays null until a subclass finds it in its layout; each lifecycle forward checks for null,
     * so callbacks that arrive before the view exists are skipped.
     */
    protected MapView mapView;
    protected FloatingActionButton fab;
    protected ProgressBar progressBar;
    /**
     * The company's map configuration, or null when there is none; subclasses use it to pick the
     * style URL and whether style switching is offered.
     */
    protected CustomMap customMap;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Mapbox.getInstance has to run before any MapView is inflated, and onCreate runs before
        // the fragment's view is created, so the SDK is ready when the layout is inflated.
        super.onCreate(savedInstanceState);
        if (getContext() != null) {
            Mapbox.getInstance(getContext(), getString(R.string.mapbox_api_key));
            // With no flavor client, Mapbox keeps its own default HTTP client.
            if (FlavorOkhttpManager.getOkHttpClient() != null) {
                HttpRequestUtil.setOkHttpClient(FlavorOkhttpManager.getOkHttpClient());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mapView != null) {
            // The MapView belongs to the fragment's view, so it is destroyed with the view rather
            // than with the fragment, which can outlive several views.
            mapView.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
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
            // The map writes its own state into the same bundle, which subclasses later pass back
            // to mapView.onCreate.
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

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map screens' host (MapActivity) has the newer kind of top bar, which the base class does not attach
        // the fragment to, so the fragment's options menu is registered here.
        if (getActivity() instanceof de.zennolin.messenger.interfaces.activities.ActionBarInterface) {
            attachToActivity((AppCompatActivity) getActivity());
        }
    }
}
