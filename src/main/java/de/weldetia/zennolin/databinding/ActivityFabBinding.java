/*
 * Base type for the FAB screen's binding. It holds final references to its app bar, container,
 * root layout, toolbar and the separate binding of the included bottom bar, all passed in by a
 * subclass after it locates them.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

public abstract class ActivityFabBinding extends ViewDataBinding {

    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final LayoutBottomBarBinding bottomBar;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final Toolbar toolBar;

    protected ActivityFabBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 AppBarLayout appBar, LayoutBottomBarBinding bottomBar, FrameLayout container,
                                 RelativeLayout rootLayout, Toolbar toolBar) {
        // localFieldCount reserves observable slots; ActivityFabBindingImpl passes 1.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.bottomBar = bottomBar;
        this.container = container;
        this.rootLayout = rootLayout;
        this.toolBar = toolBar;
    }

}
