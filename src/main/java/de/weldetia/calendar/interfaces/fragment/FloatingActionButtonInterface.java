package de.weldetia.calendar.interfaces.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * Contract for calendar fragments that drive the activity's floating action button.
 */
public interface FloatingActionButtonInterface {

    /**
     * @return the drawable resource of the button's icon
     */
    @DrawableRes
    int getFabIconResource();

    /**
     * @return the string resource of the button's tooltip, 0 for none
     */
    @StringRes
    int getFabTooltipResource();

    /**
     * @return View.VISIBLE, View.INVISIBLE or View.GONE
     */
    int getFabVisibility();

    /**
     * @return the background tint of the button
     */
    ColorStateList getAccentColorStateList(Context context);

    void onFabClicked(View view);
}
