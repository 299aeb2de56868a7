/*
 * Gives access to an activity's currently shown fragment, which may be null, and to its ignore
 * rule.
 */
package de.weldetia.calendar.interfaces.activity;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public interface FragmentActivityInterface {
    @Nullable Fragment getCurrentFragment();

    boolean isIgnoredFragment(Fragment fragment);
}
