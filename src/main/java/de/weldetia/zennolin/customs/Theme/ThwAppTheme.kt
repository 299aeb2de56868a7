/*
 * Gives the THWApp look by overriding DefaultTheme's style getters, one per screen or widget kind:
 * sliders, dialogs, calendar, chat, drawer, rows, ripples and unlock. Every override returns a
 * fixed R.style id, so the styles apply wherever this class is used as the theme.
 */
package de.weldetia.zennolin.customs.Theme

import androidx.annotation.StyleRes
import de.weldetia.zennolin.R

class ThwAppTheme : DefaultTheme() {
    override fun getSliderTheme(): Int = R.style.AppTheme_THWApp_NoActionBarSlider
    override fun getNoActionBarTheme(): Int = R.style.AppTheme_THWApp_NoActionBar
    override fun getAlertDialogTheme(): Int = R.style.AlertDialogTHWApp
    override fun getCalendarTheme(): Int = R.style.AppTheme_THWApp_NoActionBar_Calendar
    override fun getChatActivityTheme(): Int = R.style.AppTheme_THWApp_NoActionBarSlider_ChatActivity
    override fun getChatFragmentTheme(): Int = R.style.ChatFragmentTHWApp
    override fun getDrawerActivityTheme(): Int = R.style.AppTheme_THWApp_NoActionBar_DrawerActivity
    override fun getRowTheme(): Int = R.style.row_theme_default_THWApp
    @StyleRes
    override fun getDarkRippleTheme(): Int = R.style.AppTheme_THWApp_NoActionBarSlider_LightRipple
    override fun getUnlockTheme(): Int = R.style.AppTheme_THWApp_NoActionBar_Unlock
}
