/*
 * Maps each screen kind (slider, no action bar, transparent action bar, alert dialog, login,
 * splash) to a fixed R.style ID by overriding six ZennolinNewTheme getters; all other getters stay
 * inherited.
 */
package de.weldetia.zennolin.customs.Theme

import androidx.annotation.StyleRes

import de.weldetia.zennolin.R

class DarkMessengerTheme : ZennolinNewTheme() {
    @StyleRes
    override fun getSliderThemeRes(): Int = R.style.SCAppTheme_DayNight_NoActionBarSlider_darkMessenger

    @StyleRes
    override fun getNoActionBarThemeRes(): Int = R.style.SCAppTheme_DayNight_NoActionBar_darkMessenger

    @StyleRes
    override fun getTransparentActionBarThemeRes(): Int = R.style.SCAppTheme_DayNight_TransparentActionBar_darkMessenger

    /**
     * Whether a getter has a block body or an expression body, it reads no state and returns the
     * same ID on every call.
     */
    @StyleRes
    override fun getAlertDialogThemeRes(): Int {
        return R.style.AlertDialogV2DarkMessenger
    }

    @StyleRes
    override fun getLoginThemeRes(): Int {
        return R.style.SCAppTheme_DayNight_NoActionBar_Login_darkMessenger
    }

    @StyleRes
    override fun getSplashThemeRes(): Int {
        return R.style.SCAppTheme_NoActionBar_SplashScreen_Init_darkMessenger
    }
}
