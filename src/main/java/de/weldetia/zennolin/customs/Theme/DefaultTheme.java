/*
 * Maps each screen type to a style resource for a subclass to override. Five getters return
 * literal resources: slider, no action bar, transparent action bar, alert dialog and splash. Every
 * other style getter returns one of these by calling another getter, so overriding a base getter
 * changes every screen that resolves to it: overriding getSliderThemeRes changes chat, top bar,
 * FAB, map and poll screens too. Chains can be two deep, as getTopBarThemeResId calls
 * getTopBarTheme, which calls getSliderThemeRes.
 */
package de.weldetia.zennolin.customs.Theme;

import androidx.annotation.ColorInt;
import androidx.annotation.StyleRes;

import de.weldetia.zennolin.R;

/**
 * Styles of the app's screens. Each theme overrides the styles it changes; a screen type without a style of its own
 * falls back to the base styles (no action bar, slider, transparent action bar).
 */
public class DefaultTheme {

    // region Base styles

    @StyleRes
    public int getSliderThemeRes() {
        return R.style.SC2AppTheme_DayNight_NoActionBarSlider;
    }

    @StyleRes
    public int getNoActionBarThemeRes() {
        return R.style.SC2AppTheme_DayNight_NoActionBar;
    }

    @StyleRes
    public int getTransparentActionBarThemeRes() {
        return R.style.SC2AppTheme_DayNight_TransparentActionBar;
    }

    @StyleRes
    public int getAlertDialogThemeRes() {
        return R.style.AlertDialogV2ZennolinNew;
    }

    @StyleRes
    public int getLoginThemeRes() {
        // The login screen shares the no-action-bar style unless a subclass overrides this.
        return getNoActionBarThemeRes();
    }

    @StyleRes
    public int getSplashThemeRes() {
        return R.style.SC2AppTheme_NoActionBar_SplashScreen_Init;
    }

    @StyleRes
    public int getNoActionBarBaseThemeRes() {
        return getNoActionBarThemeRes();
    }

    @StyleRes
    public int getNoActionBarAltThemeRes() {
        return getNoActionBarThemeRes();
    }

    @StyleRes
    public int getSliderBaseThemeRes() {
        return getSliderThemeRes();
    }

    @StyleRes
    public int getSliderAltThemeRes() {
        return getSliderThemeRes();
    }

    @StyleRes
    public int getSliderWideThemeRes() {
        return getSliderThemeRes();
    }

    @StyleRes
    public int getSliderCompactThemeRes() {
        return getSliderThemeRes();
    }

    @StyleRes
    public int getThemeResId() {
        return getNoActionBarThemeRes();
    }

    // endregion

    /** Status bar colour of the start screen: the value of {@code @color/primary_dark}. */
    @ColorInt
    public int getColorPrimaryDark() {
        // A literal rather than a resource lookup, so an edit to the colour resource does not
        // reach this method.
        return 0xFF002266;
    }

    // region Screen styles

    @StyleRes
    public int getSliderTheme() {
        return getSliderThemeRes();
    }

    @StyleRes
    public int getNoActionBarTheme() {
        return getNoActionBarThemeRes();
    }

    @StyleRes
    public int getAlertDialogTheme() {
        return getAlertDialogThemeRes();
    }

    @StyleRes
    public int getBottomSheetDialogTheme() {
        // Bottom sheets share the alert dialog style.
        return getAlertDialogThemeRes();
    }

    @StyleRes
    public int getCalendarTheme() {
        return getNoActionBarThemeRes();
    }

    @StyleRes
    public int getChatActivityTheme() {
        return getSliderThemeRes();
    }

    @StyleRes
    public int getChatFragmentTheme() {
        return getSliderThemeRes();
    }

    @StyleRes
    public int getDrawerActivityTheme() {
        return getNoActionBarThemeRes();
    }

    @StyleRes
    public int getRowTheme() {
        return getNoActionBarThemeRes();
    }

    @StyleRes
    public int getDarkRippleTheme() {
        return getSliderThemeRes();
    }

    @StyleRes
    public int getUnlockTheme() {
        return getNoActionBarThemeRes();
    }

    /** Full-screen dialogs bring their own top bar. */
    @StyleRes
    public int getDialogStyleRes() {
        return getNoActionBarThemeRes();
    }

    @StyleRes
    public int getTopBarTheme() {
        return getSliderThemeRes();
    }

    @StyleRes
    public int getFabTheme() {
        return getSliderThemeRes();
    }

    @StyleRes
    public int getProgressTheme() {
        return getSliderThemeRes();
    }

    @StyleRes
    public int getUnlockThemeResId() {
        // Overriding getUnlockTheme, or getNoActionBarThemeRes beneath it, also changes this
        // value.
        return getUnlockTheme();
    }

    @StyleRes
    public int getTopBarThemeResId() {
        // Follows getTopBarTheme, so an override of either getter, or of getSliderThemeRes,
        // changes the top bar style.
        return getTopBarTheme();
    }

    @StyleRes
    public int getMapThemeResId() {
        return getSliderThemeRes();
    }

    @StyleRes
    public int getPollThemeResId() {
        return getSliderThemeRes();
    }

    @StyleRes
    public int getCompanyThemeResId() {
        return getSliderThemeRes();
    }

    // endregion
}
