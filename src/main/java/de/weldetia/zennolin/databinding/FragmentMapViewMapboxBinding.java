/*
 * Declares the binding for the map layout: a floating action button, a map view and a circular
 * progress indicator, plus two bindable variables, a locations UI model and its action handler.
 * The static inflate and bind overloads all resolve R.layout.fragment_map_view_mapbox through
 * ViewDataBinding, using DataBindingUtil's default component when none is given. The setters are
 * abstract, and the getters only return the protected fields that a subclass assigns.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.mapbox.mapboxsdk.maps.MapView;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.chat.info.view_map_locations.view.model.LocationsViewUIModel;

public abstract class FragmentMapViewMapboxBinding extends ViewDataBinding {
    /**
     * Final view references, assigned once from the constructor arguments.
     */
    @NonNull
    public final FloatingActionButton fab;
    @NonNull
    public final MapView mapView;
    @NonNull
    public final CircularProgressIndicator progressIndicator;
    /**
     * Protected so the implementing setters can store them; both are null until set.
     */
    @Bindable
    protected LocationsViewUIModel model;
    @Bindable
    protected LocationsViewUIModel.ActionHandler actionHandler;

    /**
     * _localFieldCount tells ViewDataBinding how many observed field slots to reserve.
     */
    protected FragmentMapViewMapboxBinding(Object _bindingComponent, View _root, int _localFieldCount, FloatingActionButton fab, MapView mapView, CircularProgressIndicator progressIndicator) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fab = fab;
        this.mapView = mapView;
        this.progressIndicator = progressIndicator;
    }

    @NonNull
    public static FragmentMapViewMapboxBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component and, through the overload it reaches, inflates without a
        // parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMapViewMapboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentMapViewMapboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // All inflate overloads end in inflateInternal; LayoutInflater applies attachToRoot only
        // when root is non-null.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_map_view_mapbox, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentMapViewMapboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_map_view_mapbox, null, false, component);
    }

    /**
     * Wraps a view already inflated from this layout instead of creating a new hierarchy.
     */
    public static FragmentMapViewMapboxBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentMapViewMapboxBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentMapViewMapboxBinding) ViewDataBinding.bind(component, view, R.layout.fragment_map_view_mapbox);
    }

    /**
     * The implementation registers the model for change callbacks, sets a dirty bit and requests a
     * rebind.
     */
    public abstract void setModel(@Nullable LocationsViewUIModel model);

    @Nullable
    public LocationsViewUIModel.ActionHandler getActionHandler() {
        return actionHandler;
    }

    public abstract void setActionHandler(@Nullable LocationsViewUIModel.ActionHandler actionHandler);

    @Nullable
    public LocationsViewUIModel getModel() {
        return model;
    }
}
