/*
 * Typed entry point for the activity_start layout: it exposes the app icon, the root
 * ConstraintLayout, the identifier input and its TextInputLayout as final fields, and offers
 * static inflate and bind factories. Every factory ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.activity_start, and the overloads without a component fill in
 * DataBindingUtil's default component.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.R;

public abstract class ActivityStartBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView appIcon;

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextInputEditText inputIdentifier;

    @NonNull
    public final TextInputLayout tilIdentification;

    /**
     * _localFieldCount is the number of observable fields that the subclass watches, and the views
     * are passed in already found by the subclass.
     */
    protected ActivityStartBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatImageView appIcon, ConstraintLayout root, TextInputEditText inputIdentifier,
            TextInputLayout tilIdentification) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appIcon = appIcon;
        this.root = root;
        this.inputIdentifier = inputIdentifier;
        this.tilIdentification = tilIdentification;
    }

    @NonNull
    public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater) {
        // This goes through the two-argument overload, which inflates with no parent and does not
        // attach the result.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true, the inflated view is added to root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_start, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_start, null, false, component);
    }

    public static ActivityStartBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityStartBinding bind(@NonNull View view, @Nullable Object component) {
        // The view passed in must be the root of an activity_start layout for the cast to hold.
        return (ActivityStartBinding) ViewDataBinding.bind(component, view, R.layout.activity_start);
    }
}
