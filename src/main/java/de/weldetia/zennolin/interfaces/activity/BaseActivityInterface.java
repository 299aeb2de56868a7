/*
 * Lists what a base activity offers the helpers: start methods for plain activities,
 * fragment-hosting activities and results, theme resource queries, a starting-activity flag, and
 * before/after hooks around start, resume and pause. ActivityHelper has a static counterpart for
 * many of these that takes the activity as its first argument, so an activity can implement them
 * by forwarding. The single static method builds the Intent that opens a FragmentCreationBundle's
 * activity.
 */
package de.weldetia.zennolin.interfaces.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.core.app.ActivityOptionsCompat;

import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.customs.Theme.DefaultTheme;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.model.FragmentCreationBundle;

public interface BaseActivityInterface extends ActivityInterface {

    void startActivityAndFinish(Class<? extends android.app.Activity> newClass, boolean keepHistory);

    void startActivityWithFlags(Class<? extends android.app.Activity> newClass, boolean keepHistory, boolean keepOthers, boolean animated);

    void startFragmentActivity(Class<? extends BaseActivity> activityClass, Class<? extends BaseFragment> fragmentClass, Bundle params);

    void startActivityForResultWithBundle(Class<? extends BaseActivity> activityClass, Bundle extras, int requestCode);

    void setThemeRes(@StyleRes int theme);

    void startWithBundleFlags(FragmentCreationBundle fragmentCreationBundle, int flags);

    void startActivityAnimated(Class<? extends Activity> newClass, boolean keepHistory, boolean animated);

    void startActivityWithFragment(Class<? extends BaseActivity> activityClass, FragmentCreationBundle fragmentBundle);

    void onBeforeStart();

    void onAfterStart();

    void onBeforeResume();

    void startFragmentActivityForResult(Class<? extends BaseActivity> activityClass, Class<? extends BaseFragment> fragmentClass, Bundle params, int requestCode);

    void onRestoreState(Bundle savedInstanceState, PersistableBundle persistentState);

    void startActivityWithOptions(Class<? extends android.app.Activity> newClass, boolean keepHistory, boolean keepOthers, boolean animated, @Nullable ActivityOptionsCompat options);

    void startFragmentActivityWith(Class<? extends BaseActivity> activityClass, Class<? extends BaseFragment> fragmentClass);

    void onAfterResume();

    @StyleRes
    int getDefaultThemeRes();

    /**
     * The theme recorded through setThemeRes; ActivityHelper.applyFullScreenSetting compares it
     * with getSettingsThemeRes to decide whether to recreate.
     */
    @StyleRes
    int getCurrentThemeRes();

    DefaultTheme getThemeSettings();

    void onBeforePause();

    /**
     * ActivityHelper's start methods set this to true, and applyFullScreenSetting sets it back to
     * false.
     */
    void setStartingActivity(boolean isStarting);

    void onAfterPause();

    void onSaveState(Bundle outState);

    @StyleRes
    int getSettingsThemeRes();

    void startWithBundle(FragmentCreationBundle fragmentCreationBundle);

    void startActivityWithExtras(Class<? extends BaseActivity> activityClass, Bundle extras);


    /**
     * The intent that starts the activity of the bundle with its fragment (under "targetBundle", as the activities
     * read it), plus the given extras and flags.
     */
    static android.content.Intent getActivityWithFragmentBundle(android.content.Context context, FragmentCreationBundle bundle,
                                                                @Nullable Bundle extras, @Nullable Integer flags) {
        android.content.Intent intent = new android.content.Intent(context, bundle.getActivityClass());
        intent.putExtra("targetBundle", bundle);
        // Extras are merged after "targetBundle", so an extras entry with that key replaces the
        // bundle; null extras or flags are skipped, and flags are ORed in rather than replacing
        // any.
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (flags != null) {
            intent.addFlags(flags);
        }
        return intent;
    }
}
