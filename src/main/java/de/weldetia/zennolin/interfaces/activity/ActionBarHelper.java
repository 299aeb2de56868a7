/*
 * Static helpers that keep an activity's action bar and toolbar in step with the fragment on
 * screen, reaching the activity only through its ActionBarInterface. setupFragmentLifecycle wires
 * the fragment manager so that each resumed fragment and each back stack change reaches
 * abi.onCurrentFragmentChanged. The other methods apply a fragment's navigation icon, elevation,
 * title and subtitle. They return early when abi.isActionBarFragment or abi.shouldShowSubtitle
 * rejects the fragment. Each cast to the fragment-side ActionBarInterface comes only after that
 * check has passed.
 */
package de.weldetia.zennolin.interfaces.activity;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.interfaces.fragment.ResourceSubtitleActionBarInterface;
import de.weldetia.zennolin.interfaces.fragment.StringActionBarInterface;
import de.weldetia.zennolin.interfaces.fragment.StringSubtitleActionBarInterface;
import de.weldetia.zennolin.interfaces.fragment.SubtitleActionBarInterface;
import de.weldetia.zennolin.interfaces.fragment.TitleActionBarInterface;

public final class ActionBarHelper {

    /**
     * Ignores abi and returns the fixed ic_arrow_back_white_24px drawable; getCloseIconRes does
     * the same with the close drawable.
     */
    @DrawableRes
    public static int getBackIconRes(ActionBarInterface abi) {
        return R.drawable.ic_arrow_back_white_24px;
    }

    @DrawableRes
    public static int getCloseIconRes(ActionBarInterface abi) {
        return R.drawable.ic_close_white_24px;
    }

    /**
     * Re-runs the activity's fragment-change handling for whatever fragment is current, so bar
     * state is rebuilt without a new transaction; refreshActionBarState does exactly the same.
     */
    public static void refreshActionBar(ActionBarInterface abi) {
        abi.onCurrentFragmentChanged(abi.getCurrentFragment());
    }

    public static void applyFragmentActionBar(ActionBarInterface abi, Fragment target) {
        ActionBar actionBar = abi.getSupportActionBar();

        // Fragments without their own bar settings leave the bar untouched and trigger none of the
        // activity callbacks below.
        if (!abi.isActionBarFragment(target)) {
            return;
        }

        de.weldetia.zennolin.interfaces.fragment.ActionBarInterface actionBarInterface = (de.weldetia.zennolin.interfaces.fragment.ActionBarInterface) target;
        if (actionBar != null) {
            // The fragment's navigation icon is set only while its search is visible; otherwise
            // the icon stays as updateNavigationIcon or an earlier call left it.
            if (actionBarInterface.isSearchVisible()) {
                actionBar.setHomeAsUpIndicator(actionBarInterface.getNavigationIconRes());
            }
            actionBar.setHomeButtonEnabled(actionBarInterface.isHomeButtonEnabled());
            // Elevation is 4 dp converted to pixels by the display density, e.g. density 2.75
            // gives 11 px; a fragment that is not elevated gets 0.
            actionBar.setElevation(actionBarInterface.isElevated() ? 4 * actionBar.getThemedContext().getResources().getDisplayMetrics().density : 0f);
        }
        // These callbacks run even when getSupportActionBar returned null, in the order: fragment
        // set, title, subtitle.
        abi.onActionBarFragmentSet(target);
        abi.onFragmentTitleChanged(target);
        abi.onFragmentSubtitleChanged(target);
    }

    public static void updateNavigationIcon(ActionBarInterface abi, Fragment target) {
        if (!abi.isActionBarFragment(target)) {
            return;
        }

        de.weldetia.zennolin.interfaces.fragment.ActionBarInterface actionBarFragment = (de.weldetia.zennolin.interfaces.fragment.ActionBarInterface) target;
        final ActionBar supportActionBar = abi.getSupportActionBar();
        if (supportActionBar != null) {
            // Picks the icon in priority order: the fragment's own icon while search is visible,
            // else the back icon when the back stack holds at least one entry, else the home icon;
            // e.g. search hidden with two entries gives getBackIconRes().
            int navIcon = actionBarFragment.isSearchVisible() ? actionBarFragment.getNavigationIconRes() : abi.getSupportFragmentManager().getBackStackEntryCount() > 0 ? abi.getBackIconRes() : abi.getHomeIconRes();
            supportActionBar.setHomeAsUpIndicator(navIcon);
        }
    }

    public static void applySubtitle(ActionBarInterface abi, Fragment target) {
        ActionBar supportActionBar = abi.getSupportActionBar();
        // Nothing happens unless the activity wants a subtitle for this fragment and an action bar
        // exists; a fragment with neither subtitle interface also leaves the current subtitle in
        // place.
        if (!abi.shouldShowSubtitle(target) || supportActionBar == null) {
            return;
        }

        // A fragment implementing both subtitle interfaces gets its string subtitle; the resource
        // one is consulted only otherwise.
        if (target instanceof StringSubtitleActionBarInterface) {
            supportActionBar.setSubtitle(((StringSubtitleActionBarInterface) target).getSubtitle());
        } else if (target instanceof ResourceSubtitleActionBarInterface) {
            supportActionBar.setSubtitle(((ResourceSubtitleActionBarInterface) target).getSubtitleRes());
        }
    }

    public static void refreshActionBarState(ActionBarInterface abi) {
        abi.onCurrentFragmentChanged(abi.getCurrentFragment());
    }

    public static void applyTitle(ActionBarInterface abi, Fragment target) {
        // Titles go to the Toolbar, not to the ActionBar used for subtitles and icons; with no
        // toolbar nothing is set, and a string title wins over a resource title.
        Toolbar toolbar = abi.getToolbar();
        if (abi.isActionBarFragment(target) && toolbar != null) {
            if (target instanceof StringActionBarInterface) {
                toolbar.setTitle((((StringActionBarInterface) target)).getTitle());
            } else if (target instanceof ResourceActionBarInterface) {
                toolbar.setTitle((((ResourceActionBarInterface) target)).getTitleRes());
            }
        }
    }

    public static void setupFragmentLifecycle(ActionBarInterface abi) {
        // The activity sets up its own fragment manager listener before the callbacks below are
        // registered.
        abi.initFragmentManagerListener();

        FragmentManager supportFragmentManager = abi.getSupportFragmentManager();

        // recursive is false, so only fragments resumed directly in this manager report a change,
        // not their child fragments.
        supportFragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                                      @Override
                                      public void onFragmentResumed(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment) {
                                          super.onFragmentResumed(fragmentManager, fragment);
                                          abi.onCurrentFragmentChanged(fragment);
                                      }
                                  }, /* recursive */
                false);

        // On each push or pop the fragment now current is reattached to the activity before the
        // change is reported; the cast requires abi to be an AppCompatActivity.
        supportFragmentManager.addOnBackStackChangedListener(() -> {
            Fragment target = abi.getCurrentFragment();
            if (abi.isActionBarFragment(target)) {
                ((de.weldetia.zennolin.interfaces.fragment.ActionBarInterface) target).attachToActivity((AppCompatActivity) abi);
            }
            abi.onCurrentFragmentChanged(target);
        });
    }

    /**
     * Decided by the fragment's type alone; abi is not used, and the same holds for
     * isSubtitleFragment.
     */
    public static boolean isTitleFragment(ActionBarInterface abi, Fragment fragment) {
        return fragment instanceof TitleActionBarInterface;
    }

    public static boolean isSubtitleFragment(ActionBarInterface abi, Fragment fragment) {
        return fragment instanceof SubtitleActionBarInterface;
    }

    // region Under the names activities call them by

    public static boolean shouldShowSubtitle(ActionBarInterface abi, Fragment fragment) {
        // A subtitle is wanted for any fragment implementing SubtitleActionBarInterface, whatever
        // the activity.
        return isSubtitleFragment(abi, fragment);
    }

    public static boolean isToolbarFragment(ActionBarInterface abi, Fragment fragment) {
        // Delegates to the activity, so it agrees with the checks the other helpers make.
        return abi.isActionBarFragment(fragment);
    }

    /** A fragment with its own bar settings was shown: its title, subtitle and navigation icon apply. */
    public static void attachToolbar(ActionBarInterface abi, Fragment fragment) {
        applyFragmentActionBar(abi, fragment);
    }

    /** The fragment left: the bar is rebuilt for whatever shows now. */
    public static void detachToolbar(ActionBarInterface abi, Fragment fragment) {
        // The fragment argument is unused; the bar follows the current fragment instead.
        refreshActionBar(abi);
    }

    /** The height of the theme's action bar in pixels. */
    public static int getActionBarHeight(android.content.Context context) {
        android.util.TypedValue value = new android.util.TypedValue();
        // Passing true resolves theme references to a final value; a theme without actionBarSize
        // yields 0, and 56 dp at density 3 yields 168 px.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return android.util.TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    // endregion
}
