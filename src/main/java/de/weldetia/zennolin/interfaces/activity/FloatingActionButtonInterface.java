/*
 * Declares how an activity shows, hides, enables and animates its floating action button and ties
 * it to the fragment on screen, with callbacks for fragments attached, detached or selected.
 */
package de.weldetia.zennolin.interfaces.activity;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public interface FloatingActionButtonInterface extends FragmentActivityInterface {

    void hideFab();

    void showFab();

    boolean isFabForFragment(androidx.fragment.app.Fragment fragment);

    void setFabVisibility(int visibility);

    void updateFabForFragment(androidx.fragment.app.Fragment fragment);

    FloatingActionButton getFab();

    void resetFab();

    void refreshFab();

    void bindFabToFragment(androidx.fragment.app.Fragment fragment);

    void animateFabIn();

    void onFabFragmentAttached(Fragment fragment);

    void onFabFragmentDetached(Fragment fragment);

    void onFabFragmentSelected(Fragment fragment);

    void setFabEnabled(boolean enabled);

    /** Shows or hides the button. */
    default void setFabVisibility(boolean visible) {
        // The boolean form is handled by FloatingActionButtonUtils, not by the int
        // setFabVisibility above.
        FloatingActionButtonUtils.setFabVisibility(this, visible);
    }
}
