/*
 * Default Slidr behaviour for fragments: a config builder from GUIUtils, enabled and not locked by
 * default. It also provides lock and unlock, which do nothing when the fragment has no
 * SlidrInterface.
 */
package de.weldetia.zennolin.interfaces.fragment;

import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrInterface;

import de.weldetia.zennolin.utils.GUIUtils;

public final class SlidrFragmentHelper {


    public static SlidrConfig.Builder getSlidrConfig(SlidrFragmentInterface fragment) {
        return GUIUtils.createSlidrConfigBuilder();
    }

    public static boolean isSlidrEnabledByDefault(SlidrFragmentInterface fragment) {
        return true;
    }

    public static void lockSlidr(SlidrFragmentInterface fragment) {
        SlidrInterface slidrInterface = fragment.getSlidrInterface();
        if (slidrInterface != null)
            slidrInterface.lock();
    }

    public static void unlockSlidr(SlidrFragmentInterface fragment) {
        SlidrInterface slidrInterface = fragment.getSlidrInterface();
        // Unlocking also requires isUnlockAllowed, so a fragment can keep the slider locked;
        // locking has no such check.
        if (slidrInterface != null
                && fragment.isUnlockAllowed()) {
            slidrInterface.unlock();
        }
    }

    public static boolean isSlidrDefaultLocked(SlidrFragmentInterface fragment) {
        return false;
    }
}
