/*
 * Declares what an activity supplies so ActionBarHelper can drive its bar: access to the ActionBar
 * and Toolbar, the back and home icon resources, and callbacks fired when a bar fragment is set or
 * its title or subtitle changes. Through FragmentActivityInterface it also supplies the fragment
 * manager and the current fragment.
 */
package de.weldetia.zennolin.interfaces.activity;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

public interface ActionBarInterface extends FragmentActivityInterface {

    Toolbar getToolbar();

    void onActionBarFragmentSet(Fragment fragment);

    boolean shouldShowSubtitle(Fragment fragment);

    void onCurrentFragmentChanged(Fragment fragment);

    void resetActionBar();

    ActionBar getSupportActionBar();

    void clearActionBar();

    void restoreActionBar();

    @DrawableRes
    int getBackIconRes();

    void onFragmentTitleChanged(Fragment fragment);

    void onFragmentSubtitleChanged(Fragment fragment);

    @DrawableRes
    int getHomeIconRes();

    boolean isActionBarFragment(Fragment fragment);
}
