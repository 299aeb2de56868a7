/*
 * Static helpers keep an activity's floating action button in step with whichever fragment is
 * shown. The activity implements the activity-level FloatingActionButtonInterface and supplies the
 * button, the current fragment and the accept and ignore rules. Once accepted, a fragment is cast
 * to the fragment-level interface of the same name and supplies icon, tint, tooltip text and click
 * handling. bindFragmentManager and bindClickListener wire lifecycle and click events once; the
 * other methods each apply one aspect of the button.
 */
package de.weldetia.calendar.interfaces.activity;

import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FloatingActionButtonHelper {
    public static void refreshFab(FloatingActionButtonInterface fabi) {
        fabi.applyFragmentVisibility(fabi.getCurrentFragment());
    }
    public static void updateFabForFragment(FloatingActionButtonInterface fabi, Fragment selectedFragment) {
        // Dialog fragments and ignored fragments leave the button as it is, so a dialog opened
        // over a screen neither hides nor changes that screen's button.
        if (!(selectedFragment instanceof DialogFragment) &&
                !fabi.isIgnoredFragment(selectedFragment)) {
            if (!fabi.acceptsFragment(selectedFragment)) {
                fabi.hide();
            } else {
                // The cast relies on acceptsFragment returning true only for fragments that
                // implement the fragment-level interface; any other fragment would throw
                // ClassCastException here.
                @DrawableRes int resourceId = ((de.weldetia.calendar.interfaces.fragment.FloatingActionButtonInterface) selectedFragment)
                        .getFabIconResource();
                fabi.setIconResource(resourceId);
            }
        }
    }
    public static void setupFab(FloatingActionButtonInterface fabi, Fragment fragment) {
        if (fabi.isIgnoredFragment(fragment)) {
            return;
        }
        // Config, icon and tooltip are applied before visibility, so any showing of the button
        // happens after its look has been set for the new fragment.
        fabi.applyFragmentConfig(fragment);
        fabi.applyFragmentIcon(fragment);
        fabi.applyFragmentTooltip(fragment);
        fabi.applyFragmentVisibility(fragment);
    }

    /**
     * Updates the visibility of the FloatingActionButtonInterface according to the specified visibility.
     * If the visibility is INVISIBLE or GONE, hides the FloatingActionButtonInterface.
     * If the visibility is VISIBLE, shows the FloatingActionButtonInterface.
     *
     * @param visibility the visibility for the FAB
     */
    public static void updateFabVisibility(FloatingActionButtonInterface fabi, int visibility) {
        // Values other than the three View constants leave the button unchanged.
        if (visibility == View.VISIBLE) {
            fabi.show();
        } else if (visibility == View.INVISIBLE || visibility == View.GONE) {
            fabi.hide();
        }
    }

    public static void bindFragmentManager(FloatingActionButtonInterface activity, FragmentManager manager) {
        // The false argument registers the callbacks non-recursively, so only fragments held
        // directly by this manager trigger them, not their child fragments.
        manager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentPaused(@NonNull FragmentManager fm, @NonNull Fragment f) {
                super.onFragmentPaused(fm, f);

                // Only a pause of the fragment the activity currently reports hides the button;
                // pauses of other fragments are ignored.
                if (f == activity.getCurrentFragment()) {
                    activity.hide();
                }
            }

            @Override
            public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                super.onFragmentResumed(fm, f);

                activity.updateTint(f);
            }

        }, false);

        // After a back-stack push or pop, the tint follows whichever fragment is now current.
        manager.addOnBackStackChangedListener(() -> activity.updateTint(activity.getCurrentFragment()));

        activity.initialize();
    }

    public static void bindClickListener(FloatingActionButtonInterface activity) {
        // The current fragment is read at click time, so one registration serves every fragment
        // switch. With no current fragment the click does nothing.
        activity.getFloatingActionButton().setOnClickListener(view -> {
            Fragment currentFragment = activity.getCurrentFragment();
            if (currentFragment == null)
                return;
            if (activity.acceptsFragment(currentFragment)) {
                ((de.weldetia.calendar.interfaces.fragment.FloatingActionButtonInterface) currentFragment).onFabClicked(view);
            }
        });
    }

    public static boolean isFabFragment(FloatingActionButtonInterface activity, Fragment f) {
        return f instanceof de.weldetia.calendar.interfaces.fragment.FloatingActionButtonInterface;
    }

    public static void updateFabTint(FloatingActionButtonInterface activity, Fragment f) {
        // The context may be null when the fragment is detached; the fragment receives it as it
        // is.
        Context context = f.getContext();

        if (activity.acceptsFragment(f)) {
            activity.getFloatingActionButton().setBackgroundTintList(((de.weldetia.calendar.interfaces.fragment.FloatingActionButtonInterface) f).getAccentColorStateList(context));
        }
    }

    public static void updateFabIcon(FloatingActionButtonInterface activity, Fragment f) {
        if (activity.acceptsFragment(f)) {

            FloatingActionButton fab = activity.getFloatingActionButton();

            // Handle visibility changes
            boolean shown = fab.isOrWillBeShown();
            // A button that is shown or about to be shown is hidden around the image swap and
            // shown again afterwards, so the new icon appears with the show animation. A hidden
            // button stays hidden.
            if (shown) {
                fab.hide();
            }

            fab.setImageResource(((de.weldetia.calendar.interfaces.fragment.FloatingActionButtonInterface) f).getFabIconResource());

            if (shown) {
                fab.show();
            }
        }
    }

    public static void updateFabTooltip(FloatingActionButtonInterface activity, Fragment f) {
        final Context context = f.getContext();

        //Write tooltip texts only in Oreo or later
        if (activity.acceptsFragment(f) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context != null) {
            @StringRes int textId = ((de.weldetia.calendar.interfaces.fragment.FloatingActionButtonInterface) f).getFabTooltipResource();
            //Check if there should be a tooltip show
            if (textId > 0) {
                String text = context.getString(textId);
                activity.getFloatingActionButton().setTooltipText(text);
            } else {
                // An empty text replaces the previous fragment's tooltip, so the old tooltip does
                // not stay in place.
                activity.getFloatingActionButton().setTooltipText("");
            }
        }
    }
}
