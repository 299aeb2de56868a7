/*
 * Typed entry point for the activity_topbar layout, which has an app bar, a toolbar and a
 * FrameLayout container. It holds the current AppBarModel in a bindable field that subclasses set
 * through setAppBarModel and that callers read with getAppBarModel. The static inflate and bind
 * overloads resolve R.layout.activity_topbar through ViewDataBinding, and DataBindingUtil's
 * default component is used when none is passed.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.ui_models.AppBarModel;

public abstract class ActivityTopbarBinding extends ViewDataBinding {

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Written only by the subclass's setAppBarModel, which also registers it for change
     * notifications, and null until the first set.
     */
    @Bindable
    protected AppBarModel mAppBarModel;

    /**
     * _localFieldCount tells ViewDataBinding how many observable fields the subclass registers
     * listeners for.
     */
    protected ActivityTopbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppBarLayout appBar, FrameLayout container, MaterialToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.container = container;
        this.toolbar = toolbar;
    }

    @NonNull
    public static ActivityTopbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityTopbarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityTopbarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_topbar, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static ActivityTopbarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_topbar, null, false, component);
    }

    public static ActivityTopbarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityTopbarBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityTopbarBinding) ViewDataBinding.bind(component, view, R.layout.activity_topbar);
    }

    /**
     * Implementations store the model, watch it for changes and schedule a rebind of the toolbar.
     */
    public abstract void setAppBarModel(@Nullable AppBarModel appBarModel);

    @Nullable
    public AppBarModel getAppBarModel() {
        return mAppBarModel;
    }
}
