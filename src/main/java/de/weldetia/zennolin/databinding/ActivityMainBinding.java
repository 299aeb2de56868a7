/*
 * Holds final references to the main screen's views, including the navigation drawer and its
 * enclosing layout, the app bar with its toolbar and tab strip, and the included bottom bar. A
 * subclass supplies every reference through the constructor.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView;

public abstract class ActivityMainBinding extends ViewDataBinding {

    @NonNull
    public final AppBarLayout appBar;
    /**
     * This is a binding rather than a view. Callers reach the bottom bar's views through it, and
     * ActivityMainBindingImpl passes invalidation and lifecycle calls on to it.
     */
    @NonNull
    public final LayoutBottomBarBinding bottomBar;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final MaterialDrawerSliderView drawer;
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final Toolbar toolBar;
    @NonNull
    public final TabLayout tabLayout;

    protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  AppBarLayout appBar, LayoutBottomBarBinding bottomBar,
                                  CoordinatorLayout coordinatorLayout, FrameLayout container,
                                  MaterialDrawerSliderView drawer, DrawerLayout drawerLayout,
                                  RelativeLayout contentLayout, Toolbar toolBar, TabLayout tabLayout) {
        // localFieldCount reserves observable slots; ActivityMainBindingImpl passes 1.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.bottomBar = bottomBar;
        this.coordinatorLayout = coordinatorLayout;
        this.container = container;
        this.drawer = drawer;
        this.drawerLayout = drawerLayout;
        this.contentLayout = contentLayout;
        this.toolBar = toolBar;
        this.tabLayout = tabLayout;
    }

}
