/*
 * Tells whether a fragment is Glide's SupportRequestManagerFragment, the headless fragment Glide
 * adds to track lifecycles, rather than a screen of the app.
 */
package de.weldetia.calendar.interfaces.activity;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.manager.SupportRequestManagerFragment;

public final class FragmentActivityUtils {
    public static boolean isRequestManagerFragment(FragmentActivityInterface activity, Fragment fragment) {
        // Glide's internal request manager fragment
        return fragment instanceof SupportRequestManagerFragment;
    }
}
