/*
 * Shared activity base that passes itself to ActivityHelper for lifecycle and theme work, and to
 * FragmentActivityUtils for fragment transactions. It keeps the theme id in use, the starting and
 * transaction flags, a fallback transaction listener, the pending encryption check and the dialog
 * result callbacks. onCreate applies the theme before super.onCreate, then restores result
 * listeners, runs onCreateHook and registers the fragment listener, in that order. onStart,
 * onResume and onPause wrap their helper call in before and after hooks. A result is offered first
 * to the dialog callbacks, then to the encryption check, then to the shown fragments.
 */
package de.weldetia.zennolin.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.controller.dialogs.EndToEndEncryptionSettingController;
import de.weldetia.zennolin.customs.Theme.DefaultTheme;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.interfaces.activity.ActivityHelper;
import de.weldetia.zennolin.interfaces.activity.FragmentActivityInterface;
import de.weldetia.zennolin.interfaces.activity.FragmentActivityUtils;
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface;
import de.weldetia.zennolin.interfaces.fragment.ActivityResultHelper;
import de.weldetia.zennolin.interfaces.fragment.BaseActivityResultListenerInterface;
import de.weldetia.zennolin.model.FragmentCreationBundle;

import java.util.LinkedHashSet;

/**
 * Base of the app's activities: applies the theme from settings, tracks the theme in use and hosts
 * fragments in the container given by {@link #getFragmentContainerId()}. Starting other screens and
 * fragments is delegated to {@link ActivityHelper} and {@link FragmentActivityUtils}.
 */
public class BaseActivity extends AppCompatActivity implements FragmentActivityInterface, BaseActivityResultListenerInterface {

    /**
     * Written by setThemeRes and read by getCurrentThemeRes. It stays 0 until setThemeRes is
     * called.
     */
    @StyleRes
    private int currentThemeRes;
    /**
     * Only stored here, through setStartingActivity and isStartingActivity.
     */
    private boolean startingActivity;
    private boolean transactionInProgress;
    /**
     * Fallback for createFragmentFromBundle and createFragmentFromArguments when their own
     * listener is null.
     */
    @Nullable
    private FragmentActivityInterface.OnFragmentTransactionListener transactionListener;
    /**
     * Notified by onActivityResult for request code 2601 while it is non-null.
     */
    @Nullable
    private EndToEndEncryptionSettingController endToEndController;
    /** The full-screen dialogs' result callbacks this activity keeps (see {@link ActivityResultHelper}). */
    private LinkedHashSet<ResultCallbackModel> resultCallbacks = new LinkedHashSet<>();

    /**
     * The order is fixed: the theme is applied before super.onCreate, and saved result listeners
     * are restored before onCreateHook runs.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityHelper.applyTheme(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        ActivityResultHelper.restoreListeners(this, savedInstanceState);
        onCreateHook(savedInstanceState);
        initFragmentManagerListener();
    }

    /** Sets the content view; runs inside onCreate, after the theme is applied. */
    protected void onCreateHook(@Nullable Bundle savedInstanceState) {
    }

    /** Called once the activity's first fragment is shown. */
    public void onActivityReady() {
    }

    /**
     * The platform calls this one-argument form. Both forms pass through to onPostCreateState,
     * this one with a null persistent state.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ActivityHelper.onPostCreateState(this, savedInstanceState, null);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        // The super call goes straight to the parent's one-argument form, so this class's own
        // one-argument override does not also run. onPostCreateState is therefore called once.
        super.onPostCreate(savedInstanceState);
        ActivityHelper.onPostCreateState(this, savedInstanceState, persistentState);
    }

    /**
     * onBeforeStart runs before super.onStart, and onAfterStart runs after the helper. onResume
     * and onPause follow the same shape.
     */
    @Override
    protected void onStart() {
        onBeforeStart();
        super.onStart();
        ActivityHelper.onStartBase(this);
        onAfterStart();
    }

    @Override
    protected void onResume() {
        onBeforeResume();
        super.onResume();
        ActivityHelper.onResumeBase(this);
        // The full-screen setting is applied again on each resume, after the base helper.
        ActivityHelper.applyFullScreenSetting(this);
        onAfterResume();
    }

    @Override
    protected void onPause() {
        onBeforePause();
        super.onPause();
        ActivityHelper.onPauseBase(this);
        onAfterPause();
    }

    /**
     * onStop and onDestroy have no subclass hooks. Subclasses override them directly and must call
     * super to keep the helper calls.
     */
    @Override
    protected void onStop() {
        super.onStop();
        ActivityHelper.onStopBase(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityHelper.onDestroyBase(this);
    }

    /** Starts another app's screen; the app counts it as open, so coming back is no fresh start. */
    public void startActivityWithLifecycle(Intent intent) {
        // The flag is set before the start, so it is already true when this activity's onPause
        // runs.
        App.setExternalActivityOpen(true);
        startActivity(intent);
    }

    /** As {@link #startActivityWithLifecycle(Intent)}, for a result. */
    public void launchActivityForResult(Intent intent, int requestCode) {
        App.setExternalActivityOpen(true);
        startActivityForResult(intent, requestCode);
    }

    /** The encryption check whose crypto screen this activity started; it continues once that screen ends. */
    public void setEndToEndController(@Nullable EndToEndEncryptionSettingController endToEndController) {
        this.endToEndController = endToEndController;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A full-screen dialog's result goes to the callback registered when it was opened.
        if (handleActivityResult(requestCode, resultCode, data)) {
            // A result handled by a dialog callback stops here, so neither the encryption check
            // nor the fragments see it.
            return;
        }
        // 2601: the crypto screen the encryption check starts.
        if (requestCode == 2601 && endToEndController != null) {
            // The 2601 check is not exclusive, so the same result still goes on to the fragments.
            endToEndController.notifyFinished();
        }
        // The screens the fragments start through this activity (pickers, camera, search filter) answer here:
        // each fragment shown checks the request codes it asked with.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // getFragments lists only this activity's top-level fragments. A fragment hidden when
            // the result arrives does not receive it.
            if (fragment.isAdded() && !fragment.isHidden()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permissions asked for through this activity (the chat's location, code 992) answer here: each fragment
        // shown checks the request codes it asked with, as for results.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Unlike results, permission answers get no dialog-callback or 2601 handling, and only
            // the shown fragments receive them.
            if (fragment.isAdded() && !fragment.isHidden()) fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Listeners are saved before the subclass hook, matching their restore in onCreate.
        ActivityResultHelper.saveListeners(this, outState);
        onSaveState(outState);
    }

    /* ------------------------- BaseActivityResultListenerInterface ------------------------- */

    @Override
    public void setResultCallbacks(LinkedHashSet<ResultCallbackModel> set) {
        // Replaces the whole set object rather than copying into it.
        resultCallbacks = set;
    }

    @Override
    public LinkedHashSet<ResultCallbackModel> getResultCallbacks() {
        return resultCallbacks;
    }

    @Override
    public void addResultListener(@NonNull Class<?> targetClass, @Nullable String fragmentTag, @Nullable FullScreenDialogInterface.OnDialogResultListener firstDialogListener,
                                  @Nullable FullScreenDialogInterface.OnDialogResultListener secondDialogListener, @Nullable FullScreenDialogInterface.OnDialogResultListener thirdDialogListener,
                                  @Nullable FullScreenDialogInterface.OnDialogResultListener fourthDialogListener, int requestCode, OnResultListener onResultListener) {
        // The four dialog listeners may be null. ActivityResultHelper stores the new callback in
        // resultCallbacks through this activity.
        ActivityResultHelper.addResultListener(this, targetClass, fragmentTag, firstDialogListener, secondDialogListener,
                thirdDialogListener, fourthDialogListener, requestCode, onResultListener);
    }

    @Override
    public void onListenerHandled(ResultCallbackModel handledResultCallback) {
        // Removes the handled callback from the kept set, so it is neither called again nor saved
        // with the state.
        ActivityResultHelper.removeResultListener(this, handledResultCallback);
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // True means a kept callback took the result, and onActivityResult then returns early.
        return ActivityResultHelper.handleActivityResult(this, requestCode, resultCode, data);
    }

    /* ------------------------- BaseActivityInterface ------------------------- */

    @Override
    public void onBeforeStart() {
    }

    /**
     * The before and after hooks are empty here, so subclasses override only the ones they need.
     */
    @Override
    public void onAfterStart() {
    }

    @Override
    public void onBeforeResume() {
    }

    @Override
    public void onAfterResume() {
    }

    @Override
    public void onBeforePause() {
    }

    @Override
    public void onAfterPause() {
    }

    @Override
    public void onSaveState(Bundle outState) {
    }

    /**
     * Nothing in this class calls onRestoreState itself.
     */
    @Override
    public void onRestoreState(Bundle savedInstanceState, PersistableBundle persistentState) {
    }

    @Override
    public void setThemeRes(@StyleRes int theme) {
        // Only records the id. This method does not call setTheme.
        currentThemeRes = theme;
    }

    @Override
    public int getDefaultThemeRes() {
        // Resolved by ActivityHelper, independently of currentThemeRes.
        return ActivityHelper.getThemeRes(this);
    }

    @Override
    public int getCurrentThemeRes() {
        return currentThemeRes;
    }

    @Override
    public DefaultTheme getThemeSettings() {
        return ActivityHelper.getCurrentDefaultTheme(this);
    }

    /** The app's theme as chosen in the settings. */
    public DefaultTheme getDefaultTheme() {
        // Same result as getThemeSettings.
        return getThemeSettings();
    }

    @Override
    public int getSettingsThemeRes() {
        return ActivityHelper.getIntentThemeRes(this);
    }

    @Override
    public void setStartingActivity(boolean isStarting) {
        startingActivity = isStarting;
    }

    public boolean isStartingActivity() {
        return startingActivity;
    }

    @Override
    public void startActivityAndFinish(Class<? extends Activity> newClass, boolean keepHistory) {
        ActivityHelper.startClass(this, newClass, keepHistory);
        // finish is called right after the start is requested, whatever keepHistory is.
        finish();
    }

    @Override
    public void startActivityWithFlags(Class<? extends Activity> newClass, boolean keepHistory, boolean keepOthers, boolean animated) {
        ActivityHelper.startClassWithFlags(this, newClass, keepHistory, keepOthers, animated);
    }

    @Override
    public void startActivityAnimated(Class<? extends Activity> newClass, boolean keepHistory, boolean animated) {
        ActivityHelper.startClassAnimated(this, newClass, keepHistory, animated);
    }

    @Override
    public void startActivityWithOptions(Class<? extends Activity> newClass, boolean keepHistory, boolean keepOthers, boolean animated, @Nullable ActivityOptionsCompat options) {
        ActivityHelper.startActivityWithCompat(this, newClass, keepHistory, keepOthers, animated, options);
    }

    @Override
    public void startFragmentActivity(Class<? extends BaseActivity> activityClass, Class<? extends BaseFragment> fragmentClass, Bundle params) {
        ActivityHelper.startFragmentWithParams(this, activityClass, fragmentClass, params);
    }

    @Override
    public void startFragmentActivityWith(Class<? extends BaseActivity> activityClass, Class<? extends BaseFragment> fragmentClass) {
        ActivityHelper.startFragmentClass(this, activityClass, fragmentClass);
    }

    @Override
    public void startFragmentActivityForResult(Class<? extends BaseActivity> activityClass, Class<? extends BaseFragment> fragmentClass, Bundle params, int requestCode) {
        ActivityHelper.startFragmentForResult(this, activityClass, fragmentClass, params, requestCode);
    }

    @Override
    public void startActivityForResultWithBundle(Class<? extends BaseActivity> activityClass, Bundle extras, int requestCode) {
        ActivityHelper.startClassForResult(this, activityClass, extras, requestCode);
    }

    @Override
    public void startActivityWithFragment(Class<? extends BaseActivity> activityClass, FragmentCreationBundle fragmentBundle) {
        ActivityHelper.startClassWithBundle(this, activityClass, fragmentBundle);
    }

    @Override
    public void startActivityWithExtras(Class<? extends BaseActivity> activityClass, Bundle extras) {
        ActivityHelper.startClassWithExtras(this, activityClass, extras);
    }

    @Override
    public void startWithBundle(FragmentCreationBundle fragmentCreationBundle) {
        ActivityHelper.startFragmentBundle(this, fragmentCreationBundle);
    }

    @Override
    public void startWithBundleFlags(FragmentCreationBundle fragmentCreationBundle, int flags) {
        ActivityHelper.startFragmentBundleFlags(this, fragmentCreationBundle, flags);
    }

    /* ------------------------- FragmentActivityInterface ------------------------- */

    @Override
    public int getFragmentContainerId() {
        // replaceFragmentWithFlags puts fragments into this id. The content view from onCreateHook
        // therefore needs a view with it, unless a subclass overrides this method.
        return R.id.container;
    }

    @Override
    public void initFragmentManagerListener() {
        // Runs at the end of onCreate, after onCreateHook has set the content view.
        FragmentActivityUtils.registerLoadingListener(this);
    }

    public void setTransactionInProgress(boolean inProgress) {
        transactionInProgress = inProgress;
    }

    public boolean isTransactionInProgress() {
        return transactionInProgress;
    }

    @Override
    public void setTransactionListener(@Nullable FragmentActivityInterface.OnFragmentTransactionListener listener) {
        transactionListener = listener;
    }

    /** Whether this activity can show the bundle's fragment itself. */
    public boolean canHandleBundle(FragmentCreationBundle bundle) {
        // Reports only whether FragmentActivityUtils finds this activity compatible with the
        // bundle, not whether such a fragment is already shown.
        return FragmentActivityUtils.isActivityCompatible(this, bundle);
    }

    @Override
    public boolean hasFragmentBundle(FragmentCreationBundle fragmentCreationBundle) {
        return canHandleBundle(fragmentCreationBundle);
    }

    public void createFragmentFromBundle(FragmentCreationBundle bundle, boolean replaceCurrentFragment, @Nullable FragmentActivityInterface.OnFragmentTransactionListener listener) {
        // An explicit listener takes precedence over the stored one. With both null,
        // FragmentActivityUtils gets null.
        FragmentActivityUtils.createFragmentFromBundle(this, bundle, replaceCurrentFragment, listener != null ? listener : transactionListener);
    }

    public void createFragmentFromArguments(Bundle params, boolean replaceCurrentFragment, @Nullable FragmentActivityInterface.OnFragmentTransactionListener listener) {
        FragmentActivityUtils.createFragmentFromArguments(this, params, replaceCurrentFragment, listener != null ? listener : transactionListener);
    }

    @Override
    public void showFragmentFromState(Bundle savedInstanceState, boolean keepHistory, @Nullable FragmentActivityInterface.OnFragmentTransactionListener listener) {
        // A restored activity keeps its fragments; only a fresh start opens the one from the intent.
        if (savedInstanceState == null) {
            // keepHistory is not passed on here.
            FragmentActivityUtils.openFragmentFromIntent(this, listener);
        } else if (listener != null) {
            // On restore no transaction runs, so the listener is told of success at once.
            listener.onTransactionResult(true);
        }
    }

    @Override
    public void addFragment(Fragment fragment, boolean keepHistory) {
        // Adds the fragment untagged and unanimated.
        FragmentActivityUtils.addFragment(this, fragment, keepHistory, false, null);
    }

    @Override
    public void addFragmentWithTag(Fragment fragment, boolean keepHistory, boolean animate, String tag) {
        FragmentActivityUtils.addFragment(this, fragment, keepHistory, animate, tag);
    }

    @Override
    public void showFragment(BaseFragment fragment, boolean keepHistory) {
        FragmentActivityUtils.showFragment(this, fragment, keepHistory);
    }

    @Override
    public void showBaseFragment(BaseFragment fragment, boolean keepHistory) {
        FragmentActivityUtils.openFragmentTagged(this, fragment, keepHistory, true);
    }

    @Override
    public void showBundleFragment(FragmentCreationBundle fragmentCreationBundle, boolean keepHistory) {
        FragmentActivityUtils.openFragmentFromBundle(this, fragmentCreationBundle, keepHistory);
    }

    @Override
    public void replaceFragmentFromBundle(FragmentCreationBundle fragmentCreationBundle, boolean keepHistory, @Nullable FragmentActivityInterface.OnFragmentTransactionListener listener) {
        FragmentActivityUtils.createAndShowFragment(this, fragmentCreationBundle, keepHistory, listener);
    }

    @Override
    public void addFragmentFromBundle(FragmentCreationBundle fragmentCreationBundle, boolean keepHistory, @Nullable FragmentActivityInterface.OnFragmentTransactionListener listener) {
        // Unlike createFragmentFromBundle, this method does not fall back to transactionListener.
        FragmentActivityUtils.createFragmentFromBundle(this, fragmentCreationBundle, keepHistory, listener);
    }

    @Override
    public void popBundleFragment(FragmentCreationBundle fragmentCreationBundle, boolean keepHistory) {
        // Goes to FragmentActivityUtils.replaceFragmentFromBundle, not to this class's
        // replaceFragmentFromBundle, which uses createAndShowFragment.
        FragmentActivityUtils.replaceFragmentFromBundle(this, fragmentCreationBundle, keepHistory);
    }

    @Override
    public void replaceFragmentWithFlags(BaseFragment fragment, boolean keepHistory, boolean animate) {
        // Uses the same helper as replaceFragmentInContainer, with the container fixed to
        // getFragmentContainerId.
        FragmentActivityUtils.replaceFragment(this, getFragmentContainerId(), fragment, keepHistory, animate);
    }

    @Override
    public void popFragmentWithFlags(BaseFragment fragment, boolean keepHistory, boolean animate) {
        FragmentActivityUtils.replaceContainerFragment(this, fragment, keepHistory, animate);
    }

    @Override
    public void replaceFragmentInContainer(@IdRes int containerId, BaseFragment fragment, boolean keepHistory, boolean animate) {
        FragmentActivityUtils.replaceFragment(this, containerId, fragment, keepHistory, animate);
    }

    @Nullable
    @Override
    public Fragment getCurrentFragment() {
        return FragmentActivityUtils.findCurrentFragment(this);
    }

    @Override
    public boolean isFragmentShown(Fragment fragment) {
        // Compares by identity. A null argument, or no current fragment, gives false.
        return fragment != null && fragment == getCurrentFragment();
    }
}
