package de.weldetia.zennolin.customs.Theme

import androidx.annotation.StyleRes

import de.weldetia.zennolin.R

/**
 * Styles of the app's screens. Each theme overrides the styles it changes; a screen type without its own style
 * falls back to the base styles (no-action-bar, slider, transparent action bar).
 */
open class DefaultTheme {

    // region Base styles

    @StyleRes
    open fun getSliderThemeRes(): Int = R.style.SC2AppTheme_DayNight_NoActionBarSlider

    @StyleRes
    open fun getNoActionBarThemeRes(): Int = R.style.SC2AppTheme_DayNight_NoActionBar

    @StyleRes
    open fun getTransparentActionBarThemeRes(): Int = R.style.SC2AppTheme_DayNight_TransparentActionBar

    @StyleRes
    open fun getAlertDialogThemeRes(): Int = R.style.AlertDialogV2ZennolinNew

    @StyleRes
    open fun getLoginThemeRes(): Int = getNoActionBarThemeRes()

    @StyleRes
    open fun getSplashThemeRes(): Int = R.style.SC2AppTheme_NoActionBar_SplashScreen_Init

    @StyleRes
    open fun getNoActionBarBaseThemeRes(): Int = getNoActionBarThemeRes()

    @StyleRes
    open fun getNoActionBarAltThemeRes(): Int = getNoActionBarThemeRes()

    @StyleRes
    open fun getSliderBaseThemeRes(): Int = getSliderThemeRes()

    @StyleRes
    open fun getSliderAltThemeRes(): Int = getSliderThemeRes()

    @StyleRes
    open fun getSliderWideThemeRes(): Int = getSliderThemeRes()

    @StyleRes
    open fun getSliderCompactThemeRes(): Int = getSliderThemeRes()

    @StyleRes
    open fun getThemeResId(): Int = getNoActionBarThemeRes()

    // endregion

    // region Screen styles

    @StyleRes
    open fun getSliderTheme(): Int = getSliderThemeRes()

    @StyleRes
    open fun getNoActionBarTheme(): Int = getNoActionBarThemeRes()

    @StyleRes
    open fun getAlertDialogTheme(): Int = getAlertDialogThemeRes()

    @StyleRes
    open fun getCalendarTheme(): Int = getNoActionBarThemeRes()

    @StyleRes
    open fun getChatActivityTheme(): Int = getSliderThemeRes()

    @StyleRes
    open fun getChatFragmentTheme(): Int = getSliderThemeRes()

    @StyleRes
    open fun getDrawerActivityTheme(): Int = getNoActionBarThemeRes()

    @StyleRes
    open fun getRowTheme(): Int = getNoActionBarThemeRes()

    @StyleRes
    open fun getDarkRippleTheme(): Int = getSliderThemeRes()

    @StyleRes
    open fun getUnlockTheme(): Int = getNoActionBarThemeRes()

    @StyleRes
    open fun getTopBarTheme(): Int = getSliderThemeRes()

    @StyleRes
    open fun getFabTheme(): Int = getSliderThemeRes()

    @StyleRes
    open fun getProgressTheme(): Int = getSliderThemeRes()

    val unlockThemeResId: Int
        @StyleRes get() = getUnlockTheme()

    val topBarThemeResId: Int
        @StyleRes get() = getTopBarTheme()

    val mapThemeResId: Int
        @StyleRes get() = getSliderThemeRes()

    val pollThemeResId: Int
        @StyleRes get() = getSliderThemeRes()

    val companyThemeResId: Int
        @StyleRes get() = getSliderThemeRes()

    // endregion
}
