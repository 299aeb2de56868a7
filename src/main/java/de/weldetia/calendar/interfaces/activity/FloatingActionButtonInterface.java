/*
 * An activity fulfils this contract so FloatingActionButtonHelper can manage its button. The
 * activity exposes the button and its current fragment, decides which fragments get a button, and
 * applies icon, tooltip, tint and visibility per fragment.
 */
package de.weldetia.calendar.interfaces.activity;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public interface FloatingActionButtonInterface extends FragmentActivityInterface {
    void reset();

    void initialize();

    FloatingActionButton getFloatingActionButton();

    void show();
    void hide();

    /**
     * Returning true promises that the fragment implements the fragment-level interface, because
     * the helper casts it right after this check.
     */
    boolean acceptsFragment(Fragment fragment);
    void applyFragmentConfig(Fragment fragment);

    void applyFragmentIcon(Fragment currentFragment);
    void applyFragmentTooltip(Fragment currentFragment);
    void applyFragmentVisibility(Fragment currentFragment);

    void setIconResource(@DrawableRes int drawableResId);

    void updateTint(Fragment fragment);

    void bindFragmentManager(FragmentManager fragmentManager);
}
