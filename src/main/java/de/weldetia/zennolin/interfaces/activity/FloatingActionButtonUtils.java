/*
 * Static helpers that drive the activity's FloatingActionButton on behalf of whichever fragment
 * sits in its container, taking the activity-side FloatingActionButtonInterface as their first
 * argument. A fragment takes part by implementing the fragment-side FloatingActionButtonInterface,
 * which supplies the offset, icon, tint and tooltip and receives clicks through attachView.
 * registerFabListeners hooks the support FragmentManager so that pause, resume, back stack and
 * attach events call back into fabi, and the activity's implementation of those methods decides
 * which helper runs. Show and hide requests check isOrWillBeShown or isOrWillBeHidden first, so
 * repeated calls do not restart an animation.
 */
package de.weldetia.zennolin.interfaces.activity;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FloatingActionButtonUtils {

	public static void refreshFab(final FloatingActionButtonInterface fabi) {
        // Re-applies the FAB state for the fragment that getCurrentFragment returns, through the
        // activity's own updateFabForFragment.
        fabi.updateFabForFragment(fabi.getCurrentFragment());
	}

    public static void updateFab(final FloatingActionButtonInterface fabi, final Fragment fragment) {
        // DialogFragments never change the FAB, and neither does a fragment for which
        // isFragmentShown already reports true.
        if (fragment instanceof DialogFragment || fabi.isFragmentShown(fragment)) {
			return;
		}
        if (fabi.isFabForFragment(fragment)) {
            // The cast relies on isFabForFragment being true only for fragments that implement the
            // fragment-side interface; that fragment's getOffset result is what the activity's
            // setFabVisibility receives.
            fabi.setFabVisibility(((de.weldetia.zennolin.interfaces.fragment.FloatingActionButtonInterface) fragment).getOffset());
		} else {
			fabi.resetFab();
		}
	}

    public static void applyFragmentFab(final FloatingActionButtonInterface fabi, final Fragment fragment) {
        // Nothing runs for a fragment that is already shown; otherwise the activity updates the
        // FAB, detaches and selects the fragment, updates again and finally enables the button.
        if (fabi.isFragmentShown(fragment)) {
			return;
		}
        fabi.updateFabForFragment(fragment);
        fabi.onFabFragmentDetached(fragment);
        fabi.onFabFragmentSelected(fragment);
        fabi.updateFabForFragment(fragment);
        fabi.setFabEnabled(true);
	}

    public static void registerFabListeners(final FloatingActionButtonInterface fabi) {
        final FragmentManager supportFragmentManager = fabi.getSupportFragmentManager();
        // The false flag registers these callbacks non-recursively, so only fragments this manager
        // holds directly trigger them, not child fragments.
        supportFragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
			@Override
            public void onFragmentPaused(@NonNull FragmentManager fm, @NonNull Fragment f) {
				super.onFragmentPaused(fm, f);
                // Only the current fragment's pause resets the FAB, so a background fragment
                // pausing leaves it as it is.
                if (f == fabi.getCurrentFragment()) {
					fabi.resetFab();
				}
			}

			@Override
            public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
				super.onFragmentResumed(fm, f);
                fabi.bindFabToFragment(f);
			}
		}, false);

        // After any push or pop the FAB is bound to whichever fragment the container now shows.
        supportFragmentManager.addOnBackStackChangedListener(() -> fabi.bindFabToFragment(fabi.getCurrentFragment()));

        supportFragmentManager.addFragmentOnAttachListener((fm, fragment) -> fabi.animateFabIn());

        // The button starts hidden; resume, back stack and attach events are what change it
        // afterwards.
        fabi.hideFab();
	}

    public static void onFabVisibilityChanged(final FloatingActionButtonInterface fabi, final int visibility) {
		// VISIBLE shows the button, GONE and INVISIBLE both reset it, and any other value is
		// ignored.
		switch (visibility) {
			case View.VISIBLE:
                fabi.showFab();
				break;
			case View.GONE:
			case View.INVISIBLE:
                fabi.resetFab();
				break;
		}
	}

	/**
	 * Hides the FAB
	 */
    public static void hideFab(final FloatingActionButtonInterface fabi) {
        FloatingActionButton fab = fabi.getFab();
		// A null FAB is ignored, and hide is requested only while the button is shown or showing.
		if (fab != null && fab.isOrWillBeShown()) {
            fabi.getFab().hide();
		}
	}

	/**
	 * Forwards clicks on the FAB to the current fragment if it provides a FAB
	 */
    public static void setupClickListener(final FloatingActionButtonInterface fabi) {
        // getFab must already return a button here, since the listener is set without a null
        // check.
        fabi.getFab().setOnClickListener(view -> {
            final Fragment fragment = fabi.getCurrentFragment();
            // Clicks are forwarded only while the current fragment provides a FAB; otherwise they
            // do nothing.
            if( fabi.isFabForFragment(fragment)) {
                ((de.weldetia.zennolin.interfaces.fragment.FloatingActionButtonInterface) fragment).attachView(view);
            }
        });
	}

	/**
	 * Enables or disables user action on the FAB
	 */
    public static void setFabEnabled(final FloatingActionButtonInterface fabi, boolean enabled) {
        if (fabi.getFab() != null) {
            fabi.getFab().setEnabled(enabled);
        }
	}

	/**
	 * Shows the FAB
	 */
    public static void showFab(final FloatingActionButtonInterface fabi) {
		// Show FAB
        FloatingActionButton fab = fabi.getFab();
		// Mirrors hideFab: show is requested only while the button is hidden or hiding.
		if (fab != null && fab.isOrWillBeHidden()) {
            fabi.getFab().show();
		}
	}

    public static boolean isFabFragment(final FloatingActionButtonInterface fabi, final Fragment fragment) {
		// Decided by the fragment's type alone; fabi is not consulted.
		return fragment instanceof de.weldetia.zennolin.interfaces.fragment.FloatingActionButtonInterface;
	}

    public static void applyFabTint(final FloatingActionButtonInterface fabi, final Fragment fragment) {
        final Context context = fragment.getContext();
        FloatingActionButton fab = fabi.getFab();
		// The tint is applied only when a button exists and the fragment provides a FAB; the
		// fragment's context is passed on even if it is null.
		if (fab == null || !fabi.isFabForFragment(fragment)) {
			return;
		}
        fab.setBackgroundTintList(((de.weldetia.zennolin.interfaces.fragment.FloatingActionButtonInterface) fragment).getBackgroundTint(context));
	}

    public static void updateFabIcon(final FloatingActionButtonInterface fabi, final Fragment fragment) {
        if (!fabi.isFabForFragment(fragment)) {
			return;
		}

        FloatingActionButton fab = fabi.getFab();
        if (fab != null) {
			// A visible button is hidden, gets its new icon and is shown again; a hidden button
			// just gets its new icon and stays hidden.
			boolean isShown = fab.isOrWillBeShown();
			if (isShown) {
                fab.hide();

			}
            fab.setImageResource(((de.weldetia.zennolin.interfaces.fragment.FloatingActionButtonInterface) fragment).getIconRes());

			if (isShown) {
                fab.show();
			}
		}
	}

    public static void updateFabTooltip(final FloatingActionButtonInterface fabi, final Fragment fragment) {
        final Context context = fragment.getContext();
        ImageButton fab = fabi.getFab();
        // setTooltipText exists only from API 26 (O), so older devices and null context or button
        // skip the tooltip.
        if( fabi.isFabForFragment(fragment) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context!= null && fab!= null) {
            int resId = ((de.weldetia.zennolin.interfaces.fragment.FloatingActionButtonInterface) fragment).getTooltipRes();
            // A resource id of 0 or below gives an empty tooltip; for example getTooltipRes() == 0
            // sets "" instead of looking up a string.
            fab.setTooltipText(resId > 0 ? context.getString(resId) : "");
		}
	}

    public static void setFabVisibility(final FloatingActionButtonInterface fabi, boolean visible) {
        if (visible) {
            showFab(fabi);
        } else {
            hideFab(fabi);
        }
    }

    public static void showFabForFragment(final FloatingActionButtonInterface fabi, final Fragment fragment) {
        // Same checks and effect as updateFab.
        updateFab(fabi, fragment);
    }
}
