/*
 * Holds the views of the fragment_key_sync_generate_number layout: an icon and three text views,
 * plus a bindable KeySyncGenerateCodeUIModel. Views are pushed into the final fields through the
 * protected constructor. The model is written only by the abstract setModel, which
 * FragmentKeySyncGenerateNumberBindingImpl implements to store it and schedule a rebind. getModel
 * returns whatever was last set, or null before the first call. The static inflate and
 * inflateWithParent factories inflate the layout, and bind wraps a view that is already inflated.
 * Each overload without a component forwards DataBindingUtil's default component.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.zennolin.messenger.security.device.key_sync.generate.view.model.KeySyncGenerateCodeUIModel;

public abstract class FragmentKeySyncGenerateNumberBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final TextView textTitle;
    @NonNull
    public final TextView textSubtitle;
    @NonNull
    public final TextView textFirst;
    /**
     * Assigning this field directly skips the dirty flag and requests no rebind; only setModel
     * updates the views.
     */
    @Bindable
    protected KeySyncGenerateCodeUIModel model;

    /**
     * FragmentKeySyncGenerateNumberBindingImpl passes 0 here, so changes inside the model are not
     * observed.
     */
    protected FragmentKeySyncGenerateNumberBinding(Object _bindingComponent, View _root, int _localFieldCount
            , AppCompatImageView icon
            , TextView textTitle
            , TextView textSubtitle
            , TextView textFirst
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.textTitle = textTitle;
        this.textSubtitle = textSubtitle;
        this.textFirst = textFirst;
    }

    /**
     * FragmentKeySyncGenerateNumberBindingImpl accepts null, marks the model bit dirty and
     * requests a rebind.
     */
    public abstract void setModel(@Nullable KeySyncGenerateCodeUIModel model);

    @Nullable
    public KeySyncGenerateCodeUIModel getModel() {
        return model;
    }

    @NonNull
    public static FragmentKeySyncGenerateNumberBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentKeySyncGenerateNumberBinding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable Object bindingComponent) {
        // The root comes back detached because parent is null and attachToParent is false.
        return (FragmentKeySyncGenerateNumberBinding) inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_key_sync_generate_number, null, false, bindingComponent);
    }

    @NonNull
    public static FragmentKeySyncGenerateNumberBinding inflateWithParent(@NonNull LayoutInflater inflater,
                                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        return inflateWithParent(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentKeySyncGenerateNumberBinding inflateWithParent(@NonNull LayoutInflater inflater,
                                                                         @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        // attachToParent decides whether the inflated root is added to parent right away.
        return (FragmentKeySyncGenerateNumberBinding) inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_key_sync_generate_number, parent, attachToParent, bindingComponent);
    }

    public static FragmentKeySyncGenerateNumberBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentKeySyncGenerateNumberBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The lookup is keyed by fragment_key_sync_generate_number, so view must be that layout's
        // root.
        return (FragmentKeySyncGenerateNumberBinding) ViewDataBinding.bind(bindingComponent, view, de.weldetia.zennolin.R.layout.fragment_key_sync_generate_number);
    }
}
