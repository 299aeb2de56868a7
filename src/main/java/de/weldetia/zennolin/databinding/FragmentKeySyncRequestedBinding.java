/*
 * Holds the views of the fragment_key_sync_requested layout: a map view and two text views, plus a
 * bindable KeySyncRequestUIModel. Only the model's setter is abstract.
 * FragmentKeySyncRequestedBindingImpl implements it, and also registers the model so that its
 * change notifications trigger rebinds. The static inflate, inflateWithParent and bind methods
 * create instances for that layout. Each overload without a component forwards DataBindingUtil's
 * default component to the deprecated overload that takes one.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mapbox.mapboxsdk.maps.MapView;

import de.zennolin.messenger.security.device.key_sync.request.view.model.KeySyncRequestUIModel;

public abstract class FragmentKeySyncRequestedBinding extends ViewDataBinding {
    @NonNull
    public final MapView mapView;
    @NonNull
    public final TextView textTitle;
    @NonNull
    public final TextView textSubtitle;
    /**
     * Only setModel keeps this field in step with the observer registration and the dirty flags.
     * Writing it directly skips both.
     */
    @Bindable
    protected KeySyncRequestUIModel model;

    /**
     * FragmentKeySyncRequestedBindingImpl passes 1 here, matching the one observed slot that holds
     * the model.
     */
    protected FragmentKeySyncRequestedBinding(Object _bindingComponent, View _root, int _localFieldCount
            , MapView mapView
            , TextView textTitle
            , TextView textSubtitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mapView = mapView;
        this.textTitle = textTitle;
        this.textSubtitle = textSubtitle;
    }

    /**
     * FragmentKeySyncRequestedBindingImpl registers the new model in observed slot 0 before
     * storing it. Null is accepted.
     */
    public abstract void setModel(@Nullable KeySyncRequestUIModel model);

    @Nullable
    public KeySyncRequestUIModel getModel() {
        return model;
    }

    @NonNull
    public static FragmentKeySyncRequestedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentKeySyncRequestedBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable Object bindingComponent) {
        // The root is returned detached; the caller is responsible for adding it.
        return (FragmentKeySyncRequestedBinding) inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_key_sync_requested, null, false, bindingComponent);
    }

    @NonNull
    public static FragmentKeySyncRequestedBinding inflateWithParent(@NonNull LayoutInflater inflater,
                                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        return inflateWithParent(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentKeySyncRequestedBinding inflateWithParent(@NonNull LayoutInflater inflater,
                                                                    @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        // parent is used for inflation; the root is added to it only when attachToParent is true.
        return (FragmentKeySyncRequestedBinding) inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_key_sync_requested, parent, attachToParent, bindingComponent);
    }

    public static FragmentKeySyncRequestedBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentKeySyncRequestedBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The lookup uses fragment_key_sync_requested, so view must be that layout's root.
        return (FragmentKeySyncRequestedBinding) ViewDataBinding.bind(bindingComponent, view, de.weldetia.zennolin.R.layout.fragment_key_sync_requested);
    }
}
