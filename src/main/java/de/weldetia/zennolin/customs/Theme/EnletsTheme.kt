/*
 * Overrides six ZennolinNewTheme getters so each returns a fixed enlets-named R.style ID; nothing
 * is computed, and callers choose a screen's style by which getter they call.
 */
package de.weldetia.zennolin.customs.Theme

import androidx.annotation.StyleRes

import de.weldetia.zennolin.R

class EnletsTheme : ZennolinNewTheme() {
    @StyleRes
    override fun getSliderThemeRes(): Int = R.style.SCAppTheme_DayNight_NoActionBarSlider_enlets

    @StyleRes
    override fun getNoActionBarThemeRes(): Int = R.style.SCAppTheme_DayNight_NoActionBar_enlets

    @StyleRes
    override fun getTransparentActionBarThemeRes(): Int = R.style.SCAppTheme_DayNight_TransparentActionBar_enlets

    @StyleRes
    override fun getAlertDialogThemeRes(): Int {
        return R.style.AlertDialogV2Enlets
    }

    /**
     * The login style is set here, unlike Zennolin2Theme, which leaves getLoginThemeRes inherited.
     */
    @StyleRes
    override fun getLoginThemeRes(): Int {
        return R.style.SCAppTheme_DayNight_NoActionBar_Login_enlets
    }

    @StyleRes
    override fun getSplashThemeRes(): Int {
        return R.style.SCAppTheme_NoActionBar_SplashScreen_Init_enlets
    }
}
