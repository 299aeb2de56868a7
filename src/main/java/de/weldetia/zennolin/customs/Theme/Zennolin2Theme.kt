/*
 * An open theme that returns SC2AppTheme styles and folds the layout variants into two styles: the
 * base, alt, wide and compact slider getters and the base and alt no-action-bar getters return
 * whatever getSliderThemeRes or getNoActionBarThemeRes return.
 */
package de.weldetia.zennolin.customs.Theme

import androidx.annotation.StyleRes

import de.weldetia.zennolin.R

open class Zennolin2Theme : ZennolinNewTheme() {
    @StyleRes
    override fun getSliderThemeRes(): Int = R.style.SC2AppTheme_DayNight_NoActionBarSlider

    @StyleRes
    override fun getNoActionBarThemeRes(): Int = R.style.SC2AppTheme_DayNight_NoActionBar

    @StyleRes
    override fun getTransparentActionBarThemeRes(): Int = R.style.SC2AppTheme_DayNight_TransparentActionBar

    @Deprecated(message = "Not actually used with m3 anymore. Remove this with components in ThemeUtils.")
    @StyleRes
    override fun getAlertDialogThemeRes(): Int {
        return R.style.AlertDialogV2ZennolinNew
    }

    /**
     * These calls go through the overridable getters, so a subclass that overrides
     * getNoActionBarThemeRes also changes this result, and the same holds for the slider variants
     * below.
     */
    @StyleRes
    override fun getNoActionBarBaseThemeRes(): Int {
        return getNoActionBarThemeRes()
    }

    @StyleRes
    override fun getSliderBaseThemeRes(): Int {
        return getSliderThemeRes()
    }

    @StyleRes
    override fun getSliderAltThemeRes(): Int {
        return getSliderThemeRes()
    }

    @StyleRes
    override fun getNoActionBarAltThemeRes(): Int {
        return getNoActionBarThemeRes()
    }

    @StyleRes
    override fun getSliderWideThemeRes(): Int {
        return getSliderThemeRes()
    }

    @StyleRes
    override fun getSliderCompactThemeRes(): Int {
        return getSliderThemeRes()
    }

    /**
     * There is no login override here, so getLoginThemeRes is inherited.
     */
    @StyleRes
    override fun getSplashThemeRes(): Int {
        return R.style.SC2AppTheme_NoActionBar_SplashScreen_Init
    }
}
