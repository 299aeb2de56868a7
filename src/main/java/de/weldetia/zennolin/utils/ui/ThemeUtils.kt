package de.weldetia.zennolin.utils.ui

import android.content.Context
import android.view.ContextThemeWrapper
import androidx.annotation.StyleRes
import de.weldetia.zennolin.customs.Theme.DefaultTheme
import de.weldetia.zennolin.settings.Settings
import kotlin.jvm.JvmStatic

object ThemeUtils {

    @StyleRes
    @JvmStatic
    val primaryStyle: Int

    @StyleRes
    @JvmStatic
    val secondaryStyle: Int

    @StyleRes
    @JvmStatic
    val tertiaryStyle: Int

    @StyleRes
    @JvmStatic
    val quaternaryStyle: Int

    @JvmStatic
    val theme: DefaultTheme

    /**
     * These values are read once, when the object is first accessed. Later changes to the theme
     * setting are not seen here, unlike getThemeFor.
     */
    init {
        theme = Settings.getInstance().themeSettings.defaultTheme
        primaryStyle = resolvePrimaryStyle(theme)
        secondaryStyle = resolveSecondaryStyle(theme)
        tertiaryStyle = resolveTertiaryStyle(theme)
        quaternaryStyle = resolveQuaternaryStyle(theme)
    }

    @StyleRes
    fun resolvePrimaryStyle(theme: DefaultTheme) = theme.alertDialogTheme

    @StyleRes
    fun resolveSecondaryStyle(theme: DefaultTheme) = theme.darkRippleTheme

    @StyleRes
    fun resolveTertiaryStyle(theme: DefaultTheme) = theme.bottomSheetDialogTheme

    @StyleRes
    fun resolveQuaternaryStyle(theme: DefaultTheme) = theme.rowTheme

    /**
     * Reads the settings on every call, so it returns the currently configured theme.
     */
    fun getThemeFor(context: Context): DefaultTheme = Settings.getInstance(context).getThemeSettings(context).defaultTheme

    @JvmStatic
    fun createThemedContext(context: Context): ContextThemeWrapper {
        // Wraps the context in the no-action-bar variant of the current theme.
        return ContextThemeWrapper(context, getThemeFor(context).noActionBarTheme)
    }
}
