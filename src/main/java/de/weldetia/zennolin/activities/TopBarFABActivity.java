package de.weldetia.zennolin.activities;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.databinding.ActivityFabBinding;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.interfaces.activity.ActionBarInterface;
import de.weldetia.zennolin.interfaces.activity.BottomBarHelper;
import de.weldetia.zennolin.interfaces.activity.BottomBarInterface;
import de.weldetia.zennolin.interfaces.activity.DrawerHandlingInterface;
import de.weldetia.zennolin.interfaces.activity.FloatingActionButtonUtils;

/**
 * this activity is for interfaces with bottombar and fab features and access to actionbar.
 * <p>
 * references with this interface to layout are bound via databinding. no need for manual binding.
 */
public class TopBarFABActivity extends TopBarActivity implements ActionBarInterface,
        BottomBarInterface, DrawerHandlingInterface {
    /**
     * Created in setLayout, so it is null until the base onCreate has set the content view.
     */
    ActivityFabBinding binding;
    @Nullable
    BaseFragment bottomBarFragment = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_fab;
    }

    @Override
    protected void setLayout(int layoutResId) {
        // Replaces the plain content view with a data-binding inflate, so the binding fields below
        // can resolve the FAB and the bottom bar views.
        this.binding = DataBindingUtil.setContentView(this, layoutResId);
    }


    @Override
    public void resetFab() {
        FloatingActionButtonUtils.hideFab(this);
    }

    @Override
    public void refreshFab() {
        FloatingActionButtonUtils.registerFabListeners(this);
    }

    @Override
    public void hideFab() {
        FloatingActionButtonUtils.hideFab(this);
    }

    @Override
    public void onFabFragmentAttached(Fragment f) {
        FloatingActionButtonUtils.updateFab(this, f);
    }

    @Override
    public void onFabFragmentSelected(Fragment f) {
        FloatingActionButtonUtils.updateFabIcon(this, f);
    }

    @Override
    public void onFabFragmentDetached(Fragment f) {
        FloatingActionButtonUtils.updateFabTooltip(this, f);
    }

    @Override
    public void updateFabForFragment(Fragment f) {
        FloatingActionButtonUtils.showFabForFragment(this, f);
    }

    @Override
    public void showFab() {
        FloatingActionButtonUtils.showFab(this);
    }

    @Override
    public boolean isFabForFragment(Fragment forFragment) {
        return FloatingActionButtonUtils.isFabFragment(this, forFragment);
    }

    @Override
    @Nullable
    public FloatingActionButton getFab() {
        // Reads from the binding, so this must not be called before setLayout has run.
        return binding.bottomBar.floatingButton;
    }

    @Override
    public void animateFabIn() {
        FloatingActionButtonUtils.refreshFab(this);
    }

    @Override
    public void setFabEnabled(boolean enabled) {
        FloatingActionButtonUtils.setFabEnabled(this, enabled);
    }

    @Override
    public void bindFabToFragment(Fragment fragment) {
        FloatingActionButtonUtils.applyFragmentFab(this, fragment);
    }


    @Override
    public ViewGroup getBottomBarView() {
        return binding.bottomBar.clBottomBar;
    }

    @Override
    public CoordinatorLayout getBottomBarContainer() {
        return binding.bottomBar.coordinatorBottomBar;
    }

    @Override
    public int getBottomBarContainerId() {
        return BottomBarHelper.getBottomBarContainerIdRes(this);
    }

    @Override
    public void setBottomBarFragment(@Nullable BaseFragment fragment) {
        // Only records the reference. Showing the fragment goes through showBottomBarWithFragment.
        this.bottomBarFragment = fragment;
    }

    /**
     * check if the given {@link Fragment fragment} is shown by the bottom bar.
     *
     * @param fragment to check
     * @return true, if {@code fragment} is shown by the bottom bar.
     */
    @Override
    public boolean isFragmentShown(Fragment fragment) {
        return BottomBarHelper.isFragmentInBottomBar(this, fragment);
    }

    /**
     * schedules a new {@link BaseFragment fragment} for the bottom bar.
     *
     * @param fragment    to set
     * @param forceAppend passed on to the bottom bar handling
     */
    @Override
    public void showBottomBarWithFragment(BaseFragment fragment, Boolean forceAppend) {
        BottomBarHelper.showBottomBarFragment(this, fragment, forceAppend);
    }


    /**
     * hides the bottom bar.
     */
    @Override
    public void hideBottomBar() {
        BottomBarHelper.hideBottomBarView(this);
    }

    @Override
    @Nullable
    public BaseFragment getBottomBarFragment() {
        return bottomBarFragment;
    }


    @Override
    public int getDefaultThemeRes() {
        return getThemeSettings().getFabTheme();
    }

    @Override
    public void setFabVisibility(int visibility) {
        // This passes the visibility to the bottom bar padding helper.
        BottomBarHelper.applyBottomBarPadding(this, visibility);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The FAB listeners are registered after the base onCreate has bound the layout.
        refreshFab();
        FloatingActionButtonUtils.setupClickListener(this);
    }
}
