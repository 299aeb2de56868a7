/*
 * Supplies a theme's style resources by overriding six ZennolinNewTheme getters, each returning a
 * fixed R.style ID; any getter not overridden here keeps the result inherited from DefaultTheme.
 */
package de.weldetia.zennolin.customs.Theme

import androidx.annotation.StyleRes

import de.weldetia.zennolin.R

class DFMessengerTheme : ZennolinNewTheme() {
    @StyleRes
    override fun getSliderThemeRes(): Int = R.style.SCAppTheme_DayNight_NoActionBarSlider_DFMessenger

    @StyleRes
    override fun getNoActionBarThemeRes(): Int =
        R.style.SCAppTheme_DayNight_NoActionBar_DFMessengerNight

    @StyleRes
    override fun getTransparentActionBarThemeRes(): Int = R.style.SCAppTheme_DayNight_TransparentActionBar_DFMessenger

    @StyleRes
    override fun getAlertDialogThemeRes(): Int {
        return R.style.AlertDialogV2DFMessenger
    }

    @StyleRes
    override fun getLoginThemeRes(): Int {
        return R.style.SCAppTheme_DayNight_NoActionBar_Login_DFMessenger
    }

    @StyleRes
    override fun getSplashThemeRes(): Int {
        return R.style.SCAppTheme_NoActionBar_SplashScreen_Init_DFMessenger
    }
}
