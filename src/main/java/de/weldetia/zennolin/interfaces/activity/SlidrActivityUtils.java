/*
 * Helpers that attach the Slidr swipe gesture to an activity and keep it in step with the fragment
 * back stack. attachSlidr builds the config through the interface, attaches it, and on every back
 * stack change passes the entry count to setSlidrEdge. Lock and unlock go through
 * getSlidrInterfaceOrNull and do nothing when no interface is attached. onSlideStateChanged either
 * calls the activity's onSlidrInit or calls the current fragment's and locks the gesture.
 */
package de.weldetia.zennolin.interfaces.activity;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrInterface;

import de.weldetia.zennolin.interfaces.fragment.SlidrFragmentInterface;
import de.weldetia.zennolin.utils.GUIUtils;

public final class SlidrActivityUtils {
	public static boolean canSlide(final SlidrActivityInterface sai) {
		// Returns true unconditionally.
		return true;
	}

    public static SlidrInterface createSlidr(final SlidrActivityInterface sai, final Activity activity) {
		// Uses the config builder the activity supplies, so overriding getSlidrConfigBuilder
		// changes every attach.
		return Slidr.attach(activity, sai.getSlidrConfigBuilder().build());
	}

    public static SlidrConfig.Builder createSlidrConfig(final SlidrActivityInterface sai) {
		return GUIUtils.createSlidrConfigBuilder();
	}

	@Nullable
    public static SlidrInterface attachSlidr(final SlidrActivityInterface sai) {
		// sai must itself be an AppCompatActivity, or this cast throws ClassCastException.
		AppCompatActivity activity = (AppCompatActivity) sai;
        if (sai.isSlidrEnabled()) {
            SlidrInterface slidrInterface = sai.attachSlidr(activity);

            activity.getSupportFragmentManager().addOnBackStackChangedListener(() -> {
                // The current back stack depth, for example 0 with no pushed fragments, decides
                // the edge setting after each change.
                sai.setSlidrEdge(activity.getSupportFragmentManager().getBackStackEntryCount(), activity);
            });
			return slidrInterface;
		}
		// Null when Slidr is disabled, and then no back stack listener is added.
		return null;
	}

	public static boolean isSlidingAllowed(final SlidrActivityInterface sai) {
		return true;
	}

    public static void lockSlidr(final SlidrActivityInterface sai) {
        SlidrInterface slidrInterface = sai.getSlidrInterfaceOrNull();
		if (slidrInterface != null) {
			slidrInterface.lock();
		}
	}

    public static void unlockSlidr(final SlidrActivityInterface sai) {
        SlidrInterface slidrInterface = sai.getSlidrInterfaceOrNull();
        // Unlocking also requires isSlidrActive, while locking needs only an attached interface.
        if (slidrInterface != null && sai.isSlidrActive()) {
			slidrInterface.unlock();
		}
	}

    public static void onSlideStateChanged(final SlidrActivityInterface sai, int state, Activity activity) {
		// A positive state calls only the activity's onSlidrInit; zero or negative lets the
		// current Slidr-aware fragment react and then locks the gesture.
		if (state > 0) {
            sai.onSlidrInit();
		} else {
			if (activity instanceof FragmentActivityInterface) {
				Fragment fragment = ((FragmentActivityInterface) activity).getCurrentFragment();
				if (fragment instanceof SlidrFragmentInterface) {
					((SlidrFragmentInterface) fragment).onSlidrInit();
				}
			}
            sai.lockSlidr();
		}
	}
}
