/*
 * Base activity for screens with a toolbar and swipe-to-close. onCreate may redirect to
 * MainActivity when no fragment was started, then attaches swipe handling, installs the toolbar as
 * the support action bar and restores the action bar state. Most interface methods forward to
 * ActionBarHelper or SlidrActivityUtils with this activity, so the real title, icon and slide
 * logic lives there.
 */
package de.weldetia.zennolin.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrInterface;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.interfaces.activity.ActionBarHelper;
import de.weldetia.zennolin.interfaces.activity.ActionBarInterface;
import de.weldetia.zennolin.interfaces.activity.SlidrActivityInterface;
import de.weldetia.zennolin.interfaces.activity.SlidrActivityUtils;
import de.jalvirio.zennolin.stashlog.LogUtils;

public class TopBarActivity extends FragmentActivity implements ActionBarInterface, SlidrActivityInterface {
    protected String logTag = this.getClass().getSimpleName();

    /**
     * Subclasses that can open without a started fragment clear these before calling
     * super.onCreate, as UploadActivity does.
     */
    protected boolean redirectToMainIfNotStarted = true;
    protected boolean overrideAnimation = true;

    protected Toolbar toolbar;
    /**
     * Set once in onCreate from getSlidrInterface; it is null before that, as
     * getSlidrInterfaceOrNull shows.
     */
    private SlidrInterface slidrInterface;


    private void redirectToMain() {
        // Window animations and the pending transition are both set to 0, so the switch to
        // MainActivity is instant.
        getWindow().setWindowAnimations(0);
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }


    @Override
    public boolean isSlidrEnabled() {
        return SlidrActivityUtils.canSlide(this);
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onFragmentTitleChanged(Fragment f) {
        ActionBarHelper.applyTitle(this, f);
    }

    @Override
    public void onFragmentSubtitleChanged(Fragment f) {
        ActionBarHelper.applySubtitle(this, f);
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.container;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_topbar;
    }

    @Override
    public void onActionBarFragmentSet(Fragment f) {
        ActionBarHelper.updateNavigationIcon(this, f);
    }

    public AppBarLayout getAppBarLayout() {
        return findViewById(R.id.appbar);
    }

    @Override
    public boolean shouldShowSubtitle(Fragment subFragment) {
        return ActionBarHelper.isSubtitleFragment(this, subFragment);
    }

    @Override
    public boolean isActionBarFragment(Fragment fragment) {
        return ActionBarHelper.isTitleFragment(this, fragment);
    }

    @Override
    public void onCurrentFragmentChanged(Fragment f) {
        ActionBarHelper.applyFragmentActionBar(this, f);
    }

    @Override
    public SlidrConfig.Builder getSlidrConfigBuilder() {
        return SlidrActivityUtils.createSlidrConfig(this);
    }

    @Override
    public void setSlidrEdge(int edge, Activity activity) {
        SlidrActivityUtils.onSlideStateChanged(this, edge, activity);
    }

    @Override
    public SlidrInterface getSlidrInterfaceOrNull() {
        // Returns the stored instance without attaching again, unlike getSlidrInterface.
        return slidrInterface;
    }

    /**
     * initialize slidr interface for sliding behaviours.
     *
     * @return Slidr Interface
     */
    @Override
    public SlidrInterface getSlidrInterface() {
        // Each call asks SlidrActivityUtils to attach again; onCreate calls it once and keeps the
        // result.
        return SlidrActivityUtils.attachSlidr(this);
    }

    /**
     * refreshes the actionbar content.
     */
    @Override
    public void resetActionBar() {
        ActionBarHelper.refreshActionBar(this);
    }

    @Override
    public int getDefaultThemeRes() {
        return getThemeSettings().getTopBarTheme();
    }

    @Override
    public void clearActionBar() {
        ActionBarHelper.refreshActionBarState(this);
    }


    @Override
    public void restoreActionBar() {
        ActionBarHelper.setupFragmentLifecycle(this);
    }

    @Override
    public int getHomeIconRes() {
        return ActionBarHelper.getCloseIconRes(this);
    }

    @Override
    public int getBackIconRes() {
        return ActionBarHelper.getBackIconRes(this);
    }

    @Override
    public void finish() {
        super.finish();
        // skipTransition is an inherited flag, used once here and reset, so only the next finish
        // skips the closing animation.
        if (skipTransition) {
            overridePendingTransition(0, 0);
            skipTransition = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle preferences) {
        super.onCreate(preferences);
        // fragmentStarted is inherited; the redirect needs both conditions, and onCreate carries
        // on with the toolbar setup afterwards.
        if (!fragmentStarted) {
            LogUtils.info(logTag, "fragment not started");
            if (redirectToMainIfNotStarted) {
                redirectToMain();
            }
        }

        slidrInterface = getSlidrInterface();
        this.toolbar = findViewById(R.id.toolBar);
        // Zero insets let the toolbar content span its full width.
        toolbar.setContentInsetsAbsolute(0, 0);

        // Must follow findViewById, since the support action bar is the toolbar from this layout.
        setSupportActionBar(this.toolbar);

        // Runs last, once the support action bar exists, so ActionBarHelper can restore its state.
        restoreActionBar();
    }

    @Override
    public void onSlidrInit() {
        SlidrActivityUtils.lockSlidr(this);
    }

    @Override
    public SlidrInterface attachSlidr(Activity activity) {
        return SlidrActivityUtils.createSlidr(this, activity);
    }

    @Override
    public boolean isSlidrActive() {
        return SlidrActivityUtils.isSlidingAllowed(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void lockSlidr() {
        SlidrActivityUtils.unlockSlidr(this);
    }
}
