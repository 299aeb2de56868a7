/*
 * Static helpers holding the theme, window and activity-start logic that activities hand on to
 * through BaseActivityInterface. Methods that build an Intent set the starting flag first, cast
 * bai to Activity for the Intent and call bai.startActivity or startActivityForResult;
 * applyFullScreenSetting clears the flag again. Fragments to open travel as extras under
 * "targetBundle", or as "targetFragment" with "params", and a theme under "theme". The lifecycle
 * hooks here are empty, and the later methods only forward to earlier ones or back to bai.
 */
package de.weldetia.zennolin.interfaces.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.core.app.ActivityOptionsCompat;

import de.weldetia.zennolin.customs.Theme.DefaultTheme;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.settings.Settings;

public final class ActivityHelper {

    /**
     * The theme is both applied and recorded, so applyFullScreenSetting can later compare the
     * recorded value with the settings; savedInstanceState is unused, and views inflated before
     * setTheme keep the old theme.
     */
    public static void applyTheme(BaseActivityInterface bai, Bundle savedInstanceState) {
        int theme = bai.getSettingsThemeRes();

        bai.setTheme(theme);
        bai.setThemeRes(theme);
    }

    public static void onPostCreateState(BaseActivityInterface bai, Bundle savedInstanceState, PersistableBundle persistentState) {
    }

    public static void onStartBase(BaseActivityInterface bai) {
    }


    public static void onResumeBase(BaseActivityInterface bai) {
    }

    public static void onPauseBase(BaseActivityInterface bai) {
    }

    public static void applyFullScreenSetting(BaseActivityInterface bai) {
        // FLAG_SECURE, which keeps the window out of screenshots and non-secure displays, follows
        // the privacy setting every time this runs, so a changed setting takes effect on the next
        // call.
        if (!Settings.getInstance().getPrivacySettings().isSecureWindowEnabled()) {
            bai.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            bai.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Clears the flag that the start methods below set.
        bai.setStartingActivity(false);
        // If the theme recorded by applyTheme no longer matches the settings theme, the activity
        // is recreated to pick up the new one.
        if (bai.getCurrentThemeRes() != bai.getSettingsThemeRes()) {
            bai.recreate();
        }
    }

    public static void onStopBase(BaseActivityInterface bai) {
    }

    public static void onDestroyBase(BaseActivityInterface bai) {
    }

    /*
     * Theme handling
     */
    @StyleRes
    public static int getThemeRes(BaseActivityInterface bai) {
        // Reads the no-action-bar variant of whatever DefaultTheme bai reports.
        return bai.getThemeSettings().getNoActionBarTheme();
    }

    @StyleRes
    public static int getIntentThemeRes(BaseActivityInterface bai) {
        // The "theme" extra, as FullScreenDialogInterface.Builder writes it, wins; with no extras
        // or no such key the activity's default theme is used.
        Bundle extras = bai.getIntent().getExtras();
        if (extras != null) {
            return extras.getInt("theme", bai.getDefaultThemeRes());
        } else {
            return bai.getDefaultThemeRes();
        }
    }

    public static DefaultTheme getCurrentDefaultTheme(BaseActivityInterface bai) {
        // Comes from the global Settings singleton; bai is not used.
        return Settings.getInstance().getThemeSettings().getDefaultTheme();
    }

    public static void startClass(BaseActivityInterface bai, Class cls, boolean keepHistory) {
        // Always starts without animation, through bai's own startActivityAnimated.
        bai.startActivityAnimated(cls, keepHistory, false);
    }


    public static void startClassAnimated(BaseActivityInterface bai, Class cls, boolean keepHistory, boolean animated) {
        bai.startActivityWithOptions(cls, keepHistory, animated, true, null);
    }

    public static void startClassWithFlags(BaseActivityInterface bai, Class cls, boolean keepHistory, boolean keepOthers, boolean animated) {
        // Goes through bai, so an activity overriding startActivityWithOptions changes this path
        // too; no options are passed.
        bai.startActivityWithOptions(cls, keepHistory, keepOthers, animated, null);
    }

    public static void startActivityWithCompat(BaseActivityInterface bai, Class newClass, boolean keepHistory, boolean keepOthers, boolean animated, @Nullable ActivityOptionsCompat options) {
        // Marked as starting before the Intent is even built; applyFullScreenSetting clears the
        // mark.
        bai.setStartingActivity(true);
        Intent intent = new Intent((Activity) bai, newClass);
        if (!keepHistory) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        }
        if (keepOthers) {
            // setFlags replaces the flags set so far, so FLAG_ACTIVITY_NO_HISTORY from above is
            // dropped when keepOthers is true, while the later flags are added on top; e.g.
            // keepHistory false, keepOthers true and animated false give NEW_TASK | CLEAR_TASK |
            // NO_ANIMATION.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        if (!animated) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        // For a class App reports as excluded, CLEAR_TOP and REORDER_TO_FRONT are added, which act
        // on an existing instance of that class in the task.
        if (App.isActivityExcluded(newClass)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }

        // Options are passed as a Bundle only when given; with null the plain startActivity
        // overload is used.
        if (options == null) {
            bai.startActivity(intent);
        } else {
            bai.startActivity(intent, options.toBundle());
        }
    }

    public static void startFragmentBundle(BaseActivityInterface bai, FragmentCreationBundle fragmentCreationBundle) {
        bai.setStartingActivity(true);
        Intent intent = new Intent((Activity) bai, fragmentCreationBundle.getActivityClass());
        // The whole bundle goes under "targetBundle", the key
        // BaseActivityInterface.getActivityWithFragmentBundle also uses; the target activity class
        // comes from the bundle itself.
        intent.putExtra("targetBundle", fragmentCreationBundle);
        bai.startActivity(intent);
    }

    public static void startFragmentBundleFlags(BaseActivityInterface bai, FragmentCreationBundle fragmentCreationBundle, int flags) {
        bai.setStartingActivity(true);
        Intent intent = new Intent((Activity) bai, fragmentCreationBundle.getActivityClass());
        intent.putExtra("targetBundle", fragmentCreationBundle);
        // The caller's flags are ORed into the fresh Intent, and no others are added.
        intent.addFlags(flags);
        bai.startActivity(intent);
    }

    public static void startClassWithExtras(BaseActivityInterface bai, Class newClass, Bundle extras) {
        bai.setStartingActivity(true);
        Intent intent = new Intent((Activity) bai, newClass);
        intent.putExtras(extras);
        bai.startActivity(intent);
    }

    public static void startClassWithBundle(BaseActivityInterface bai, Class newClass, FragmentCreationBundle fragmentCreationBundle) {
        bai.setStartingActivity(true);
        Intent intent = new Intent((Activity) bai, newClass);
        intent.putExtra("targetBundle", fragmentCreationBundle);
        bai.startActivity(intent);
    }

    public static void startFragmentClass(BaseActivityInterface bai, Class activityClass, Class fragmentClass) {
        // Goes back through bai with null params.
        bai.startFragmentActivity(activityClass, fragmentClass, null);
    }

    public static void startFragmentWithParams(BaseActivityInterface bai, Class activityClass, Class fragmentClass, Bundle params) {
        bai.setStartingActivity(true);
        Intent intent = new Intent((Activity) bai, activityClass);
        intent.putExtra("targetFragment", fragmentClass);

        // Without params the "params" extra is left out entirely, whereas startFragmentForResult
        // below puts it even when null.
        if (params != null) {
            intent.putExtra("params", params);
        }

        bai.startActivity(intent);
    }

    public static void startClassForResult(BaseActivityInterface bai, Class cls, Bundle extras, int requestCode) {
        bai.setStartingActivity(true);
        Intent intent = new Intent((Activity) bai, cls);
        intent.putExtras(extras);
        // requestCode comes back with the result in the calling activity's onActivityResult.
        bai.startActivityForResult(intent, requestCode);
    }

    public static void startFragmentForResult(BaseActivityInterface bai, Class activityClass, Class fragmentClass, Bundle params, int requestCode) {
        bai.setStartingActivity(true);
        Intent intent = new Intent((Activity) bai, activityClass);
        intent.putExtra("targetFragment", fragmentClass);
        intent.putExtra("params", params);
        bai.startActivityForResult(intent, requestCode);
    }

    // The BaseActivityInterface methods for activities that hand them on here; they do what BaseActivity does.

    public static DefaultTheme getThemeSettings(BaseActivityInterface bai) {
        // Ignores bai and reads the theme from Settings, just as getCurrentDefaultTheme does.
        return getCurrentDefaultTheme(bai);
    }

    @StyleRes
    public static int getSettingsThemeRes(BaseActivityInterface bai) {
        // The settings theme here is the one the launching Intent carries, falling back to the
        // activity's default theme.
        return getIntentThemeRes(bai);
    }

    /**
     * Empty, like the other state and before/after hooks here: an activity delegating to them gets
     * no behavior.
     */
    public static void onSaveState(BaseActivityInterface bai, Bundle outState) {
    }

    public static void onRestoreState(BaseActivityInterface bai, Bundle savedInstanceState, PersistableBundle persistentState) {
    }

    public static void onBeforeStart(BaseActivityInterface bai) {
    }

    public static void onAfterStart(BaseActivityInterface bai) {
    }

    public static void onBeforeResume(BaseActivityInterface bai) {
    }

    public static void onAfterResume(BaseActivityInterface bai) {
    }

    public static void onBeforePause(BaseActivityInterface bai) {
    }

    public static void onAfterPause(BaseActivityInterface bai) {
    }

    public static void startActivityAndFinish(BaseActivityInterface bai, Class cls, boolean keepHistory) {
        // Starts the new activity first, then finishes this one, so this one does not stay beneath
        // it.
        startClass(bai, cls, keepHistory);
        bai.finish();
    }

    /**
     * This and the methods below only forward to the methods above under BaseActivityInterface's
     * names.
     */
    public static void startActivityWithFlags(BaseActivityInterface bai, Class cls, boolean keepHistory, boolean keepOthers, boolean animated) {
        startClassWithFlags(bai, cls, keepHistory, keepOthers, animated);
    }

    public static void startActivityWithOptions(BaseActivityInterface bai, Class cls, boolean keepHistory, boolean keepOthers, boolean animated, @Nullable ActivityOptionsCompat options) {
        startActivityWithCompat(bai, cls, keepHistory, keepOthers, animated, options);
    }

    public static void startActivityAnimated(BaseActivityInterface bai, Class cls, boolean keepHistory, boolean animated) {
        startClassAnimated(bai, cls, keepHistory, animated);
    }

    public static void startFragmentActivity(BaseActivityInterface bai, Class activityClass, Class fragmentClass, Bundle params) {
        startFragmentWithParams(bai, activityClass, fragmentClass, params);
    }

    public static void startFragmentActivityWith(BaseActivityInterface bai, Class activityClass, Class fragmentClass) {
        startFragmentClass(bai, activityClass, fragmentClass);
    }

    public static void startFragmentActivityForResult(BaseActivityInterface bai, Class activityClass, Class fragmentClass, Bundle params, int requestCode) {
        startFragmentForResult(bai, activityClass, fragmentClass, params, requestCode);
    }

    public static void startActivityForResultWithBundle(BaseActivityInterface bai, Class cls, Bundle extras, int requestCode) {
        startClassForResult(bai, cls, extras, requestCode);
    }

    public static void startActivityWithFragment(BaseActivityInterface bai, Class cls, FragmentCreationBundle fragmentBundle) {
        startClassWithBundle(bai, cls, fragmentBundle);
    }

    public static void startActivityWithExtras(BaseActivityInterface bai, Class cls, Bundle extras) {
        startClassWithExtras(bai, cls, extras);
    }

    public static void startWithBundle(BaseActivityInterface bai, FragmentCreationBundle fragmentCreationBundle) {
        startFragmentBundle(bai, fragmentCreationBundle);
    }

    public static void startWithBundleFlags(BaseActivityInterface bai, FragmentCreationBundle fragmentCreationBundle, int flags) {
        startFragmentBundleFlags(bai, fragmentCreationBundle, flags);
    }
}
