/*
 * Typed entry point for the activity_start_new_design layout, whose only exposed view is its root
 * ConstraintLayout. Each static inflate or bind overload passes R.layout.activity_start_new_design
 * to ViewDataBinding.inflateInternal or ViewDataBinding.bind, and DataBindingUtil's default
 * component is used when none is given.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

public abstract class ActivityStartNewDesignBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout root;

    /**
     * The subclass passes the root view it located and its count of observed fields.
     */
    protected ActivityStartNewDesignBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout root) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
    }

    @NonNull
    public static ActivityStartNewDesignBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the inflated root is neither attached nor given layout parameters from
        // a container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityStartNewDesignBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityStartNewDesignBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_start_new_design, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static ActivityStartNewDesignBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_start_new_design, null, false, component);
    }

    public static ActivityStartNewDesignBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityStartNewDesignBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an activity_start_new_design layout for the cast to
        // succeed.
        return (ActivityStartNewDesignBinding) ViewDataBinding.bind(component, view, R.layout.activity_start_new_design);
    }
}
