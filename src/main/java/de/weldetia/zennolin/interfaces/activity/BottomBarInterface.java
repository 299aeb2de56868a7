/*
 * Adds the bottom bar to the floating action button contract: the fragment shown in it, showing
 * and hiding it, and its container and view, as BottomBarHelper uses them.
 */
package de.weldetia.zennolin.interfaces.activity;

import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;

public interface BottomBarInterface extends FloatingActionButtonInterface {

    void setBottomBarFragment(@Nullable BaseFragment fragment);

    @Nullable
    BaseFragment getBottomBarFragment();

    void showBottomBarWithFragment(BaseFragment fragment, Boolean animate);

    void hideBottomBar();

    CoordinatorLayout getBottomBarContainer();

    @IdRes
    int getBottomBarContainerId();

    ViewGroup getBottomBarView();
}
