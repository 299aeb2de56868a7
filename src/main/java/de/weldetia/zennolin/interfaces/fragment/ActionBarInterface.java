package de.weldetia.zennolin.interfaces.fragment;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Contract a fragment implements to configure the hosting activity's action bar.
 */
public interface ActionBarInterface {

    /**
     * Attach the actionbar to his designated ActionBar
     *
     * @param activity activity
     */
    public void attachToActivity(AppCompatActivity activity);

    /**
     * Refresh the action-bar.
     */
    public void refreshActionBar();

    /**
     * Should the home button be enabled
     * @return true = the home button is displayed, otherwise false
     */
    public boolean isHomeButtonEnabled();

    /**
     * Drawable used for the navigation button; ActionBarDefaults supplies a close icon.
     */
    @DrawableRes
    public int getNavigationIconRes();

    public boolean isSearchVisible();
    /**
     * returns boolean if elevation is needed @returns elevation
     */
    public boolean isElevated();


}
