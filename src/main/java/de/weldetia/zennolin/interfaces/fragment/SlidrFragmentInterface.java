package de.weldetia.zennolin.interfaces.fragment;

import androidx.annotation.Nullable;

import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrInterface;

/**
 * Contract for fragments that support swipe-to-dismiss through Slidr.
 */
public interface SlidrFragmentInterface {

    /** Should the Slidr be open / initiated in this {@link SlidrFragmentInterface}*/
    boolean isSlidable();

    /** Completion handler for the initial setup of the Slidr **/
    void onSlidrInit();
    /** Decides if the slider may be unlocked. **/
    boolean isUnlockAllowed();
    /** Creates the config builder for the Slidr of this {@link SlidrFragmentInterface}.**/
    SlidrConfig.Builder createSlidrConfig();

    /** Returns Slidr-Interface, that is used to unlock, lock and close the Slidr on this {@link SlidrFragmentInterface} **/
    @Nullable SlidrInterface getSlidrInterface();

    /** Reset the State of the {@link SlidrInterface}.**/
    void resetSlidr();
}
